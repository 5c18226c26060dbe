/*
 * Parses an authentication-settings JSON object into an SSID-list update time and a list of SSID
 * entries, and can re-expose those entries as one map per SSID for list adapters.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.wifi.SsidInfoVo;

import org.json.JSONObject;

/**
 * wi2認証関連情報に関するVo
 */
public class WifiAuthInfoVo {
    /** SSIDリスト更新日時 */
    private final Long ssidUpdateDate;
    /** SSID情報 */
    private final List<SsidInfoVo> ssidInfoList;

    public WifiAuthInfoVo(JSONObject json) {
        ssidUpdateDate = JsonUtil.getLong(json, "ssidUpdateDate", 0L);
        ssidInfoList = new ArrayList<>();
        // Each element of the ssidInfo array becomes one SsidInfoVo, in the order JsonUtil returns
        // them.
        for (JSONObject jso : JsonUtil.getObjectList(json, "ssidInfo")) {
            ssidInfoList.add(new SsidInfoVo(jso));
        }
    }

    public Long getSsidUpdateDate() {
        return ssidUpdateDate;
    }

    public List<SsidInfoVo> getSsidInfo() {
        return ssidInfoList;
    }

    /**
     * SimpleAdapter可能なList形式を返すSSID情報取得
     * 
     * @return List形式のSSID情報
     */
    public List<HashMap<String, Object>> getSsidInfoMap() {
        // Builds a new list on each call, one map per entry, in the same order as getSsidInfo.
        List<HashMap<String, Object>> lst = new ArrayList<>();
        for (SsidInfoVo si : ssidInfoList) {
            lst.add(si.getMap());
        }
        return lst;
    }
}
