/*
 * Shared base for location tasks: it turns a device Location into an address lookup, broadcasts
 * the result, and offers Play services and permission checks. notifyLocationUpdate passes the
 * coordinates to TimeLineFacadeDefaultImpl on an AsyncTask worker thread. It maps the returned
 * address into an AddressDto inside a content LocationDto and sends that as the EXTRA_LOCATION_KEY
 * extra of a LOCATION_CHANGED_ACTION broadcast. The suspension and failure callbacks are left
 * empty, and concrete subclasses must supply onConnected, onLocationProviderChanged and
 * isLocationServiceEnabled.
 */
package jp.ne.wi2.tjwifi.background.task.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.task.LocationTask;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.kotlin.AddressStruct;
import jp.ne.wi2.tjwifi.kotlin.LocationDto;
import jp.ne.wi2.tjwifi.kotlin.TimeLineFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.common.AddressDto;

/**
 * 位置情報のタスク共通クラス.
 */
public abstract class BaseLocationTask extends BaseTask implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationProviderChanged {

    /**
     * ログ出力用ログタグ.
     */
    private static final String LOG_TAG = BaseLocationTask.class.getSimpleName();

    // ----------------------------------------------------------------//
    // Attributes
    // ----------------------------------------------------------------//

    /**
     * ロケーション情報を通知するインテント用Extra[キー].
     */
    public static final String EXTRA_LOCATION_KEY = "location";
    /**
     * アップデート要求を通知するインテント用Extra[キー].
     */
    public static final String EXTRA_REQUIRE_UPDATE_KEY = "requireUpdate";
    /**
     * 最新のGooglePlay Service を入れる必要があるという通知を処理するかの判定のための 定数.
     */
    public static final String REQUIRED_UPDATE_ID_GOOGLE_PLAY = "0";

    /**
     * 位置情報取得完了時のアクション.
     */
    public static final String LOCATION_CHANGED_ACTION = LocationTask.class.getName() + ".LocationChanged";

    /**
     * Google Play Service ユーザーの操作が必要な場合に通知するために発行するアクション.
     */
    public static final String NOTIFY_REQUIRE_UPDATE_ACTION = LocationTask.class.getName() + ".RequireUpdate";

    // ----------------------------------------------------------------//
    // Operations
    // ----------------------------------------------------------------//

    /**
     * コンストラクタ。
     *
     * @param context アプリケーションコンテキスト。
     */
    public BaseLocationTask(Context context) {
        super(context);
    }

    /**
     * Suspension is ignored here; a subclass must override this if it needs to reconnect or react
     * to the cause code.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * A failed connection is ignored here, so no resolution is attempted unless a subclass
     * overrides this.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * 位置情報更新.
     *
     * @param location 位置情報.
     */
    protected void notifyLocationUpdate(final Location location) {
        // The lookup and the broadcast run on an AsyncTask worker thread so the caller returns at
        // once; execute() passes no params.
        new AsyncTask<String, Integer, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    // When location is null these stay 0.0, so the facade is still queried with
                    // (0.0, 0.0) instead of being skipped.
                    Double lat = 0.0;
                    Double lon = 0.0;
                    if (location != null) {
                        lat = NumberUtil.nullToDefault(location.getLatitude());
                        lon = NumberUtil.nullToDefault(location.getLongitude());
                        Log.d(LOG_TAG, String.format("緯度:%s, 経度:%s", lat, lon));
                    }
                    LocationDto dto = new TimeLineFacadeDefaultImpl().getLocation(lat, lon);
                    AddressStruct addressStruct = null;
                    if (dto != null) {
                        addressStruct = dto.getAddressStruct();
                        Log.d(LOG_TAG, dto.toJsonString());
                    }
                    // A broadcast is sent only when both the dto and its address struct are
                    // non-null; otherwise receivers get nothing.
                    if (addressStruct != null) {
                        // The seven address parts are passed in this order: country, admin area,
                        // sub-admin area, locality, sub-locality, thoroughfare, sub-thoroughfare.
                        AddressDto addressDto = new AddressDto(dto.getAddressStruct().getCountryName(),
                                dto.getAddressStruct().getAdminArea(), dto.getAddressStruct().getSubAdminArea(),
                                dto.getAddressStruct().getLocality(), dto.getAddressStruct().getSubLocality(),
                                dto.getAddressStruct().getThoroughfare(), dto.getAddressStruct().getSubThoroughfare());
                        // The name is fully qualified because the imported LocationDto has the
                        // same simple name. Latitude and longitude come from the lookup result,
                        // not from the input Location.
                        jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto locationDto = new jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto(
                                dto.getLocationEnabledFlag(), dto.getLat(), dto.getLng(), addressDto);
                        // Receivers must listen for the action built from LocationTask's class
                        // name, which this class also uses for NOTIFY_REQUIRE_UPDATE_ACTION.
                        Intent intent = new Intent(LOCATION_CHANGED_ACTION);
                        intent.putExtra(EXTRA_LOCATION_KEY, locationDto);
                        getContext().sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // Any failure is logged under the concrete subclass's simple name and then
                    // swallowed, so no broadcast follows and the caller is not told.
                    Log.e(BaseLocationTask.this.getClass().getSimpleName(), e.getMessage(), e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Google Play Service との接続状況チェック.
     *
     * @return true/false 接続状態。
     */
    protected boolean isGooglePlayServiceAvailable() {
        // Only SUCCESS returns true. An update-required status and every other status both return
        // false and differ only in the warning they log.
        boolean result = false;
        // 接続状況チェック
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (ConnectionResult.SUCCESS == status) {
            result = true;
        } else if (ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == status) {
            Log.w(LOG_TAG, "Google Play Service 要更新");
        } else {
            Log.w(LOG_TAG, "Google Play Service 停止中");
        }
        return result;
    }

    /**
     * 位置情報利用可否.
     * 
     * @return 有効な場合 true、それ以外の場合 false。
     */
    public abstract boolean isLocationServiceEnabled();

    /**
     * パーミッション付与状況チェック.
     *
     * @return true/false 権限の状態。
     */
    protected boolean checkPermission() {
        // This returns true only when both fine and coarse location are granted; the check uses
        // the application context from TjwifiApp, not getContext().
        return ContextCompat.checkSelfPermission(TjwifiApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(TjwifiApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
    }
}
