/*
 * Keeps the app settings as strings: the interval for fetching hotspots from foursquare, the last
 * download date, the date the settings update last ran, and the minimum signal level for
 * auto-connecting to the Wi2 SSID. The values come from saved JSON (the constructor) or from the
 * SettingsAPI response map (setSettings), and toJSONObject writes them back under the same JSON
 * keys. The two int getters parse the stored strings and return the defaults 10 and -80 when
 * parsing fails. setSettings reads the download date from "last_update", while the JSON form
 * stores it under "lastUpdateDate".
 */
package jp.ne.wi2.tjwifi.service.logic.core;

import java.io.Serializable;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TJWSettings implements Serializable {
    /**
     * LOG_TAG
     */
    private static final String LOG_TAG = TJWSettings.class.getSimpleName();

    /**
     * getfoursquare
     */
    private static final String KEY_GETFOURSQUARE = "getfoursquare";
    /**
     * lastUpdate
     */
    private static final String KEY_LAST_UPDATE = "last_update";
    /**
     * KEY_LAST_UPDATE_DATE
     */
    private static final String KEY_LAST_UPDATE_DATE = "lastUpdateDate";
    /**
     * KEY_LAST_EXECUTION_UPDATE_SETTINGS_DATE
     */
    private static final String KEY_LAST_EXECUTION_UPDATE_SETTINGS_DATE = "lastExecutionUpdateSettingsDate";

    /**
     * KEY_CONNECT_MINIMUM_LEVEL_FOR_WI2_SSID
     */
    private static final String KEY_CONNECT_MINIMUM_LEVEL_FOR_WI2_SSID = "minimumLevelForWi2SsidConnection";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5846564187137620194L;

    /**
     * DEFAULT_GETFOURSQUARE
     */
    private static final int DEFAULT_GETFOURSQUARE = 10;
    /**
     * DEFAULT_MINIMUM_LEVEL_CONNECT
     */
    private static final int DEFAULT_MINIMUM_LEVEL_CONNECT = -80;
    /**
     * getfoursquare(foursquareからホットスポット取得間隔)
     */
    private String getFoursquare;

    /**
     * lastUpdate(最新ダウンロード日時)
     */
    private String lastUpdateDate;

    /**
     * lastExecutionUpdateSettingsDate(最近Settingを実行した日時)
     */
    private String lastExecutionUpdateSettingsDate;

    /**
     * 自動接続を行うために必要な、WiFiのRSSI
     */
    private String minimumLevelForWig2SsidConnection;

    /**
     * コンストラクタ.
     */
    public TJWSettings() {
        // lastExecutionUpdateSettingsDate is left null, so toJSONObject leaves its key out until a
        // date is set.
        getFoursquare = String.valueOf(DEFAULT_GETFOURSQUARE);
        lastUpdateDate = "";
        minimumLevelForWig2SsidConnection = String.valueOf(DEFAULT_MINIMUM_LEVEL_CONNECT);
    }

    /**
     * コンストラクタ(JSONObjectから生成)
     *
     * @param jsonObject data
     */
    public TJWSettings(JSONObject jsonObject) {
        // Any key can be missing here; the int getters still return their defaults, so a partial
        // record is usable.
        setFoursquareInterval(JsonUtil.getString(jsonObject, KEY_GETFOURSQUARE));
        setLastUpdateDate(JsonUtil.getString(jsonObject, KEY_LAST_UPDATE_DATE));
        setLastExecutionUpdateSettingsDate(JsonUtil.getString(jsonObject, KEY_LAST_EXECUTION_UPDATE_SETTINGS_DATE));
        setMinimumLevelForWi2SsidConnection(JsonUtil.getString(jsonObject, KEY_CONNECT_MINIMUM_LEVEL_FOR_WI2_SSID));
    }

    /**
     * jsonObjectに変換
     *
     * @return json
     */
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(KEY_GETFOURSQUARE, getFoursquare);
            obj.put(KEY_LAST_UPDATE_DATE, lastUpdateDate);
            // A null value removes the key instead of storing a null value, so the JSON has only
            // the settings that are present.
            obj.put(KEY_LAST_EXECUTION_UPDATE_SETTINGS_DATE, lastExecutionUpdateSettingsDate);
            obj.put(KEY_CONNECT_MINIMUM_LEVEL_FOR_WI2_SSID, minimumLevelForWig2SsidConnection);
        } catch(JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return obj;
    }

    /**
     * API「SettingsAPI」のレスポンス情報を元に、フィールドにデータをセットします。
     *
     * @param map data
     */
    public void setSettings(Map<String, String> map) {
        // setSettings never touches lastExecutionUpdateSettingsDate. A key missing from the map
        // stores null, which the int getters turn into their defaults.
        setFoursquareInterval(map.get(KEY_GETFOURSQUARE));
        setLastUpdateDate(map.get(KEY_LAST_UPDATE));
        setMinimumLevelForWi2SsidConnection(map.get(KEY_CONNECT_MINIMUM_LEVEL_FOR_WI2_SSID));
    }

    /**
     * getfoursquare(foursquareからホットスポット取得間隔)を設定します。
     *
     * @param getFoursquare getFoursquare
     */
    public void setFoursquareInterval(String getFoursquare) {
        this.getFoursquare = getFoursquare;
    }

    /**
     * getfoursquare(foursquareからホットスポット取得間隔)を取得します。
     *
     * @return getfoursquare interval
     */
    public int getFourSquareInterval() {
        int result;
        try {
            // Any parse failure, including null, falls back to the default: "30" gives 30, while
            // "abc" or null gives 10.
            result = Integer.parseInt(this.getFoursquare);
        } catch (Exception e) {
            result = DEFAULT_GETFOURSQUARE;
        }
        return result;
    }

    /**
     * lastUpdate(最新ダウンロード日時)を設定します。
     *
     * @param lastUpdateDate lastUpdateDate
     */
    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * lastUpdate(最新ダウンロード日時)を取得します。
     *
     * @return lastUpdateDate
     */
    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    /**
     * lastExecutionUpdateSettingsDate(最近Settingを実行した日時)を設定します。
     *
     * @param lastExecutionUpdateSettingsDate lastExecutionUpdateSettingsDate
     */
    public void setLastExecutionUpdateSettingsDate(String lastExecutionUpdateSettingsDate) {
        this.lastExecutionUpdateSettingsDate = lastExecutionUpdateSettingsDate;
    }

    /**
     * lastExecutionUpdateSettingsDate(最近Settingを実行した日時)を取得します。
     *
     * @return lastExecutionUpdateSettingsDate
     */
    public String getLastExecutionUpdateSettingsDate() {
        return lastExecutionUpdateSettingsDate;
    }

    /**
     * 自動接続を行うための、WiFiのRSSIを取得します。
     *
     * @return 自動接続に必要な、WiFiのRSSI
     */
    public int getMinimumLevelForWi2SsidConnection() {
        int result;
        try {
            // For example "-70" gives -70, while an empty string or null gives -80.
            result = Integer.parseInt(this.minimumLevelForWig2SsidConnection);
        } catch (Exception e) {
            result = DEFAULT_MINIMUM_LEVEL_CONNECT;
        }
        return result;
    }

    /**
     * 自動接続を行うための、WiFiのRSSIを設定します。
     *
     * @param minimumLevelForWig2SsidConnection RSSI
     */
    public void setMinimumLevelForWi2SsidConnection(String minimumLevelForWig2SsidConnection) {
        this.minimumLevelForWig2SsidConnection = minimumLevelForWig2SsidConnection;
    }
}
