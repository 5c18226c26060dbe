/*
 * Bridges a Cordova web UI to native Wi-Fi settings, offline map data and saved my-maps, and
 * pushes native events back to that UI. execute maps each action name to one of two things: a
 * handler, which usually reads its arguments from the JSONArray, does the work inside a
 * BaseAsyncTask built on the caller's callback and returns a DTO, or a listener registration that
 * stores the callback in a field. One BroadcastReceiver, registered on the application context in
 * initialize, checks each incoming intent against those stored callbacks and sends results that
 * keep the callback alive. onDestroy drops every stored callback and unregisters the receiver.
 * Many handlers reach HomeMapsFragment only by broadcasting its action constants.
 */
package jp.ne.wi2.tjwifi.presentation.plugin.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.background.task.InternetCheckTask;
import jp.ne.wi2.tjwifi.background.task.base.BaseLocationTask;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.AccountStatusUtil;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.common.util.MappingUtil;
import jp.ne.wi2.tjwifi.common.util.PackageUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.kotlin.BaseDetailContents;
import jp.ne.wi2.tjwifi.kotlin.ContentFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.kotlin.SettingFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.fragment.home.top.HomeMapsFragment;
import jp.ne.wi2.tjwifi.presentation.plugin.base.BasePlugin;
import jp.ne.wi2.tjwifi.service.facade.content.ContentFacade;
import jp.ne.wi2.tjwifi.service.facade.content.impl.ContentFacadeImpl;
import jp.ne.wi2.tjwifi.service.facade.dto.common.InternetStatusDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginErrorDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.PluginSuccessDto;
import jp.ne.wi2.tjwifi.service.facade.dto.common.SystemInfoDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.MyMapDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapFileNotifyDto;
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapFileResultDto;
import jp.ne.wi2.tjwifi.service.facade.dto.setting.RequireUpdateDto;
import jp.ne.wi2.tjwifi.service.logic.aws.AnalyticsLogic;
import jp.ne.wi2.tjwifi.service.logic.aws.impl.AnalyticsLogicImpl;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPlugin extends BasePlugin {
    private static final String LOG_TAG = SettingPlugin.class.getSimpleName();
    /**
     * Listener callbacks set by the add*Listener actions in execute and used by the receiver in
     * initialize. Each field holds one callback, so a second registration for the same event
     * replaces the first, and only the latest JavaScript listener is notified. A null field means
     * nobody is listening, and the receiver then silently skips that event.
     */
    private CallbackContext internetCallbackContext;
    private CallbackContext requireUpdateCallbackContext;
    private CallbackContext downloadCurrentLocationCallbackContext;
    private CallbackContext wifiMapDownloadStatusDisplayCallbackContext;
    private CallbackContext reloadCallbackContext;
    private CallbackContext displayManageOfflineMapCallbackContext;
    private CallbackContext closeMapCordovaDialogCallbackContext;
    private CallbackContext displayNavigationToContentsDetailCallbackContext;
    private CallbackContext hideNavigationToContentsDetailCallbackContext;
    /**
     * Tab codes compared against argument 8 of getWifiMapAp. They must match the strings the web
     * side sends exactly, including case and punctuation, or the request falls back to the Wi-Fi
     * query.
     */
    private final String MAPS_TAB_CODE_WIFI = "Wi-Fi";
    private final String MAPS_TAB_CODE_SHOP_INFO = "Shop/Info";
    private CallbackContext mapsTabChangeCallbackContext;
    /**
     * Created and registered once in initialize, guarded by the null check there, and unregistered
     * and reset to null in onDestroy so that a later initialize can register a fresh one.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * The action names are built from this class's fully qualified name, so they cannot collide
     * with other components' actions. Anything that wants to trigger these listeners must
     * broadcast these exact constants, and each is also added to the IntentFilter in initialize.
     */
    public static final String DISPLAY_NAVIGATION_TO_CONTENTS_DETAIL_ACTION = SettingPlugin.class.getName() + ".DisplayNavigationToContentsDetail";
    public static final String HIDE_NAVIGATION_TO_CONTENTS_DETAIL_ACTION = SettingPlugin.class.getName() + ".HideNavigationToContentsDetail";
    /**
     * Extra keys for the destination coordinates that come with
     * DISPLAY_NAVIGATION_TO_CONTENTS_DETAIL_ACTION. Unlike the action names they carry no
     * class-name prefix, so senders must use these constants rather than build their own key.
     */
    public static final String EXTRA_KEY_CONTENTS_DEST_LAT = ".destLat";
    public static final String EXTRA_KEY_CONTENTS_DEST_LNG = ".destLng";
    public static final String RELOAD_DISPLAY_ACTION = SettingPlugin.class.getName() + ".ReloadDisplay";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The base class is set up first so that cordova is available for the registerReceiver
        // calls below.
        super.initialize(cordova, webView);

        // The guard stops a second initialize on the same instance from registering a duplicate
        // receiver, which would deliver every event twice.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver does not check the action for the internet and require-update
                    // notifications. It tries both extras on every matching broadcast and forwards
                    // whichever one acquireNotify returns as non-null.
                    Bundle extras = intent.getExtras();

                    InternetStatusDto internetStatus = (InternetStatusDto) acquireNotify(
                            extras, "internetcheck",
                            InternetStatusDto.class);
                    RequireUpdateDto requireUpdate = (RequireUpdateDto) acquireNotify(extras,
                            "requireUpdate", RequireUpdateDto.class);
                    if (internetStatus != null && internetCallbackContext != null) {
                        internetCallbackContext.sendPluginResult(createListenerPluginResult(internetStatus));
                    }
                    if (requireUpdate != null && requireUpdateCallbackContext != null) {
                        requireUpdateCallbackContext.sendPluginResult(createListenerPluginResult(requireUpdate));
                    }

                    // File-progress events need both the matching action and a registered
                    // listener; the DTO is read from the "file" extra.
                    if (ContentFacade.ACTION_FILE_UPDATED.equals(intent.getAction())
                            && wifiMapDownloadStatusDisplayCallbackContext != null) {
                        WifiMapFileNotifyDto wifiMapFileNotify = (WifiMapFileNotifyDto) acquireNotify(
                                extras, "file", WifiMapFileNotifyDto.class);

                        if (wifiMapFileNotify != null) {
                            wifiMapDownloadStatusDisplayCallbackContext.sendPluginResult(
                                    createListenerPluginResult(wifiMapFileNotify));

                            // When the status is "4" or "9", the listener is told first and then
                            // downloadWifiMapFinish is called for that map id. With any other
                            // status the only effect is forwarding the progress to JavaScript.
                            if ("4".equals(wifiMapFileNotify.getMapFileDownloadStatus()) ||
                                    "9".equals(wifiMapFileNotify.getMapFileDownloadStatus())) {

                                // A new ContentFacadeImpl is built from the receiver's context for
                                // each finishing download; none is cached on the plugin.
                                ContentFacade contentFacade = new ContentFacadeImpl(context);
                                contentFacade.downloadWifiMapFinish(wifiMapFileNotify.getMapId());
                            }
                        }
                    }
                    if (HomeMapsFragment.CHANGE_MAPS_TAB_ACTION.equals(intent.getAction()) && mapsTabChangeCallbackContext != null) {
                        String showingTab = "";
                        // A missing tab extra defaults to an empty string, and the blank check
                        // below then suppresses the event entirely.
                        showingTab = extras.getString("mapsChangeTab", "");
                        if (StringUtil.isNotBlank(showingTab)) {
                            // JSONObject.quote adds the surrounding quotes and escapes any special
                            // characters. For example "Shop/Info" becomes
                            // {"showingTab":"Shop\/Info"}, because quote escapes the slash, while
                            // "Wi-Fi" becomes {"showingTab":"Wi-Fi"}.
                            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, "{\"showingTab\":" + JSONObject.quote(showingTab) + "}");
                            // setKeepCallback(true) tells Cordova to keep the JavaScript callback
                            // registered, so the same listener can receive later tab changes. The
                            // same holds for every event branch below.
                            pluginResult.setKeepCallback(true);
                            mapsTabChangeCallbackContext.sendPluginResult(pluginResult);
                        }
                    }
                    if (HomeMapsFragment.DOWNLOAD_CURRENT_LOCATION_ACTION.equals(intent.getAction()) && downloadCurrentLocationCallbackContext != null) {
                        // These signal-only events send an OK result with no payload; to the
                        // listener, the arrival of the callback is the whole message.
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                        pluginResult.setKeepCallback(true);
                        downloadCurrentLocationCallbackContext.sendPluginResult(pluginResult);
                    }
                    if (HomeMapsFragment.DISPLAY_MANAGE_OFFLINE_MAP_ACTION.equals(intent.getAction()) && displayManageOfflineMapCallbackContext != null) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                        pluginResult.setKeepCallback(true);
                        displayManageOfflineMapCallbackContext.sendPluginResult(pluginResult);
                    }
                    if (HomeMapsFragment.CLOSE_MAP_CORDOVA_DIALOG_ACTION.equals(intent.getAction()) && closeMapCordovaDialogCallbackContext != null) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                        pluginResult.setKeepCallback(true);
                        closeMapCordovaDialogCallbackContext.sendPluginResult(pluginResult);
                    }
                    if (DISPLAY_NAVIGATION_TO_CONTENTS_DETAIL_ACTION.equals(intent.getAction()) && displayNavigationToContentsDetailCallbackContext != null) {
                        // Destination coordinates come from the intent extras and default to empty
                        // strings when they are absent.
                        String destLat = extras.getString(EXTRA_KEY_CONTENTS_DEST_LAT, "");
                        String destLng = extras.getString(EXTRA_KEY_CONTENTS_DEST_LNG, "");
                        // The source point is the location BackgroundService holds right now. If
                        // it has none, srcLat and srcLng stay empty strings and the web side gets
                        // the destination alone.
                        Location location = BackgroundService.getCurrentLocation();

                        String srcLat = "";
                        String srcLng = "";

                        if (location != null) {
                            // The doubles are boxed and turned into strings, so a location of
                            // latitude 35.5 and longitude 139.25 gives srcLat "35.5" and srcLng
                            // "139.25".
                            srcLat = StringUtil.toString(Double.valueOf(location.getLatitude()));
                            srcLng = StringUtil.toString(Double.valueOf(location.getLongitude()));
                        }

                        // The four coordinates go into a single map inside a one-element list, and
                        // that list is serialized to JSON by MappingUtil, so the listener receives
                        // the payload as a list holding one entry.
                        List<Map<String, String>> list = new ArrayList<>();
                        Map<String, String> map = new HashMap<>();
                        map.put("srcLat", srcLat);
                        map.put("srcLng", srcLng);
                        map.put("dstLat", destLat);
                        map.put("dstLng", destLng);
                        list.add(map);
                        String data = MappingUtil.transformListToJson(list);

                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
                        pluginResult.setKeepCallback(true);
                        displayNavigationToContentsDetailCallbackContext.sendPluginResult(pluginResult);
                    }
                    if (HIDE_NAVIGATION_TO_CONTENTS_DETAIL_ACTION.equals(intent.getAction()) && hideNavigationToContentsDetailCallbackContext != null) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                        pluginResult.setKeepCallback(true);
                        hideNavigationToContentsDetailCallbackContext.sendPluginResult(pluginResult);
                    }
                    if (RELOAD_DISPLAY_ACTION.equals(intent.getAction()) && reloadCallbackContext != null) {
                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                        pluginResult.setKeepCallback(true);
                        reloadCallbackContext.sendPluginResult(pluginResult);
                    }

                }
            };

            // Every action that a branch above reacts to must be added here, or the receiver never
            // sees it. CONNECTION_CHANGED_ACTION, ACCOUNT_CHANGED_ACTION and
            // NOTIFY_REQUIRE_UPDATE_ACTION have no action branch; they reach the receiver only so
            // that the internet-check and require-update extras can be read.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(InternetCheckTask.CONNECTION_CHANGED_ACTION);
            intentFilter.addAction(AccountStatusUtil.ACCOUNT_CHANGED_ACTION);
            intentFilter.addAction(BaseLocationTask.NOTIFY_REQUIRE_UPDATE_ACTION);
            intentFilter.addAction(ContentFacade.ACTION_FILE_UPDATED);
            intentFilter.addAction(HomeMapsFragment.CHANGE_MAPS_TAB_ACTION);
            intentFilter.addAction(HomeMapsFragment.DOWNLOAD_CURRENT_LOCATION_ACTION);
            intentFilter.addAction(HomeMapsFragment.DISPLAY_MANAGE_OFFLINE_MAP_ACTION);
            intentFilter.addAction(HomeMapsFragment.CLOSE_MAP_CORDOVA_DIALOG_ACTION);
            intentFilter.addAction(DISPLAY_NAVIGATION_TO_CONTENTS_DETAIL_ACTION);
            intentFilter.addAction(HIDE_NAVIGATION_TO_CONTENTS_DETAIL_ACTION);
            intentFilter.addAction(RELOAD_DISPLAY_ACTION);
            // Android 13 (TIRAMISU) and later take an export flag at registration.
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; older versions use the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Registering on the application context rather than the Activity means the
                // unregister in onDestroy must also go through the application context, as it
                // does.
                cordova.getActivity().getApplicationContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                cordova.getActivity().getApplicationContext().registerReceiver(broadcastReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing every listener first means that any broadcast handled while teardown runs finds
        // null fields and sends nothing to a dead WebView.
        this.internetCallbackContext = null;
        this.requireUpdateCallbackContext = null;
        this.downloadCurrentLocationCallbackContext = null;
        this.wifiMapDownloadStatusDisplayCallbackContext = null;
        this.mapsTabChangeCallbackContext = null;
        this.reloadCallbackContext = null;
        this.displayManageOfflineMapCallbackContext = null;
        this.closeMapCordovaDialogCallbackContext = null;
        this.displayNavigationToContentsDetailCallbackContext = null;
        this.hideNavigationToContentsDetailCallbackContext = null;

        if (this.broadcastReceiver != null) {
            try {
                // A failed unregister is logged and not rethrown, so teardown of the plugin always
                // finishes.
                cordova.getActivity().getApplicationContext().unregisterReceiver(this.broadcastReceiver);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Error unregistering broadcast receiver: " + e.getMessage(), e);
            } finally {
                // Resetting in finally clears the field whether or not unregister succeeded, which
                // lets a later initialize register again.
                this.broadcastReceiver = null;
            }
        }
    }

    @SuppressFBWarnings({"REC_CATCH_EXCEPTION"})
    @Override
    public boolean execute(String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        // Returns true when the action was handled or registered, even though most handlers only
        // start a background task and report their real result later. It returns false for unknown
        // actions and for exceptions thrown on this thread.
        Log.d(LOG_TAG, "Execute action: " + action);

        // The Activity is passed only to connectWifi; every other handler gets the application
        // context.
        final Activity activity = this.cordova.getActivity();
        final Context context = activity.getApplicationContext();

        try {
            if ("getSystemInfo".equals(action)) { // システム情報取得
                getSystemInfo(context, data, callbackContext);
            } else if ("getWifiStatus".equals(action)) { // Wi-Fi状態取得
                getWifiStatus(context, data, callbackContext);
            } else if ("connectWifi".equals(action)) { // Wi-Fi接続
                connectWifi(activity, data, callbackContext);
            } else if ("getFoundWi2SsidInfo".equals(action)) { // WI2SID情報取得
                getFoundWi2SsidInfo(context, data, callbackContext);
            } else if ("setupWi2WifiConfig".equals(action)) { // WI2セキュリティWiFi設定
                setupWi2WifiConfig(context, data, callbackContext);
            } else if ("setupAuthWifiConfig".equals(action)) { // 認証WiFi設定
                setupAuthWifiConfig(context, data, callbackContext);
            } else if ("addInternetEventListener".equals(action)) { // インターネット回線監視
                // Listener registrations send no immediate result; the callback stays stored until
                // the receiver delivers an event for it.
                this.internetCallbackContext = callbackContext;
            } else if ("addRequireUpdateEventListener".equals(action)) { // アカウント状態管理
                this.requireUpdateCallbackContext = callbackContext;
            } else if ("getWifiMapAp".equals(action)) { // 地図用AP取得
                getWifiMapAp(context, data, callbackContext);
            } else if ("downloadWifiMap".equals(action)) { // Wi-Fi利用地図データダウンロード開始
                downloadWifiMap(context, data, callbackContext);
            } else if ("getLangMap".equals(action)) { // 全ロケールマップ取得
                getLangMap(context, data, callbackContext);
            } else if ("getWifiMapArea".equals(action)) { // Wi-Fi地図データエリア取得
                getWifiMapArea(context, data, callbackContext);
            } else if ("checkWifiMapExistence".equals(action)) { // オフライン地図データ存在確認
                checkWifiMapExistence(context, data, callbackContext);
            } else if ("getZoomSize".equals(action)) { // ズーム位置ごとの拡大縮小率を取得
                getZoomSize(context, data, callbackContext);
            } else if ("openMessage".equals(action)) { // Wi-Fiスポット位置吹き出し表示
                openMessage(context, data, callbackContext);
            } else if ("closeMessage".equals(action)) { // Wi-Fiスポット位置吹き出し非表示
                closeMessage(context, data, callbackContext);
            } else if ("getTileImage".equals(action)) { // 地図画像取得
                getTileImage(context, data, callbackContext);
            } else if ("transitionMapsContentsDetail".equals(action)) {
                transitionMapsContentsDetail(context, data, callbackContext);
            } else if ("addTapDownloadCurrentLocationListener".equals(action)) {
                this.downloadCurrentLocationCallbackContext = callbackContext;
            } else if (("addDisplayManageOfflineMapListener").equals(action)) {
                this.displayManageOfflineMapCallbackContext = callbackContext;
            } else if (("addCloseMapCordovaDialogListener").equals(action)) {
                this.closeMapCordovaDialogCallbackContext = callbackContext;
            } else if (("addWifiMapFileEventListener").equals(action)) {
                this.wifiMapDownloadStatusDisplayCallbackContext = callbackContext;
            } else if ("countMyMap".equals(action)) { // マイマップ 個数取得
                countMyMap(context, data, callbackContext);
            } else if ("getMyMapName".equals(action)) { // マイマップ名取得
                getMyMapName(context, data, callbackContext);
            } else if ("getMyMapId".equals(action)) { //マイマップId取得
                getMyMapId(context, data, callbackContext);
            } else if ("saveMyMap".equals(action)) { // マイマップリクエスト
                saveMyMap(context, data, callbackContext);
            } else if("checkNotExistsSameNameMyMap".equals(action)) { //選択した地図名 未存在有無確認
                checkNotExistsSameNameMyMap(context, data, callbackContext);
            } else if("updateMyMapName".equals(action)) { // 地図名変更リクエスト
                updateMyMapName(context, data, callbackContext);
            } else if ("cancelMyMap".equals(action)) {
                cancelMyMap(context, data, callbackContext);
            } else if ("cancelWifiMap".equals(action)) {
                // Runs on this thread because cancelMyMap, unlike its neighbors, does not use
                // BaseAsyncTask.
                this.cancelWifiMap(context, data, callbackContext);
            } else if("deleteWifiMap".equals(action)){ // マイマップ・オフライン地図データ削除リクエスト
                deleteWifiMap(context, data, callbackContext);
            } else if ("deleteMyMap".equals(action)) {
                deleteMyMap(context, data, callbackContext);
            } else if ("addTabChangeEventListener".equals(action)) {
                this.mapsTabChangeCallbackContext = callbackContext;
            } else if ("addReloadEventListener".equals(action)) {
                this.reloadCallbackContext = callbackContext;
            } else if (("addDisplayNavigationToContentsDetailEventListener").equals(action)) {
                this.displayNavigationToContentsDetailCallbackContext = callbackContext;
            } else if (("addHideNavigationToContentsDetailEventListener").equals(action)) {
                this.hideNavigationToContentsDetailCallbackContext = callbackContext;
            } else if(("setLocationCenter").equals(action)){
                setLocationCenter(context, data, callbackContext);
            } else if(("incrementDialogNumOnMaps").equals(action)){
                incrementDialogNumOnMaps(context, data, callbackContext);
            } else if(("decrementDialogNumOnMaps").equals(action)){
                decrementDialogNumOnMaps(context, data, callbackContext);
            } else if(("activateMapsHeaderAndFooter").equals(action)){
                activateMapsHeaderAndFooter(context, data, callbackContext);
            }
            else { // 未実装
                // An unknown action gets a PluginErrorDto naming it, and returning false tells
                // Cordova that the action was not handled.
                callbackContext.error(MappingUtil.transformBeanToJson(new PluginErrorDto(action + " is not implemented.")));
                return false;
            }

            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            // execCallback reports the exception message to the caller as a PluginErrorDto.
            execCallback(callbackContext, new PluginErrorDto(e.getMessage()));
            return false;
        }
    }

    /**
     * 地図用AP取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getWifiMapAp(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        // The progress broadcast is sent in two steps: value 0 on the calling thread before the
        // task is created, then value 1 once the background work starts.
        Intent intent = new Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION);
        intent.putExtra("readPinProgress", 0);
        context.sendBroadcast(intent);

        // The arguments are positional: indices 0 to 3 are the four corner geohashes, 4 to 7 are
        // the latitude and longitude bounds, and 8 is the tab type. The web caller must send them
        // in exactly this order.
        final String geohashNorthWest = acquireArgValue(data, 0);
        final String geohashSouthWest = acquireArgValue(data, 1);
        final String geohashNorthEast =  acquireArgValue(data, 2);
        final String geohashSouthEast =  acquireArgValue(data, 3);
        final String latTop = acquireArgValue(data, 4);
        final String latBottom =  acquireArgValue(data, 5);
        final String lngLeft =  acquireArgValue(data, 6);
        final String lngRight =  acquireArgValue(data, 7);
        final String tabType =  acquireArgValue(data, 8);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                Intent intent = new Intent(HomeMapsFragment.DISPLAY_READ_PIN_PROGRESS_ACTION);
                intent.putExtra("readPinProgress", 1);
                context.sendBroadcast(intent);

                Object returnObj;
                // The Kotlin ContentFacade is named with its full package because the Java
                // ContentFacade interface imported above has the same simple name.
                jp.ne.wi2.tjwifi.kotlin.ContentFacade contentFacadeKt = new ContentFacadeDefaultImpl();
                // タブタイプがWi-Fiの場合
                if(MAPS_TAB_CODE_WIFI.equals(tabType)) {
                    // Wi-Fiタブのデータ取得
                    returnObj = contentFacadeKt.getWifiMapAp(geohashNorthWest, geohashSouthWest, geohashNorthEast, geohashSouthEast, latTop, latBottom, lngLeft, lngRight);
                    // タブタイプがショップ／インフォの場合
                } else if(MAPS_TAB_CODE_SHOP_INFO.equals(tabType)) {
                    // ショップ／インフォタブのデータ取得
                    returnObj = contentFacadeKt.getContentsListForMap(geohashNorthWest, geohashSouthWest, geohashNorthEast, geohashSouthEast, latTop, latBottom, lngLeft, lngRight);
                }else{
                    // その他はWi-Fiタブと同じデータ取得
                    returnObj = contentFacadeKt.getWifiMapAp(geohashNorthWest, geohashSouthWest, geohashNorthEast, geohashSouthEast, latTop, latBottom, lngLeft, lngRight);
                }
                // The tab check is called on the constant, so a null tabType simply falls into the
                // else branch. For example "Shop/Info" queries getContentsListForMap, while
                // "Wi-Fi", null or any other string all query getWifiMapAp.
                return returnObj;
            }
        }.execute();
    }

    /**
     * Wi-Fi利用地図データダウンロード開始
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void downloadWifiMap(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        // The map id is read on the calling thread and captured by the task; the download itself
        // is started off the calling thread.
        final String mapId = acquireArgValue(data, 0);

        new BasePlugin.BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                return contentFacade.downloadWifiMap(mapId);
            }
        }.execute();
    }

    /**
     * 全ロケールマップ取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getLangMap(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BasePlugin.BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                // Neither context nor data is used; the result depends only on LocalizeUtil.
                return LocalizeUtil.getAllLocalizable();
            }
        }.execute();
    }

    /**
     * Wi-Fi地図データエリア取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getWifiMapArea(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BasePlugin.BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                // No arguments are read, so any data sent by the caller is ignored.
                return contentFacade.getWifiMapArea();
            }
        }.execute();
    }

    /**
     * オフライン地図データ存在確認
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void checkWifiMapExistence(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        final String lat = acquireArgValue(data, 0);
        final String lng = acquireArgValue(data, 1);

        new BasePlugin.BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                // A boolean result is turned into a DTO type: PluginSuccessDto when map data
                // exists at the given latitude and longitude, PluginErrorDto otherwise. The caller
                // tells the answer apart by which DTO it receives.
                if (contentFacade.checkWifiMapExistence(lat, lng)) {
                    return new PluginSuccessDto();
                } else {
                    return new PluginErrorDto();
                }
            }
        }.execute();
    }

    /**
     * ズーム位置ごとの拡大縮小率を取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getZoomSize(final Context context, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        // Unlike the acquireArgValue reads elsewhere, data.getString throws JSONException when an
        // index is missing. The throw happens before the task starts, so execute catches it and
        // reports an error.
        final String lat = data.getString(0);
        final String lng = data.getString(1);

        new BasePlugin.BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                return contentFacade.getZoomSize(lat, lng);
            }
        }.execute();
    }

    /**
     * 吹き出し表示
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void openMessage(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                // openMessage and closeMessage send the same action and differ only in the
                // "isOpen" boolean: true here, false in closeMessage.
                String key = "isOpen";
                Intent intent = new Intent(HomeMapsFragment.OPEN_PIN_INVISIBLE_MESSAGE_ACTION);
                intent.putExtra(key, true);
                context.sendBroadcast(intent);

                // The success result is produced once the broadcast has been sent, not once the
                // fragment has acted on it.
                return new PluginSuccessDto();
            }
        }.execute();
    }

    /**
     * 吹き出し非表示
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void closeMessage(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                String key = "isOpen";
                Intent intent = new Intent(HomeMapsFragment.OPEN_PIN_INVISIBLE_MESSAGE_ACTION);
                intent.putExtra(key, false);
                context.sendBroadcast(intent);

                return new PluginSuccessDto();
            }
        }.execute();
    }

    /**
     * 地図画像取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getTileImage(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        // Tile coordinates arrive in z, x, y order and are passed through to getTileImage as
        // strings.
        final String z = acquireArgValue(data, 0);
        final String x = acquireArgValue(data, 1);
        final String y = acquireArgValue(data, 2);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                return contentFacade.getTileImage(z, x, y);
            }
        }.execute();
    }

    /**
     * Shop/Infoピンタップ時の共通処理
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void transitionMapsContentsDetail(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        final String contentsSummaryId = acquireArgValue(data, 0);
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                // スポット詳細取得
                if (StringUtil.isBlank(contentsSummaryId)) {
                    return new PluginErrorDto();
                }

                // The single id is wrapped in a list because the Kotlin facade looks up by a list
                // of ids.
                List<String> contentsSummaryIds = new ArrayList<>();
                contentsSummaryIds.add(contentsSummaryId);

                jp.ne.wi2.tjwifi.kotlin.ContentFacade contentFacadeKt = new ContentFacadeDefaultImpl();
                List<?> resultList = contentFacadeKt.getContentDetailListByContentsSummaryIds(contentsSummaryIds);

                // A broadcast and an analytics log happen only when the lookup finds at least one
                // entry. An empty result still returns PluginSuccessDto, so the caller cannot tell
                // a missing entry from a found one.
                if (!resultList.isEmpty()) {
                    Intent intent = new Intent(HomeMapsFragment.TRANSFER_CONTENTS_DETAIL_ACTION);
                    intent.putExtra("contentsSummaryId", contentsSummaryId);
                    context.sendBroadcast(intent);

                    // 分析ログにコンテンツ詳細へのタップ情報を連携
                    AnalyticsLogic logic = AnalyticsLogicImpl.getInstance();
                    // The log value is built from the first result's sponsor id and original
                    // contents id. The cast assumes that element is a BaseDetailContents.
                    logic.setOperationLog(AnalyticsLogic.AnalyticsDisplayValue.MAPS
                            , AnalyticsLogic.AnalyticsTargetValue.PIN_BUTTON
                            , AnalyticsLogic.AnalyticsOperation.TAP
                            , ((BaseDetailContents)resultList.get(0)).getSponsorId() + ((BaseDetailContents)resultList.get(0)).getOrgContentsId());
                }

                return new PluginSuccessDto();
            }
        }.execute();
    }

    /**
     * マイマップ 個数取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void countMyMap(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                // The DTO is always built with "1", and the count from the facade is set on it
                // afterwards.
                final MyMapDto myMapDto = new MyMapDto("1", null);
                myMapDto.setCount(contentFacade.countMyMap());
                return myMapDto;
            }
        }.execute();
    }

    /**
     * マイマップ名取得
     * @param context
     * @param data
     * @param callbackContext
     * @throws JSONException
     */
    private void getMyMapName(final Context context, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        final String mapId = data.getString(0);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                String returnStr;

                // A blank map id asks the facade for a new name; a non-blank id asks for the name
                // stored for that map.
                if(StringUtil.isBlank(mapId)) {
                    returnStr = contentFacade.getNewMyMapName();
                }else {
                    returnStr = contentFacade.getMyMapName(mapId);
                }

                MyMapDto dto;

                // A blank name from the facade gives a MyMapDto with "0" and no name; otherwise
                // the DTO carries "1" and the name.
                if(StringUtil.isBlank(returnStr)){
                    dto = new MyMapDto("0", null);
                } else {
                    dto = new MyMapDto("1", null);
                    dto.setMapname(returnStr);
                }

                return dto;
            }
        }.execute();
    }

    /**
     * マイマップId取得
     *
     * @param context
     * @param data
     * @param callbackContext
     * @throws JSONException
     */
    private void getMyMapId(final Context context, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        // Looks up a my-map id from a center point. It follows the same "0"/"1" pattern as
        // getMyMapName, setting the id instead of the name.
        final String latCenter = data.getString(0);
        final String lngCenter = data.getString(1);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                String returnStr = contentFacade.getMyMapId(latCenter, lngCenter);

                MyMapDto dto;

                if(StringUtil.isBlank(returnStr)){
                    dto = new MyMapDto("0", null);
                } else {
                    dto = new MyMapDto("1", null);
                    dto.setMapId(returnStr);
                }

                return dto;
            }
        }.execute();
    }

    /**
     * マイマップ登録リクエスト
     *
     * @param context
     * @param data
     * @param callbackContext
     * @throws JSONException
     */
    private void saveMyMap(final Context context, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        // The seven arguments are read in a fixed order: name, the four bounds (top, bottom, left,
        // right), then the center latitude and longitude. A missing index throws before the task
        // starts.
        final String name = data.getString(0);
        final String latTop = data.getString(1);
        final String latBottom = data.getString(2);
        final String lngLeft = data.getString(3);
        final String lngRight = data.getString(4);
        final String latCenter = data.getString(5);
        final String lngCenter = data.getString(6);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                // The download-complete dialog is broadcast only after saveMyMap returns true; on
                // false the caller gets PluginErrorDto and no dialog is requested.
                if (contentFacade.saveMyMap(name, latTop, latBottom, lngLeft, lngRight, latCenter, lngCenter)) {
                    // ダウンロード完了ダイアログ表示
                    Intent intent = new Intent(HomeMapsFragment.DISPLAY_DOWNLOAD_COMPLETE_DIALOG_ACTION);
                    context.sendBroadcast(intent);

                    return new PluginSuccessDto();
                } else {
                    return new PluginErrorDto();
                }
            }
        }.execute();
    }

    /**
     * 同一地図名存在有無を確認
     * @param context
     * @param data
     * @param callbackContext
     * @throws JSONException
     */
    private void checkNotExistsSameNameMyMap(final Context context, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        final String name = data.getString(0);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                boolean result = contentFacade.checkNotExistsSameNameMyMap(name);

                // The boolean is returned as the string "1" when no my-map with that name exists
                // and "0" otherwise, rather than as a DTO.
                String returnStr = "";
                if (result) {
                    returnStr = "1";
                } else {
                    returnStr = "0";
                }
                return returnStr;
            }
        }.execute();
    }

    /**
     * 地図名変更
     *
     * @param context
     * @param data        地図ID、地図名
     * @param callbackContext
     */
    private void updateMyMapName(final Context context, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        final String mapId = data.getString(0);
        final String mapName = data.getString(1);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                int updateRecordCount = contentFacade.updateMyMapName(mapId, mapName);
                // Success depends on how many records were updated: 0 rows, for example when the
                // id is unknown, returns PluginErrorDto, and any positive count returns
                // PluginSuccessDto. Both carry an empty message.
                if (updateRecordCount > 0) {
                    return new PluginSuccessDto("");
                } else {
                    return new PluginErrorDto("");
                }
            }
        }.execute();
    }

    /**
     * マイマップ撤去リクエスト
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void cancelMyMap(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        // Runs on the thread that called execute, with no BaseAsyncTask, and reports through
        // execCallback directly.
        ContentFacade contentFacade = new ContentFacadeImpl(context);
        if (contentFacade.cancelMyMap()) {
            execCallback(callbackContext, new PluginSuccessDto());
        } else {
            execCallback(callbackContext, new PluginErrorDto());
        }
    }

    /**
     * オフライン地図データ撤去
     */
    private void cancelWifiMap(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        final String mapId = acquireArgValue(data, 0);

        new BasePlugin.BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                // Whatever the facade returns is handed back unchanged, with no success check
                // here.
                return contentFacade.cancelWifiMap(mapId);
            }
        }.execute();
    }

    /**
     * オフライン地図データ削除リクエスト
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void deleteWifiMap(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        final String mapId = acquireArgValue(data, 0);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                // The DELETE_MAP broadcast goes out only when the result's success flag equals
                // "1"; the result DTO is returned to the caller in every case.
                WifiMapFileResultDto resultDto=  contentFacade.deleteWifiMap(mapId);
                if(resultDto.getSuccessFlag().equals("1")) {
                    Intent intent = new Intent(HomeMapsFragment.DELETE_MAP);
                    // The broadcast is sent through TjwifiApp.getContext() rather than the context
                    // passed in.
                    TjwifiApp.getContext().sendBroadcast(intent);
                }
                return resultDto;
            }
        }.execute();
    }

    /**
     * マイマップ削除リクエスト
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void deleteMyMap(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        final String mapId = acquireArgValue(data, 0);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                ContentFacade contentFacade = new ContentFacadeImpl(context);
                // Same flow as deleteWifiMap, but it removes a my-map through deleteMyMap.
                WifiMapFileResultDto resultDto= contentFacade.deleteMyMap(mapId);
                if(resultDto.getSuccessFlag().equals("1")) {
                    Intent intent = new Intent(HomeMapsFragment.DELETE_MAP);
                    TjwifiApp.getContext().sendBroadcast(intent);
                }
                return resultDto;
            }
        }.execute();
    }

    /**
     * システム情報取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getSystemInfo(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                // The version name is read from PackageUtil with the application context and
                // wrapped in SystemInfoDto.
                SystemInfoDto systemInfoDto = new SystemInfoDto(PackageUtil.getVersionName(context));
                return systemInfoDto;
            }
        }.execute();
    }

    /**
     * Wi-Fi状態取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getWifiStatus(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                SettingFacadeDefaultImpl settingFacadeKt = new SettingFacadeDefaultImpl();
                return settingFacadeKt.getWifiStatus();
            }
        }.execute();
    }

    /**
     * Wi-Fi接続
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void connectWifi(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        // The SSID is the only argument; the facade call result is ignored, and PluginSuccessDto
        // is returned whenever no exception is thrown.
        final String ssid = acquireArgValue(data, 0);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                SettingFacadeDefaultImpl settingFacadeKt = new SettingFacadeDefaultImpl();
                settingFacadeKt.connectWifi(ssid);
                return new PluginSuccessDto();
            }
        }.execute();
    }

    /**
     * WI2SID情報取得
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void getFoundWi2SsidInfo(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                SettingFacadeDefaultImpl settingFacadeKt = new SettingFacadeDefaultImpl();
                // Arguments are not used; the Kotlin settings facade supplies the whole result.
                return settingFacadeKt.getFoundWi2SsidInfo();
            }
        }.execute();
    }

    /**
     * WI2セキュリティWiFi設定
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void setupWi2WifiConfig(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                SettingFacadeDefaultImpl settingFacadeKt = new SettingFacadeDefaultImpl();
                settingFacadeKt.setupWi2WifiConfig();
                return new PluginSuccessDto();
            }

            @Override
            protected void onPostExecute(Object object) {
                // The superclass handling runs first, and WifiUtil.setupSecurityWifi follows it
                // only after the background configuration step has completed.
                super.onPostExecute(object);
                WifiUtil.setupSecurityWifi();
            }
        }.execute();
    }

    /**
     * 認証WiFi設定
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void setupAuthWifiConfig(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                SettingFacadeDefaultImpl settingFacadeKt = new SettingFacadeDefaultImpl();
                // Same shape as setupWi2WifiConfig but calls setupWifiAuthConfig; both finish by
                // calling WifiUtil.setupSecurityWifi after the task.
                settingFacadeKt.setupWifiAuthConfig();
                return new PluginSuccessDto();
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                WifiUtil.setupSecurityWifi();
            }
        }.execute();
    }

    /**
     * 地図位置セット
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void setLocationCenter(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        final String lat = acquireArgValue(data, 0);
        final String lng = acquireArgValue(data, 1);

        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                Intent intent = new Intent(HomeMapsFragment.LOCATION_CENTER);
                // A null coordinate is sent as the string "0.0", so a missing latitude and
                // longitude both centre the map at 0.0, 0.0.
                if (lat != null) {
                    intent.putExtra("latitude", lat);
                } else {
                    intent.putExtra("latitude", "0.0");
                }
                if (lng != null) {
                    intent.putExtra("longitude", lng);
                } else {
                    intent.putExtra("longitude", "0.0");
                }
                context.sendBroadcast(intent);
                // Returns null instead of a DTO; what the caller receives then is decided by
                // BaseAsyncTask.
                return null;
            }
        }.execute();
    }

    /**
     * 表示しているダイアログのインクリメント
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void incrementDialogNumOnMaps(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                Intent intent = new Intent(HomeMapsFragment.UPDATE_OPENED_DIALOG_NUM);
                // The extra is a signed step, +1 here and -1 in decrementDialogNumOnMaps, so each
                // dialog should pair one increment with one decrement.
                intent.putExtra("updateOpenedDialogNumKey", 1);
                context.sendBroadcast(intent);
                return null;
            }
        }.execute();
    }

    /**
     * 表示しているダイアログのデクリメント
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void decrementDialogNumOnMaps(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                Intent intent = new Intent(HomeMapsFragment.UPDATE_OPENED_DIALOG_NUM);
                intent.putExtra("updateOpenedDialogNumKey", -1);
                context.sendBroadcast(intent);
                return null;
            }
        }.execute();
    }

    /**
     * ヘッダフッタ有効化
     *
     * @param context
     * @param data
     * @param callbackContext
     */
    private void activateMapsHeaderAndFooter(final Context context, final JSONArray data, final CallbackContext callbackContext) {
        new BaseAsyncTask(callbackContext) {
            @Override
            protected Object execPluginInBackground() {
                // Carries no extras; the action name alone tells HomeMapsFragment to activate the
                // header and footer.
                Intent intent = new Intent(HomeMapsFragment.ACTIVATE_HEADER_AND_FOOTER);
                context.sendBroadcast(intent);
                return null;
            }
        }.execute();
    }
}
