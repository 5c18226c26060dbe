/*
 * Wraps Android WifiManager access for the app and handles network setup in two ways, chosen by
 * SDK level. Below Q it works on WifiConfiguration entries, enabling, disabling and removing them
 * by networkId. From Q it uses WifiNetworkSuggestion, and each add or remove through the OS is
 * mirrored in a preference array stored under "WIFI_NETWORK_SUGGESTIONS". addNetworkSuggestion,
 * removeNetworkSuggestion and setNetworkPriorities each re-read that array, edit it and write the
 * whole list back after calling WifiManager. SSIDs are compared with one layer of double quotes
 * stripped, since the platform may report them quoted, and classification helpers match them
 * against PublicWifi, Type.Wi2Wifi and the profile's connectable list.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.PublicWifi;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.PublicWifiSuggestion;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.SsidInfoVo;
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiConfigurationState;
import jp.ne.wi2.tjwifi.service.logic.wifi.WifiNetworkSuggestionState;

/**
 * WiFi関連ユーティリティ.
 */
public final class WifiUtil {

    private final static String LOG_TAG = "WifiUtil";

    /**
     * Blocks instantiation from other classes; callers use the static helpers.
     */
    private WifiUtil() {
    }

    /**
     * WifiManager取得.
     *
     * @param context Context
     * @return WifiManager
     */
    public static WifiManager getWifiManager(Context context) {
        // Looks the service up on the application context rather than the given one, so the
        // returned manager does not keep a short-lived Activity alive.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 指定されたSSIDのWifiConfigurationを取得する
     *
     * @param wifiManager Wifi Manager
     * @param ssid        ssid
     * @return WifiConfiguration
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifiManager, String ssid) {

        // A null list from the WifiManager overload is passed through here and turned into a null
        // result.
        List<WifiConfiguration> configuredNetworks = getConfiguredNetworks(wifiManager);
        if (configuredNetworks == null) {
            return null;
        }
        for (WifiConfiguration configuredNetwork : configuredNetworks) {
            // The first match in list order wins; an entry with a null SSID never matches, and
            // "\"Cafe\"" matches "Cafe".
            if (equalsIgnoreQuote(configuredNetwork.SSID, ssid)) {
                return configuredNetwork;
            }
        }
        return null;
    }

    /**
     * 登録済みWifiネットワーク一覧取得.
     *
     * @param wifiManager Wifi Manager
     * @return WifiConfigurationリスト
     */
    public static List<WifiConfiguration> getConfiguredNetworks(WifiManager wifiManager) {

        //noinspection deprecation
        return wifiManager.getConfiguredNetworks();
    }

    /**
     * 登録済みWifiネットワーク一覧取得.
     *
     * @param context Context
     * @return WifiConfigurationリスト
     */
    public static List<WifiConfiguration> getConfiguredNetworks(Context context) {

        // Unlike the WifiManager overload, this one never returns null: a missing manager or a
        // null list both give an empty LinkedList, so callers can iterate without checks.
        WifiManager wm = getWifiManager(context);
        List<WifiConfiguration> list = (wm != null) ?
                //noinspection deprecation
                wm.getConfiguredNetworks() :
                null;
        return (list != null) ? list : new LinkedList<>();
    }

    /**
     * WifiSuggestionStateを取得する
     *
     * @param ssid 　SSID
     */
    public static WifiNetworkSuggestionState getWifiNetworkSuggestionState(String ssid) {
        // The stored suggestion list is the only source here; a suggestion present in the OS but
        // absent from the preferences is not found.
        List<WifiNetworkSuggestionState> stateList = getWifiNetworkSuggestionStateList();
        if (stateList == null) {
            return null;
        }
        for (WifiNetworkSuggestionState state : stateList) {
            // Quote-insensitive match, returning the first stored state for the SSID.
            if (equalsIgnoreQuote(state.getSsid(), ssid)) {
                return state;
            }
        }
        return null;
    }

