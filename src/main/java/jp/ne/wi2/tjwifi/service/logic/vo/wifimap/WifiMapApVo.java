/*
 * Describes one access point on the Wi-Fi map. It can be built from explicit values or from one
 * JSON object of the AP map API. The JSON constructor delegates to the explicit one and then sets
 * mapId. Because of that, mapId stays null whenever the explicit constructor is used, and it is
 * the only field that is not final.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

import org.json.JSONObject;

/**
 * WiFi MAP APの値オブジェクト
 */
public class WifiMapApVo extends BaseVo {
    /** AP ID */
    private final String apid;
    /** 緯度 */
    private final Double lat;
    /** 経度 */
    private final Double lng;
    /** ジオハッシュ */
    private final String geohash;
    /** エリア名 */
    private final String areaName;
    /** SSIDリスト */
    private final List<String> ssids;
    /** マップID */
    private String mapId;

    /**
     * コンストラクター
     *
     * @param apid     AP ID
     * @param lat      緯度
     * @param lng      経度
     * @param geohash  ジオハッシュ
     * @param areaName エリア名
     * @param ssids    SSIDリスト
     */
    public WifiMapApVo(String apid, Double lat, Double lng, String geohash, String areaName, List<String> ssids) {
        this.apid = apid;
        this.lat = lat;
        this.lng = lng;
        this.geohash = geohash;
        this.areaName = areaName;
        // A null SSID list is replaced with an empty list, so getSsids never returns null. A
        // non-null list is stored by reference, so later changes to it are visible through this
        // object.
        this.ssids = ssids != null ? ssids : new ArrayList<String>();
    }

    /**
     * APまっぷ APIのAP情報から生成する。
     *
     * @param json AP情報
     */
    public WifiMapApVo(JSONObject json) {
        // Null is passed as the fallback argument for lat and lng. This is why those fields are
        // boxed Doubles that may hold null instead of a primitive zero.
        this(JsonUtil.getString(json, "apid"),
                JsonUtil.getDouble(json, "lat", null),
                JsonUtil.getDouble(json, "lng", null),
                JsonUtil.getString(json, "geohash"),
                JsonUtil.getString(json, "areaName"),
                JsonUtil.getStringList(json, "ssids"));
        // mapId has to be set after the delegating call, because Java requires this(...) to be the
        // first statement and the explicit constructor has no mapId parameter.
        this.mapId = JsonUtil.getString(json, "mapId");
    }

    public String getApid() {
        return apid;
    }

    /**
     * The result may be null; unboxing it straight into a double would throw NullPointerException.
     */
    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getGeohash() {
        return geohash;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<String> getSsids() {
        return ssids;
    }

    /**
     * Returns null for any object built with the explicit constructor.
     */
    public String getMapId() {
        return mapId;
    }
}
