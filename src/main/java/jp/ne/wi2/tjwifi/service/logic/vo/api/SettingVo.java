/*
 * Reads one key and its nested JSON object value from a settings entry. toString prints the value
 * with JSONObject's own toString, and a null value prints as null.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

public class SettingVo {

    private final String key;

    private final JSONObject value;

    public SettingVo(JSONObject obj) {
        this.key = JsonUtil.getString(obj, "key");
        this.value = JsonUtil.getObject(obj, "value");
    }

    public String getKey() {
        return key;
    }

    public JSONObject getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SettingVo{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