    /**
     * WifiSuggestionStateのリストを取得する
     *
     */
    public static List<WifiNetworkSuggestionState> getWifiNetworkSuggestionStateList() {
        Context context = TjwifiApp.getContext();
        String key = "WIFI_NETWORK_SUGGESTIONS";
        // Deserializes the stored array into WifiNetworkSuggestionState objects; the same key
        // string is written by the add, remove and priority methods.
        return PrefUtilKt.getArrayPref(context, key, WifiNetworkSuggestionState.class);
    }

    /**
     * 指定したSSIDの優先度をセットする
     *
     * @param targetSsids 優先度を変更したいSSID
     * @param priority    　優先度
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public static void setNetworkPriorities(Collection<String> targetSsids, int priority) {
        Context context = TjwifiApp.getContext();
        WifiManager wifiManager = getWifiManager(context);
        // 初期化
        List<WifiNetworkSuggestionState> nowStateList = getWifiNetworkSuggestionStateList();
        // Two parallel lists are built, one to store in the preferences and one to hand to the OS,
        // so both stay in the same order and size.
        List<WifiNetworkSuggestionState> updateStateList = new ArrayList<>();
        List<WifiNetworkSuggestion> updateSuggestionList = new ArrayList<>();
        WifiNetworkSuggestionState updateState;
        // Every stored state is rebuilt: SSIDs in targetSsids get the new priority and all others
        // get null, so earlier priorities are cleared. With stored A(5) and B(3), targets {B} and
        // priority 10, the result is A(null) and B(10). The contains check is exact, so quoted and
        // unquoted forms differ.
        for (WifiNetworkSuggestionState state : nowStateList) {
            // 優先度変更
            updateState = new WifiNetworkSuggestionState(state.getSsid(),
                    state.getPassword(),
                    state.getType(),
                    (targetSsids.contains(
                    state.getSsid())) ? priority : null,
                    state.getSsidInfoVo());
            updateStateList.add(updateState);
            updateSuggestionList.add(updateState.createAndroidWifiConfiguration());
        }
        // The returned status is not read, and the preference list below is written whatever it
        // is.
        wifiManager.addNetworkSuggestions(updateSuggestionList);
        PrefUtilKt.setArrayPref(TjwifiApp.getContext(), "WIFI_NETWORK_SUGGESTIONS", updateStateList);
    }


    /**
     * 現在の接続情報取得.
     *
     * @param wifiManager Wifi Manager
     * @return 現在の接続情報
     */
    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {

        // Returns null unless there is a real connection, judged from the BSSID and SSID rather
        // than just from a non-null WifiInfo.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return null;
        }
        // SSID・BSSIDが取れていなければ、Wifi未接続と判定
        String bssid = info.getBSSID();
        // A blank or all-zero BSSID is treated as not connected.
        if (StringUtil.isBlank(bssid) || "00:00:00:00:00:00".equals(bssid)) {
            return null;
        }
        // After the quotes are stripped, a blank SSID or the value "0x" also counts as no
        // connection.
        String ssid = trimQuote(info.getSSID());
        return StringUtil.isBlank(ssid) || "0x".equals(ssid) ?
                null :
                info;
    }

    /**
     * WifiScanした結果リストを取得する.
     *
     * @param wifiManager Wifi Manager
     * @return ScanResultのリスト（取得できない場合は空リスト）
     */
    public static List<ScanResult> getScanResults(WifiManager wifiManager) {
        List<ScanResult> list;
        // Never returns null: a SecurityException, raised when location or Wi-Fi permission is
        // missing, and a null list both yield an empty ArrayList.
        try {
            list = wifiManager.getScanResults();
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "WifiManagerよりScanResultの取得が失敗しました。おそらくアプリに権限が付与されていません。設定->アプリ->TravelJapanを確認してください。");
            return new ArrayList<>();
        }
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Boolean isWifiConnected
     *
     * @param wifiManager Wifi Manager
     * @return true:Wifi接続済み
     */
    public static boolean isWifiConnected(WifiManager wifiManager) {

        // Inherits the BSSID and SSID checks of getConnectionInfo, so a WifiInfo with an all-zero
        // BSSID reports false.
        WifiInfo wifiInfo = getConnectionInfo(wifiManager);
        return (wifiInfo != null);
    }

    /**
     * Wi-Fi設定.
     *
     * @param wifiManager Wifi Manager
     * @param enabled     true:ON
     */
    public void setWifiEnabled(WifiManager wifiManager, boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * 指定されたネットワークIDのネットワークを有効化する
     *
     * @param wifiManager     Wifi Manager
     * @param priority        Wi-Fi configuration network ID
     * @param disableOthers   If Others Disable
     * @return true:設定変更成功
     */
    public static boolean enableNetwork(WifiManager wifiManager, int priority, boolean disableOthers) {

        // The parameter named priority is used as a network ID. With disableOthers set, every
        // other configured network is disabled one by one before the final call. With networks 1,
        // 2 and 3 and priority 2, networks 1 and 3 are disabled, 2 is only logged, then
        // enableNetwork(2, true) runs. A null network list returns false without enabling
        // anything.
        if (disableOthers) {
            // 接続したいネットワーク以外の接続先を無効化しておく。
            List<WifiConfiguration> configuredNetworks = getConfiguredNetworks(wifiManager);
            if (configuredNetworks == null) {
                return false;
            }
            for (WifiConfiguration network : configuredNetworks) {
                if (network.networkId != priority) {
                    wifiManager.disableNetwork(network.networkId);
                    Log.d(LOG_TAG, "DisableNetwork " + network.SSID);
                } else {
                    Log.d(LOG_TAG, "EnableNetwork " + network.SSID);
                }
            }

        }
        // The boolean from WifiManager is the method's result; any disableNetwork results above
        // are ignored.
        return wifiManager.enableNetwork(priority, disableOthers);
    }

    /**
     * 指定されたネットワークIDのネットワークを無効化する
     *
     * @param wifiManager     Wifi Manager
     * @param priority        Wi-Fi configuration network ID
     * @return true:設定変更成功
     */
    public static boolean disableNetwork(WifiManager wifiManager, int priority) {
        return wifiManager.disableNetwork(priority);
    }

    /**
     * 指定されたSSIDに対してネットワークに接続する
     *
     * @param wifiManager     Wifi Manager
     * @param targetSSID      接続するSSID
     * @return true:設定変更成功
     */
    public static boolean connect(WifiManager wifiManager, String targetSSID) {

        //接続したいSSIDの登録を確認
        WifiConfiguration wifiConfiguration = getWifiConfiguration(wifiManager, targetSSID);
        // An SSID with no saved configuration returns false without touching other networks;
        // otherwise its networkId is enabled with all others disabled.
        if (wifiConfiguration == null) {
            return false;
        }
        return enableNetwork(wifiManager, wifiConfiguration.networkId, true);
    }

    /**
     * 現在接続しているネットワークを切断.
     *
     * @param wifiManager Wifi Manager
     * @return true:設定変更成功
     */
    public boolean disconnect(WifiManager wifiManager) {
        return wifiManager.disconnect();
    }

    /**
     * 指定されたSSIDのネットワークサジェスチョンを追加する.
     *
     * @param wifiManager     Wifi Manager
     * @param wifiNetworkSuggestionState  State
     * @return WifiManagerのステータスコード
     */
    @SuppressLint("DefaultLocale")
    @TargetApi(Build.VERSION_CODES.Q)
    public static int addNetworkSuggestion(WifiManager wifiManager, WifiNetworkSuggestionState wifiNetworkSuggestionState) {

        Log.d(LOG_TAG, String.format("Add Network Suggestion SSID: %s TYPE: %s PRIORITY: %s", wifiNetworkSuggestionState.getSsid(), wifiNetworkSuggestionState.getType(), wifiNetworkSuggestionState.getPriority()));
        WifiNetworkSuggestion suggestion = wifiNetworkSuggestionState.createAndroidWifiConfiguration();
        // The OS is called with a one-element list, so the status code refers to this suggestion
        // alone.
        int statusCode = wifiManager.addNetworkSuggestions(Collections.singletonList(suggestion));
        Log.d(LOG_TAG, String.format("Add Network Suggestion: Return Code = %d", statusCode));
        // The stored list changes only when the OS accepts the suggestion, so a rejected add
        // leaves the preferences as they were.
        if (statusCode == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
            // 指定したサジェスチョンが重複しないよう入れ替える。
            List<WifiNetworkSuggestionState> suggestionStateList = getWifiNetworkSuggestionStateList();
            // Any stored entry with the same SSID (exact match) is dropped before the new state is
            // appended, keeping one entry per SSID and moving it to the end of the list.
            suggestionStateList.removeIf((r) -> r.getSsid().equals(wifiNetworkSuggestionState.getSsid()));
            suggestionStateList.add(wifiNetworkSuggestionState);
            PrefUtilKt.setArrayPref(TjwifiApp.getContext(), "WIFI_NETWORK_SUGGESTIONS", suggestionStateList);
        }
        return statusCode;
    }

    /**
     * 指定されたSSIDのネットワークサジェスチョンを削除する. wifiNetworkSuggestionStateがnullの場合全削除する
     *
     * @param wifiManager     Wifi Manager
     * @param wifiNetworkSuggestionState  特定のSSIDを削除したい場合指定
     * @return WifiManagerのステータスコード
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public static int removeNetworkSuggestion(WifiManager wifiManager, WifiNetworkSuggestionState wifiNetworkSuggestionState) {

        List<WifiNetworkSuggestionState> ssidInfoVoList = PrefUtilKt.getArrayPref(
                        TjwifiApp.getContext(),"WIFI_NETWORK_SUGGESTIONS", WifiNetworkSuggestionState.class);
        int statusCode;

        // A null state means remove everything: the stored list is cleared, and an empty list
        // passed to removeNetworkSuggestions removes all of the app's suggestions.
        if (wifiNetworkSuggestionState == null) {
            ssidInfoVoList.clear();
            Log.d(LOG_TAG, "REMOVE ALL SUGGESTIONS");
            statusCode = wifiManager.removeNetworkSuggestions(new ArrayList<>());
        } else {
            // Removal from the stored list depends on WifiNetworkSuggestionState's equals, while
            // the OS removal uses a suggestion rebuilt from the state.
            ssidInfoVoList.remove(wifiNetworkSuggestionState);
            Log.d(LOG_TAG, String.format("REMOVE SUGGESTIONS SSID: %s TYPE: %s PRIORITY: %s", wifiNetworkSuggestionState.getSsid(), wifiNetworkSuggestionState.getType(), wifiNetworkSuggestionState.getPriority()));
            statusCode = wifiManager.removeNetworkSuggestions(Arrays.asList(wifiNetworkSuggestionState.createAndroidWifiConfiguration()));
        }
        // The list is written back whatever status the OS returned, so the preferences can drop an
        // entry the OS still holds.
        PrefUtilKt.setArrayPref(TjwifiApp.getContext(), "WIFI_NETWORK_SUGGESTIONS", ssidInfoVoList);
        return statusCode;
    }

    // quoteされているかチェック
    private static boolean isQuoted(String ssid) {
        // Requires at least two characters, so a lone "\"" is not counted as quoted; null is never
        // quoted.
        return (ssid != null) && (2 <= ssid.length()) && (ssid.charAt(0) == '"') && (ssid.charAt(ssid.length() - 1) == '"');
    }

    /**
     * ダブルクオーテーションを付ける.
     */
    public static String quote(String ssid) {
        // すでにquoteされていないかチェック
        if (isQuoted(ssid)) {
            // Already-quoted input is returned as is, so quoting twice adds no second pair; null
            // is concatenated as "null", giving "\"null\"".
            return ssid;
        }
        // quoteする
        return "\"" + ssid + "\"";
    }

    /**
     * ダブルクオーテーションを削除する.
     */
    public static String trimQuote(String ssid) {
        // quoteされているかチェック
        if (isQuoted(ssid)) {
            // quoteを解除する
            return ssid.substring(1, ssid.length() - 1);
        }
        // quoteされていない場合はそのまま返す
        return ssid;
    }

    /**
     * 引用符を無視した比較を行う.
     */
    public static boolean equalsIgnoreQuote(String ssid1, String ssid2) {
        // Returns false if either side is null, even when both are. Only one layer of quotes is
        // removed from each side, so "\"\"x\"\"" compares as "\"x\"".
        if ((ssid1 == null) || (ssid2 == null)) {
            return false;
        }
        // ダブルクオーテーションを消して"で囲わずに比較する
        return trimQuote(ssid1).equals(trimQuote(ssid2));
    }

    /**
     * Wi2系対象電波かチェックを行う.
     */
    public static boolean isWi2SupportAP(String ssid) {
        // Same answer as isWi2AP: membership of the trimmed SSID in PublicWifi.Wi2's SSID list.
        return WifiUtil.isWi2AP(ssid);
    }

    /**
     * Wi2プレミアムSSIDチェックを行う.
     *
     * @param ssid
     * @return true:Wi2プレミアム系のSSIDの場合
     */
    public static boolean isPremiumSsid(String ssid) {
        if (ssid == null) return false;
        ssid = trimQuote(ssid);
        // Exact comparison with the two premium configurations' SSIDs after one layer of quotes is
        // removed.
        return (PublicWifi.CONFIG_WI2PREMIUM.ssid.equals(ssid))
                || (PublicWifi.CONFIG_WI2PREMIUM_CLUB.ssid.equals(ssid));
    }

    /**
     * WI2セキュアSSIDチェックを行う.
     *
     * @param ssid
     * @return true:WI2セキュアSSIDの場合
     */
    public static boolean isWi2SecureAP(String ssid) {
        if (ssid == null) return false;
        ssid = trimQuote(ssid);
        // True for the SSIDs of CONFIG_WI2_CLUB, CONFIG_WI2PREMIUM_CLUB and CONFIG_0000WI2 only.
        return (PublicWifi.CONFIG_WI2_CLUB.ssid.equals(ssid))
                || (PublicWifi.CONFIG_WI2PREMIUM_CLUB.ssid.equals(ssid))
                || (PublicWifi.CONFIG_0000WI2.ssid.equals(ssid));
    }

    /**
     * 接続可能かどうかのチェックを行う.
     *
     * @param ssid
     * @return true:接続可能
     */
    public static boolean isConnectableSsid(String ssid) {
        if (ssid == null) return false;
        ssid = trimQuote(ssid);
        // 接続可能SSIDリストが取得できる場合のみ調べる
        if (Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST) != null) {
            // The profile's list is serialized to JSON and parsed back into LinkedHashMap entries
            // so each can build a SsidInfoVo; when the profile has no list, the method returns
            // false.
            List<LinkedHashMap> ssidInfoMapList = JsonUtil.readStringListValueForJSONArray(JsonUtil.objToJsonString(Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST)));
            List<String> connectableSsidList = new LinkedList<>();
            for (LinkedHashMap ssidInfoMap : ssidInfoMapList) {
                SsidInfoVo ssidInfoVo = new SsidInfoVo(ssidInfoMap);
                // セキュアWi-Fi接続の場合、セキュアWi-Fi設定ONのSSIDのみ接続対象とする。
                boolean isTarget = true;
                // When secure Wi-Fi connection is on, entries whose isSecure is false are left
                // out. With A secure, B not and the flag on, "\"B\"" gives false; with the flag
                // off it gives true.
                if (Profile.isConnectSecureWifiFlag()) {
                    if (!ssidInfoVo.getIsSecure()) {
                        isTarget = false;
                    }
                }
                if (isTarget) {
                    connectableSsidList.add(ssidInfoVo.getSsidName());
                }
            }
            for (String checkSsid : connectableSsidList) {
                // Exact match against names from the profile; only the argument's quotes were
                // stripped.
                if (ssid.equals(checkSsid)) return true;
            }
        }
        return false;
    }

    /**
     * WI2ネットワーク一覧取得.
     *
     * @return List hashMap
     */
    public static List<HashMap<String, Object>> getWi2ApInfo(){
        // Each map has the keys securityType, secure and ssidName, and the result always ends with
        // the 00000Japan entry.
        List<HashMap<String, Object>> wi2ApList = new ArrayList<>();
        // OSのバージョンによって処理分ける
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q the list comes from PublicWifi.Wi2 configurations; from Q it comes from
            // PublicWifiSuggestion.Wi2.
            List<WifiConfigurationState> wi2WifiList = PublicWifi.Wi2.getConfigs();
            for (WifiConfigurationState state : wi2WifiList) {
                HashMap<String, Object> wifiApMap = new HashMap<>();
                wifiApMap.put("securityType", state.type.toString());
                // secure is true only for the Wi2Club, Wi2PremiumClub and Wi20000 SSIDs and false
                // for every other Wi2 entry.
                if (!Type.Wi2Wifi.Wi2Club.toString().equals(state.ssid) && !Type.Wi2Wifi.Wi2PremiumClub.toString().equals(state.ssid) && !Type.Wi2Wifi.Wi20000.toString().equals(state.ssid)){
                    wifiApMap.put("secure", false);
                } else {
                    wifiApMap.put("secure", true);
                }
                wifiApMap.put("ssidName", state.ssid);
                wi2ApList.add(wifiApMap);
            }
            // 00000Japanを手動で追加
            HashMap<String, Object> wifiApMap = new HashMap<>();
            // 00000Japan is added as an open, non-secure network after the Wi2 entries.
            wifiApMap.put("securityType", WifiConfigurationState.Type.OPEN.toString());
            wifiApMap.put("secure", false);
            wifiApMap.put("ssidName", "00000Japan");
            wi2ApList.add(wifiApMap);
        } else {
            // Same mapping as the branch below Q, but reading type and SSID through the suggestion
            // state's getters.
            List<WifiNetworkSuggestionState> wi2WifiList = PublicWifiSuggestion.Wi2.getConfigs();
            for (WifiNetworkSuggestionState state : wi2WifiList) {
                HashMap<String, Object> wifiApMap = new HashMap<>();
                wifiApMap.put("securityType", state.getType().toString());
                if (!Type.Wi2Wifi.Wi2Club.toString().equals(state.getSsid()) && !Type.Wi2Wifi.Wi2PremiumClub.toString().equals(state.getSsid()) && !Type.Wi2Wifi.Wi20000.toString().equals(state.getSsid())){
                    wifiApMap.put("secure", false);
                } else {
                    wifiApMap.put("secure", true);
                }
                wifiApMap.put("ssidName", state.getSsid());
                wi2ApList.add(wifiApMap);
            }
            // 00000Japanを手動で追加
            HashMap<String, Object> wifiApMap = new HashMap<>();
            // The same open, non-secure 00000Japan entry closes the list on Q and above.
            wifiApMap.put("securityType", WifiNetworkSuggestionState.Type.OPEN.toString());
            wifiApMap.put("secure", false);
            wifiApMap.put("ssidName", "00000Japan");
            wi2ApList.add(wifiApMap);
        }
        return wi2ApList;
    }

    /**
     * WI2系接続チェックを行う.
     */
    private static boolean isWi2AP(String ssid) {
        if (ssid == null) return false;
        ssid = trimQuote(ssid);
        // Membership is an exact match of the trimmed SSID in PublicWifi.Wi2's SSID list.
        List<String> ssids = PublicWifi.Wi2.getSsids();
        return ssids.contains(ssid);
    }

    /**
     * 災害用SSIDかチェックを行う.
     */
    public static boolean isDiasterAP(String ssid) {
        if (ssid == null) return false;
        ssid = trimQuote(ssid);
        // Same test against PublicWifi.DISASTER's SSID list.
        List<String> ssids = PublicWifi.DISASTER.getSsids();
        return ssids.contains(ssid);
    }


    /**
     * SSIDが属する公共Wi-Fiを取得する.
     *
     * @param ssid
     * @return 該当する公共Wi-Fi。該当しない場合はnull
     */
    public static PublicWifi getNetwork(String ssid) {
        if (ssid == null) return null;
        ssid = trimQuote(ssid);
        // PublicWifi constants are checked in declaration order, so an SSID listed under two of
        // them resolves to the earlier one.
        for (PublicWifi network : PublicWifi.values()) {
            if (network.getSsids().contains(ssid)) return network;
        }
        return null;
    }

    /**
     * 無線LAN設定の削除を行う.
     *
     * @param ssid
     * @return true:削除成功
     */
    public static boolean removeWifiConfig(String ssid) {
        WifiManager wm = WifiUtil.getWifiManager(TjwifiApp.getContext());
        boolean result = false;
        // OSのバージョンによって処理分ける
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q, nothing is removed and false is returned while Wi-Fi is off.
            if (!wm.isWifiEnabled()) {
                return false;
            }
            if (getWifiConfiguration(wm, ssid) != null) {
                // The network currently connected is never removed. getNowSSID returns the raw,
                // possibly quoted SSID, hence the quote-insensitive comparison.
                if (!(WifiUtil.equalsIgnoreQuote(ssid, WifiUtil.getNowSSID()))) {
                    result = wm.removeNetwork(getWifiConfiguration(wm, ssid).networkId);
                    // Records the attempt as "ssid:true" or "ssid:false".
                    LLM.getInstace().writeApClear(String.format("%s:%b", ssid, result));
                }
            }

        } else {
            // Use WifiNetworkSuggestion
            WifiNetworkSuggestionState wifiNetworkSuggestionState = getWifiNetworkSuggestionState(ssid);
            // From Q, only suggestions present in the stored list can be removed; success means
            // the OS returned STATUS_NETWORK_SUGGESTIONS_SUCCESS.
            if (wifiNetworkSuggestionState != null) {
                // 現在接続しているSSIDが異なる場合のみ削除する
                if (!(WifiUtil.equalsIgnoreQuote(ssid, WifiUtil.getNowSSID()))) {
                    // removeNetworkSuggestions
                    result = removeNetworkSuggestion(wm, wifiNetworkSuggestionState) == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS;
                    LLM.getInstace().writeApClear(String.format("%s:%b", ssid, result));
                }
            }
        }
        // Stays false when no entry exists, when the SSID is the connected one, or when removal
        // fails.
        return result;
    }

    /**
     * 接続可能SSIDとWI2系SSIDの無線LAN設定を全て削除する.
     */
    public static void removeAllWifiConfig() {

        Log.i(LOG_TAG, "----- Remove All Network Config Start -----");
        // Unlike isConnectableSsid, the profile list is not checked for null before use.
        List<LinkedHashMap> ssidInfoMapList = JsonUtil.readStringListValueForJSONArray(JsonUtil.objToJsonString(Profile.getConnectableSsidList(Profile.ConnectableSsidList.SSID_INFO_LIST)));
        boolean result;
        for (LinkedHashMap ssidInfoMap : ssidInfoMapList) {
            SsidInfoVo ssidInfoVo = new SsidInfoVo(ssidInfoMap);
            String ssid = ssidInfoVo.getSsidName();
            // Entries without an SSID name are skipped rather than passed to removeWifiConfig.
            if (StringUtil.isBlank(ssid)) {
                continue;
            }
            // The connected SSID is kept by removeWifiConfig and is logged as NG.
            result = WifiUtil.removeWifiConfig(ssid);
            Log.i(LOG_TAG, String.format(" - %s : %s", ssid, result ? "OK" : "NG"));
        }
        // WI2系のSSIDも削除する
        for (String ssid : Type.Wi2Wifi.getSsids()) {
            // A Wi2 SSID already removed through the profile list is no longer found on this
            // second pass and is logged as NG.
            result = WifiUtil.removeWifiConfig(ssid);
            Log.i(LOG_TAG, String.format(" - %s : %s", ssid, result ? "OK" : "NG"));
        }
        Log.i(LOG_TAG, "----- Remove All Network Config End -----");
    }

    /**
     * セキュリティWi-Fi設定.
     */
    public static void setupSecurityWifi() {

        // Does nothing unless secure Wi-Fi connection is on; then it removes every saved network
        // or stored suggestion except the four Wi2 SSIDs below.
        if (Profile.isConnectSecureWifiFlag()) {
            WifiManager wm = getWifiManager(TjwifiApp.getContext());

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // The Context overload never returns null, so the loop needs no null check.
                List<WifiConfiguration> configuredNetworks = getConfiguredNetworks(TjwifiApp.getContext());
                for (WifiConfiguration configuredNetwork : configuredNetworks) {
                    String ssid = trimQuote(configuredNetwork.SSID);
                    // WI2系のSSIDは除外
                    boolean result;
                    // Excludes Wi2Club, Wi2PremiumClub, Wi20000 and Wi2EAP by getValue; everything
                    // else is removed, including the network currently connected.
                    if (!ssid.equals(Type.Wi2Wifi.Wi2Club.getValue())
                            && !ssid.equals(Type.Wi2Wifi.Wi2PremiumClub.getValue())
                            && !ssid.equals(Type.Wi2Wifi.Wi20000.getValue())
                            && !ssid.equals(Type.Wi2Wifi.Wi2EAP.getValue())) {
                        result = wm.removeNetwork(configuredNetwork.networkId);
                        LLM.getInstace().writeApClear(String.format("%s:%b", ssid, result));
                    }
                }
            } else {
                // Each removeNetworkSuggestion call re-reads and rewrites the stored list itself,
                // removing one entry per call.
                List<WifiNetworkSuggestionState> configuredNetworks = getWifiNetworkSuggestionStateList();
                for (WifiNetworkSuggestionState configuredNetwork : configuredNetworks) {
                    String ssid = trimQuote(configuredNetwork.getSsid());
                    // WI2系のSSIDは除外
                    int statusCode;
                    if (!ssid.equals(Type.Wi2Wifi.Wi2Club.getValue())
                            && !ssid.equals(Type.Wi2Wifi.Wi2PremiumClub.getValue())
                            && !ssid.equals(Type.Wi2Wifi.Wi20000.getValue())
                            && !ssid.equals(Type.Wi2Wifi.Wi2EAP.getValue())) {
                        statusCode = removeNetworkSuggestion(wm, configuredNetwork);
                        // Logs success only when the status equals
                        // STATUS_NETWORK_SUGGESTIONS_SUCCESS.
                        LLM.getInstace().writeApClear(String.format("%s:%b", ssid, statusCode == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS));
                    }
                }
            }
        }
    }

    /**
     * 接続しているWifi の SSID取得.
     *
     * @return SSID
     */
    public static String getNowSSID(){
        WifiManager mWifi = getWifiManager(TjwifiApp.getContext());
        // Returns the SSID as WifiInfo reports it, quotes included and without the BSSID checks of
        // getConnectionInfo; callers compare it with equalsIgnoreQuote.
        return mWifi.getConnectionInfo().getSSID();
    }

    /**
     * 現在の接続BSSID取得.
     *
     * @return BSSID
     */
    public static String getNowBssid(){
        WifiManager mWifi = getWifiManager(TjwifiApp.getContext());
        // Raw BSSID from the connection info, with no check for a blank or all-zero value.
        return mWifi.getConnectionInfo().getBSSID();
    }

    /**
     * 現在の接続RSSI取得.
     *
     * @return RSSI
     */
    public static double getNowRSSI() {
        WifiManager wifiManager = getWifiManager(TjwifiApp.getContext());
        // The integer RSSI is widened to double.
        return wifiManager.getConnectionInfo().getRssi();
    }

    /**
     * 登録済みのWI2系ネットワークを有効化する.
     */
    public static void refreshAP() {
        WifiManager wm = getWifiManager(TjwifiApp.getContext());
        // OSのバージョンによって処理分ける
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            List<WifiConfiguration> configuredNetworks = getConfiguredNetworks(wm);
            if (null != configuredNetworks) {
                for (WifiConfiguration conf : configuredNetworks) {
                    // isWi2SupportAP strips the quotes that WifiConfiguration.SSID may carry
                    // before matching.
                    if (isWi2SupportAP(conf.SSID)) {
                        try {
                            // disableOthers is false so other networks stay enabled, and an
                            // exception is swallowed so one failure does not stop the loop.
                            wm.enableNetwork(conf.networkId, false);
                        } catch (Exception e) {
                            //Exceptionが発生してもなにもしない
                        }
                    }
                }
            }
        }
    }

}
