package jp.ne.wi2.tjwifi.common.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json utility.
 */
public final class JsonUtil {
    /**
     * Log tag.
     */
    private static final String TAG = JsonUtil.class.getName();

    /**
     * Private constructor.
     */
    private JsonUtil() {
    }

    /**
     * create JsonObject by Json string.
     * if Json parsing failed, create empty JsonObject.
     * @param json Json string
     * @return JsonObject
     */
    public static JSONObject createJSONObject(final String json) {
        // A blank or null input gives an empty object, so callers never receive null.
        if (StringUtil.isBlank(json)) {
            return new JSONObject();
        }

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Malformed text is dropped here without logging, unlike the other readers in this
            // class.
            return new JSONObject();
        }
    }

    /**
     * create JsonObject by Map.
     * if Json parsing failed, create empty JsonObject.
     * @param map map
     * @return JsonObject
     */
    public static JSONObject createJSONObject(final Map<String, Object> map) {


        // A new mapper is built on every call; nothing is shared between calls.
        ObjectMapper mapper = new ObjectMapper();

        JSONObject json = new JSONObject();
        try {
            // The map is written to text with Jackson and parsed back with org.json. If writing
            // fails, the empty object made above is returned.
            json = createJSONObject(mapper.writeValueAsString(map));
        } catch (JsonGenerationException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        } catch (JsonMappingException e) {
            Log.w(TAG, "Jsonマッピングに失敗しました。", e);
        } catch (IOException e) {
            Log.w(TAG, "Json読み込みに失敗しました。", e);
        }
        return json;
    }

    /**
     * getString from JsonObject.
     * if failed , return empty string.
     * @param json JsonObject
     * @param key key
     * @return String value
     */
    public static String getString(final JSONObject json, final String key) {
        // isNull is true both for a missing key and for an explicit JSON null, and both give "".
        if (json == null || json.isNull(key)) {
            return "";
        }

        try {
            return json.getString(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
            return "";
        }
    }

    /**
     * Get boolean by key.
     * @param json target json
     * @param key key
     * @return boolean optimal value.
     */
    public static boolean getBoolean(final JSONObject json, final String key) {
        if (json == null || json.isNull(key)) {
            return false;
        }

        try {
            // A value that cannot be read as a boolean gives false, the same as a missing key.
            return json.getBoolean(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
            return false;
        }
    }

    /**
     * Get int value by key.
     * @param json target json.
     * @param key key.
     * @return optimal int value.
     */
    public static int getInt(final JSONObject json, final String key) {
        // A missing or null key reaches NumberUtil.toInt as "", so the result then depends on
        // toInt alone.
        final String value = getString(json, key);
        return NumberUtil.toInt(value);
    }

    /**
     * Get int value by key.
     * @param json target json.
     * @param key key.
     * @param def default value.
     * @return optimal int value.
     */
    public static int getInt(final JSONObject json, final String key, final int def) {
        final String value = getString(json, key);
        return NumberUtil.toInt(value, def);
    }

    /**
     * Get string from nested json.
     * if failed, return empty string.
     * @param json json
     * @param keys keys
     * @return string or empty string
     */
    public static String getString(final JSONObject json, final String... keys) {
        // Every key except the last selects a nested object. For example, ("a","b","c") on
        // {"a":{"b":{"c":"x"}}} gives "x", and gives "" if "b" is absent. A missing level becomes
        // an empty object, so the chain ends in "" instead of failing. A call with exactly one
        // String key binds to the two-argument overload instead.
        if (keys.length == 0) {
            return "";
        } else if (keys.length == 1) {
            return getString(json, keys[0]);
        }
        return getString(getObject(json, keys[0]), Arrays.copyOfRange(keys, 1, keys.length));
    }

    /**
     * Get long by key.
     * @param json target json
     * @param key key
     * @param defaultValue defaultValue
     * @return Long
     */
    public static Long getLong(final JSONObject json, final String key, final Long defaultValue) {
        // A missing key passes "" to NumberUtil.toLong together with the caller's default.
        final String value = JsonUtil.getString(json, key);
        return NumberUtil.toLong(value, defaultValue);
    }

    /**
     * getDouble from JsonObject.
     * if failed , return defaultValue.
     * @param json JsonObject
     * @param key key
     * @param defaultValue defaultValue
     * @return Double value
     */
    public static Double getDouble(final JSONObject json, final String key, final Double defaultValue) {

        final String value = JsonUtil.getString(json, key);
        return NumberUtil.toDouble(value, defaultValue);
    }

    /**
     * getObject from JsonObject.
     * if failed , return empty object.
     * @param json JsonObject
     * @param key key
     * @return Object value
     */
    public static JSONObject getObject(final JSONObject json, final String key) {
        // The empty object returned here is not attached to json, so values put into it never
        // reach json.
        if (json == null || json.isNull(key)) {
            return new JSONObject();
        }

        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
            return new JSONObject();
        }
    }

    /**
     * getStringList from JsonObject.
     * if failed , return empty List.
     * @param json JsonObject
     * @param key key
     * @return Object value
     */
    public static List<String> getStringList(final JSONObject json, final String key) {
        final List<String> list = new ArrayList<>();

        if (json == null || json.isNull(key)) {
            return list;
        }

        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
            return list;
        }

        // An element that cannot be read as a string is kept as "", so the list keeps the array's
        // length and indices.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getString(i));
            } catch (JSONException e) {
                Log.w(TAG, "Jsonパースに失敗しました。", e);
                list.add("");
            }
        }
        return list;
    }

    /**
     * getStringMap from JsonObject.
     * if failed , return empty Map.
     * @param json JsonObject
     * @param key key
     * @return Object value
     */
    public static Map<String, String> getStringMap(final JSONObject json, final String key) {
        // A HashMap is used, so the source key order is not kept.
        final Map<String, String> map = new HashMap<>();

        if (json == null || json.isNull(key)) {
            return map;
        }

        JSONObject jsonObject;
        try {
            jsonObject = json.getJSONObject(key);

        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
            return map;
        }

        for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
            try {
                String k = it.next();
                String v = jsonObject.getString(k);
                map.put(k, v);
            } catch (JSONException e) {
                Log.w(TAG, "Jsonパースに失敗しました。", e);
                // Every failing entry is stored under the key "", so several failures collapse
                // into one entry.
                map.put("", "");
            }
        }
        return map;
    }

    /**
     * getObjectList from JsonObject.
     * if failed , return empty List.
     * @param json JsonObject
     * @param key key
     * @return Object value
     */
    public static List<JSONObject> getObjectList(final JSONObject json, final String key) {
        final List<JSONObject> list = new ArrayList<>();

        if (json == null || json.isNull(key)) {
            return list;
        }

        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
            return list;
        }

        // A non-object element becomes an empty object, so positions still match the source array.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                Log.w(TAG, "Jsonパースに失敗しました。", e);
                list.add(new JSONObject());
            }
        }
        return list;
    }

    /**
     * get keys include json object by json.
     * @param json object
     * @return key list
     */
    public static List<String> getKeys(final JSONObject json) {
        List<String> keyList = new ArrayList<>();

        // json must not be null here; there is no guard and keys() would throw.
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keyList.add(it.next());
        }
        return keyList;
    }

    /**
     * setValue into JsonObject.
     * if failed , do nothing.
     * @param json JsonObject
     * @param key key
     * @param value JSON value
     */
    public static void setValue(final JSONObject json, final String key, final Object value) {
        // A JSONException from put is discarded, so the caller cannot tell whether the value was
        // stored.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Do nothing
        }
    }

    /**
     * readStringListValue
     * @param jsonStr jsonStr.
     * @return list
     */
    public static List<String> readStringListValue(final String jsonStr) {
        ObjectMapper mapper = new ObjectMapper();
        List<String> order = new ArrayList<>();
        // Only null is short-circuited. A blank string goes on to Jackson and ends in the logged
        // failure path.
        if (jsonStr == null) {
            return order;
        }
        try {
            // Jackson reads into a raw ArrayList and checks no element types, so the String
            // element type holds only when the input is an array of strings.
            order = mapper.readValue(jsonStr, ArrayList.class);
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return order;
    }

    /**
     * readStringListValueForJSONArray
     * @param str str.
     * @return list
     */

    public static List<LinkedHashMap> readStringListValueForJSONArray(final String str) {
        ObjectMapper mapper = new ObjectMapper();
        List<LinkedHashMap> order = new ArrayList<>();
        // Unlike readStringListValue, a blank string also returns an empty list here.
        if (StringUtil.isBlank(str)) {
            return order;
        }
        try {
            // Jackson builds untyped JSON objects as LinkedHashMap, which is what the declared
            // element type expects.
            order = mapper.readValue(str, ArrayList.class);
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return order;
    }

    /**
     * readMapValue.
     * @param jsonStr jsonStr.
     * @return map
     */
    public static Map<String, Object> readMapValue(final String jsonStr) {
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> order = new HashMap<>();
        if (jsonStr == null) {
            return order;
        }
        try {
            // Nested values come back in Jackson's untyped forms, such as LinkedHashMap,
            // ArrayList, String, numbers and Boolean.
            order = mapper.readValue(jsonStr, HashMap.class);
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return order;
    }

    /**
     * jsonStringToMap.
     * @param jsonStr jsonStr.
     * @return map
     */

    public static Map<String, String> jsonStringToMap(final String jsonStr) {
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String, String> map = new HashMap<>();
        if (jsonStr == null) {
            return map;
        }
        try {
            // There is no blank check here, unlike jsonStringToMapWithStringValue. An object or
            // array as a value makes the whole read fail and gives an empty map.
            map = objectMapper.readValue(jsonStr, new TypeReference<Map<String, String>>() { });
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return map;
    }

    /**
     * Blank input skips parsing and gives an empty map. Every value must bind to Integer, or the
     * whole map is empty.
     */
    public static Map<String, Integer> jsonStringToMapWithIntValue(final String jsonStr) {
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String, Integer> map = new HashMap<>();
        if (StringUtil.isNotBlank(jsonStr)) {
            try {
                map = objectMapper.readValue(jsonStr, new TypeReference<Map<String, Integer>>() { });
            } catch (IOException e) {
                Log.w(TAG, "Json変換に失敗しました。", e);
            }

        }
        return map;
    }

    public static Map<String, String> jsonStringToMapWithStringValue(final String jsonStr) {
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isNotBlank(jsonStr)) {
            try {
                map = objectMapper.readValue(jsonStr, new TypeReference<Map<String, String>>() { });
            } catch (IOException e) {
                Log.w(TAG, "Json変換に失敗しました。", e);
            }
        }
        return map;
    }

    public static String objToJsonString(final Object arg) {
        // Successful output is never empty; a null argument serializes to the text "null". An
        // empty result therefore means only that serialization failed.
        String str = "";
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            str = objectMapper.writeValueAsString(arg);
        } catch (JsonProcessingException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return str;
    }

    public static <E> List<E> jsonStringToListEntity(final Class<E> elementClass, final String contentsListJsonString) {
        List<E> result = new ArrayList<>();
        try {
            if (contentsListJsonString != null) {
                // The collection type carries elementClass, so each item is bound to E rather than
                // left as an untyped map.
                result = new ObjectMapper().readValue(contentsListJsonString, TypeFactory.defaultInstance().constructCollectionType(List.class, elementClass));
            } else {
                Log.w(TAG, "変換元のJson文字列が存在しません。");
            }
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return result;
    }
}
