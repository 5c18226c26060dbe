/*
 * Keeps fused location updates running through a GoogleApiClient and records a location log with
 * nearby Wi-Fi access points whenever the device has moved far enough. onStart builds and connects
 * the client. onConnected then requests high-accuracy updates for an active account and no-power
 * updates otherwise, and onTimelineDisplayed and onAccountUnregisterCalled switch between those
 * two modes while connected. Each onLocationChanged compares the fix with the last recorded
 * position. If it has moved enough, it registers a log through CommonFacade with up to ten access
 * points ordered by ScanResultComparator and informs the Listener. For an active account it then
 * passes the fix to notifyLocationUpdate. onStop removes the updates and disconnects.
 */
package jp.ne.wi2.tjwifi.background.task;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.ne.wi2.tjwifi.background.task.base.AccountUnregisterCalled;
import jp.ne.wi2.tjwifi.background.task.base.BaseLocationTask;
import jp.ne.wi2.tjwifi.background.task.base.TimelineDisplayed;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.service.facade.common.CommonFacade;
import jp.ne.wi2.tjwifi.service.facade.common.impl.CommonFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.content.AccessPointDto;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

import org.apache.log4j.Logger;

/**
 * 位置情報取得の為のタスク。
 * 
 */
public final class GpsTask extends BaseLocationTask
    implements TimelineDisplayed, AccountUnregisterCalled {

    private static final Logger LOGGER = Logger.getLogger(GpsTask.class.getName());

    /**
     * 位置取得のブロードキャスト。
     */
    public static final String ACTION_GPS_RETRIEVE =
            GpsTask.class.getName() + "." + "GpsRetrieve";

    /**
     * GPS情報を取得した時に使用される通知に設定するキー。
     */
    public static final String EXTRA_GPS_KEY = "gps";

    /**
     * At most this many access points are attached to one location log.
     */
    private static final int AP_INSERT_NUM = 10;

    /**
     * 1000 * 60 * 2 = 120000 ms. This is both the requested update interval and, through the next
     * constant, the fastest accepted interval.
     */
    private static final long MILLSEC_INTERVAL_CYCLE = 1000 * 60 * 2; // ２分

    private static final long FASTEST_MILLSEC_INTERVAL_CYCLE = 1000 * 60 * 2; // ２分

    /**
     * Minimum displacement set on the LocationRequest, so the provider filters out smaller moves
     * before a fix reaches this class.
     */
    private static final float RADIUS_INTERVAL = 500; // 500m

    /**
     * Recording threshold checked in onLocationChanged. It is separate from the request
     * displacement, although both are 500 m here.
     */
    private static final float RADIUS_INTERVAL_CYCLE = 500; // 500m

    /**
     * Null before onStart and after onStop. Callbacks check it because they can still arrive after
     * the client has been cleared.
     */
    private GoogleApiClient apiClient;

    /**
     * Null until the first log is recorded. It is updated only when a log is recorded, so distance
     * is measured from the last recorded point, not from the last fix.
     */
    private Double lastLatitude = null;

    private Double lastLongitude = null;

    /**
     * May be null, in which case registrations are not reported.
     */
    private GpsTask.Listener listener = null;

    // Override-Start BaseLocationTask-------------------------------------------------------------

    @Override
    public void onConnected(Bundle bundle) {
        // Chooses the request mode from the account status at connection time.
        if (apiClient != null) {
            if (AccountStatusUtil.isActiveAccount(Profile.getI2Account())) {
                updateRequestForHighAccuracy();
            } else {
                updateRequestForNoPower();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // 初回、または前回記録位置から一定距離以上移動した場合、位置情報を履歴に記録する
        Double distance = null;
        // On the first fix the distance stays null, so that fix is always recorded.
        if (lastLatitude != null && lastLongitude != null) {
            // distanceBetween writes the distance in metres into results[0].
            float[] results = new float[1];
            LOGGER.debug(String.format("緯度:%s, 経度:%s, lastLatitude:%s, lastLongitude:%s", location
                .getLatitude(), location.getLongitude(), lastLatitude, lastLongitude));
            Location.distanceBetween(lastLatitude.doubleValue(), lastLongitude.doubleValue(),
                location.getLatitude(), location.getLongitude(), results);
            if (results != null && results.length > 0) {
                distance = (double) results[0];
                LOGGER.debug(String.format("distance:%s", distance));
            }
        }

        // Strictly greater than: for example, a move of 600 m is recorded, but exactly 500 m is
        // not.
        if (distance == null || distance.doubleValue() > RADIUS_INTERVAL_CYCLE) {
            LOGGER.debug(String.format("flush→緯度:%s, 経度:%s", location.getLatitude(), location
                .getLongitude()));
            WifiManager wifiManager = WifiUtil.getWifiManager(getContext());

            WifiInfo wifiInfo = WifiUtil.getConnectionInfo(wifiManager);

            // The scan results are first logged in full, then sorted and trimmed below.
            List<ScanResult> scanResultList = WifiUtil.getScanResults(wifiManager);

            LOGGER.debug("AP位置情報履歴ログ記録時受信AP情報");
            StringBuilder builder = new StringBuilder();
            for (ScanResult scanResult : scanResultList) {
                builder.append(scanResult.toString());
            }
            LOGGER.debug(builder.toString());

            List<AccessPointDto> apDtoList = new ArrayList<AccessPointDto>();

            // Sorts in place: the connected SSID first, then SSIDs for which isWi2SupportAP is
            // true, then stronger signal.
            Collections.sort(scanResultList, new ScanResultComparator(wifiInfo));

            // For example, 15 scan results produce a list of the first 10 after sorting, and 3
            // results produce all 3.
            for (ScanResult scanResult : scanResultList) {
                AccessPointDto apDto =
                        new AccessPointDto(scanResult.BSSID, WifiUtil.trimQuote(scanResult.SSID),
                            scanResult.capabilities, String.valueOf(scanResult.frequency),
                            String.valueOf(scanResult.level));
                apDtoList.add(apDto);

                if (apDtoList.size() >= AP_INSERT_NUM) {
                    break;
                }
            }
            CommonFacade facade = new CommonFacadeImpl(getContext());
            // Coordinates are sent as decimal strings, together with the trimmed access point
            // list.
            facade.registerLocationLog(String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), apDtoList);
            if (listener != null) {
                listener.onLocationLogRegistered(location);
            }
            // The last position is stored only after registration and the listener call, so if
            // either throws, the next fix is measured from the older point.
            lastLatitude = Double.valueOf(location.getLatitude());
            lastLongitude = Double.valueOf(location.getLongitude());
        }

        // 有効アカウント以外の場合は通知を行わない。
        if (AccountStatusUtil.isActiveAccount(Profile.getI2Account())) {
            // Runs for every fix of an active account, including fixes too close to be recorded.
            notifyLocationUpdate(location);
        }
    }

    @Override
    public void onLocationProviderChanged(Context context, Intent intent, boolean gpsProviderEnabled,
            boolean networkProviderEnabled) {

        // 有効アカウント以外の場合はログを出力しない。
        if (AccountStatusUtil.isActiveAccount(Profile.getI2Account())) {
            // Provider changes are only logged. The location request is not changed here.
            if (gpsProviderEnabled) {
                LOGGER.debug("### GPS ON onLocationProviderChanged(true) ###");
            } else {
                LOGGER.debug("### GPS OFF onLocationProviderChanged(false) ###");
            }
        }
    }

    // Override-End BaseLocationTask---------------------------------------------------------------

    // Override-Start TimelineDisplay--------------------------------------------------------------

    @Override
    public void onTimelineDisplayed() {
        // Before the client has connected, nothing is done here and onConnected chooses the mode
        // instead.
        if (apiClient != null && apiClient.isConnected()) {
            LOGGER.debug("### GoogleApi ON onTimelineDisplayed ###");
            // Raises priority whenever a connected client exists. No account check is made here.
            updateRequestForHighAccuracy();
        }
    }

    // Override-End TimelineDisplay----------------------------------------------------------------

    // Override-Start AccountUnregisterCalled------------------------------------------------------

    @Override
    public void onAccountUnregisterCalled() {
        if (apiClient != null && apiClient.isConnected()) {
            LOGGER.debug("### GoogleApi OFF onUnregister ###");
            // Keeps receiving location updates at no power cost instead of removing them.
            updateRequestForNoPower();
        }
    }

    // Override-End AccountUnregisterCalled--------------------------------------------------------

    // Override-Start BaseTask---------------------------------------------------------------------

    @Override
    protected void onStart() {
        LOGGER.debug("### GoogleApi ON onStart ###");
        // createGoogleApiClient clears any existing client first, so repeated starts leave only
        // one client.
        createGoogleApiClient();
    }

    @Override
    protected void onStop() {
        LOGGER.debug("### GoogleApi OFF onStop ###");
        // Removes location updates and disconnects. Callbacks arriving later see a null apiClient.
        clearGoogleApiClient();
    }

    // Override-End BaseTask-----------------------------------------------------------------------

    /**
     * GpsTaskのコンストラクタ。
     * 
     * @param context コンテキスト
     * @param listener GpsTask用のリスナ
     */
    public GpsTask(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * This task serves as the connection callbacks, the failure listener and the location
     * listener. connect() is asynchronous, and onConnected follows once it succeeds.
     */
    private void createGoogleApiClient() {
        clearGoogleApiClient();
        apiClient =
                new GoogleApiClient.Builder(getContext()).addApi(LocationServices.API)
                    .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        apiClient.connect();
    }

    private void clearGoogleApiClient() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                // Updates can only be removed from a connected client. An unconnected client is
                // just disconnected and dropped.
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
            apiClient.disconnect();
            apiClient = null;
        }
    }

    /**
     * High-accuracy mode uses the two-minute interval and the 500 m displacement.
     */
    private void updateRequestForHighAccuracy() {
        LocationRequest req = LocationRequest.create();
        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        req.setInterval(MILLSEC_INTERVAL_CYCLE);
        req.setFastestInterval(FASTEST_MILLSEC_INTERVAL_CYCLE);
        req.setSmallestDisplacement(RADIUS_INTERVAL);
        // A new request for the same listener replaces the previous one, so switching modes needs
        // no removal first.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, req, this);
    }

    private void updateRequestForNoPower() {
        LocationRequest req = LocationRequest.create();
        // PRIORITY_NO_POWER delivers only fixes that other apps cause to be computed, so it draws
        // no power of its own.
        req.setPriority(LocationRequest.PRIORITY_NO_POWER);
        req.setInterval(MILLSEC_INTERVAL_CYCLE);
        req.setFastestInterval(FASTEST_MILLSEC_INTERVAL_CYCLE);
        req.setSmallestDisplacement(RADIUS_INTERVAL);
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, req, this);
    }

    /**
     * Orders scan results for the location log. Each rule applies only when the earlier rules do
     * not separate the two results.
     */
    private class ScanResultComparator implements Comparator<ScanResult> {

        private String connectedSsid = null;

        public ScanResultComparator(WifiInfo connectingWifiInfo) {
            // The connected SSID is compared with its quotes trimmed. Without connection info, no
            // result counts as connected.
            connectedSsid = (connectingWifiInfo != null
                    ? WifiUtil.trimQuote(connectingWifiInfo.getSSID()) : null);
        }

        @Override
        public int compare(ScanResult scanResult1, ScanResult scanResult2) {
            // A result whose SSID matches the connected one sorts before one that does not.
            if (WifiUtil.equalsIgnoreQuote(scanResult1.SSID, connectedSsid)
                    && !WifiUtil.equalsIgnoreQuote(scanResult2.SSID, connectedSsid)) {
                return -1;
            } else if (!WifiUtil.equalsIgnoreQuote(scanResult1.SSID, connectedSsid)
                    && WifiUtil.equalsIgnoreQuote(scanResult2.SSID, connectedSsid)) {
                return 1;
            } else if (WifiUtil.isWi2SupportAP(scanResult1.SSID)
                    && !WifiUtil.isWi2SupportAP(scanResult2.SSID)) {
                return -1;
            } else if (!WifiUtil.isWi2SupportAP(scanResult1.SSID)
                    && WifiUtil.isWi2SupportAP(scanResult2.SSID)) {
                return 1;
            } else if (scanResult2.level >= scanResult1.level) {
                return scanResult1.level < scanResult2.level ? 1 : 0;
            } else {
                return -1;
            }
        }

    }

    /**
     * GpsTask用のリスナ。
     */
    public interface Listener {

        /**
         * Called after each recorded location log, with the fix that was recorded.
         */
        void onLocationLogRegistered(Location location);
    }

}
