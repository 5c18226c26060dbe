/*
 * Wraps org.json and Jackson so that reading, building and converting JSON does not throw JSON
 * errors to the caller: the JSON and I/O exceptions caught here are logged as warnings under TAG,
 * and the method returns an empty object, empty collection, empty string, false or the given
 * default instead. The org.json getters share one guard: a null object, a missing key or a JSON
 * null value gives the fallback. The numeric getters read the value as text through getString and
 * hand it to NumberUtil, which returns the default only for blank text. The Jackson methods turn
 * strings into lists, maps or typed entity lists and objects back into strings, building a new
 * ObjectMapper on every call.
 */
package jp.ne.wi2.wi2tools.common;

import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonに関するユーティリティクラス.
 */
public final class JsonUtil {
    /**
     * Log tag for every warning written here; it is the fully qualified class name.
     */
    private static final String TAG = JsonUtil.class.getName();

    /**
     * Only static members, so the class is never instantiated.
     */
    private JsonUtil() {
    }

    /**
     * 文字列からJsonObjectを生成する.<br/>
     * 指定された文字列が空の場合は、何も持っていないJsonObjectを生成する。
     *
     * @param string Jsonデータが含まれる文字列
     * @return JsonObject
     */
    public static JSONObject createJSONObject(String string) {
        // Utility.isNullOrEmpty also counts whitespace-only text, the words null, nil or nan in
        // any case, and a pair of empty quotes as empty, so those inputs get an empty object
        // without a parse attempt.
        if (Utility.isNullOrEmpty(string)) {
            // 変換文字列がない場合は、中身が空のJsonObjectを生成する。
            return new JSONObject();
        }
        try {
            // Text that is valid JSON but not an object, such as a top-level array, also throws
            // JSONException here and so yields an empty object.
            return new JSONObject(string);
        } catch (JSONException e) {
            // パースに失敗した場合も中身が空のJsonObjectを生成する。
            return new JSONObject();
        }
    }

    /**
     * MapからJsonObjectを生成する.
     *
     * @param map Map
     * @return JsonObject
     */
    public static JSONObject createJSONObject(Map<String, Object> map) {
        // Starts as an empty object so that a serialization failure below still returns a
        // non-null, empty result.
        JSONObject jsonObject = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        // The two specific catch clauses come before IOException because both exceptions extend
        // it; only the log message differs, and the result is the same empty object.
        try {
            // The map is serialized and then reparsed by the string overload; a null map
            // serializes to the text null, which isNullOrEmpty treats as empty, so the result is
            // an empty object.
            String json = mapper.writeValueAsString(map);
            jsonObject = createJSONObject(json);
        } catch (JsonGenerationException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        } catch (JsonMappingException e) {
            Log.w(TAG, "Jsonマッピングに失敗しました。", e);
        } catch (IOException e) {
            Log.w(TAG, "Json読み込みに失敗しました。", e);
        }
        return jsonObject;
    }

    /**
     * JsonObjectから文字列を取得する.
     *
     * @param jsonObject JSONObject
     * @param key データ名
     * @return データ値の文字列
     */
    public static String getString(JSONObject jsonObject, String key) {
        try {
            // isNull is true both when the key is absent and when its value is JSON null, so
            // either case returns the empty string rather than throwing.
            if (jsonObject == null || jsonObject.isNull(key)) {
                return "";
            }
            // getString coerces non-string values to text, so a number 5 comes back as "5"; that
            // coercion lets getInt, getLong and getDouble reuse this method.
            return jsonObject.getString(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
        }
        return "";
    }

    /**
     * Jsonより boolean値を取得する
     *
     * @param jsonObject JSONObject
     * @param key データ名
     * @return データ値のboolean値
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return false;
            }
            // Accepts a real boolean or the strings true/false in any case; any other value
            // throws, and the method then returns false.
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
        }
        return false;
    }

    /**
     * JsonObjectから数値を取得する.
     *
     * @param jsonObject JSONObject
     * @param key データ名
     * @return データ値の数値
     */
    public static int getInt(JSONObject jsonObject, String key) {
        // A missing, null or blank value gives 0; for example {"n":"12"} and {"n":12} both give
        // 12, because getString turns the number into the text "12" first.
        return NumberUtil.toInt(getString(jsonObject, key));
    }

    /**
     * JsonObjectから数値を取得する.
     *
     * @param jsonObject JSONObject
     * @param key データ名
     * @param defaultValue データが空の場合のデータ値
     * @return データ値の数値
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        // Same path as the one-key getInt, but a missing, null or blank value returns defaultValue
        // instead of 0.
        return NumberUtil.toInt(getString(jsonObject, key), defaultValue);
    }

    /**
     * JsonObjectから文字列を取得する.<br/>
     * 指定可能なキーが複数ある場合に利用.<br/>
     * keysを複数指定した場合にkeys[0]に対するデータ値を取得し、
     * そのJsonObjectより、keys[1]に対応するデータ値を取得する.
     *
     * @param jsonObject JsonObject
     * @param keys キーリスト
     * @return データ値の文字列
     */
    public static String getString(JSONObject jsonObject, String... keys) {
        // A call with a single key argument resolves to the fixed-arity overload; this varargs
        // form is reached with an array or with two or more keys. An empty key list yields the
        // empty string.
        if (keys.length == 0) {
            return "";
        }
        if (keys.length == 1) {
            return getString(jsonObject, keys[0]);
        }
        // Descends one level per recursion; getObject returns an empty object when a level is
        // missing or is not an object, so later lookups end in "". Example: keys a, b on
        // {"a":{"b":"x"}} give "x"; on {"a":1} they give "".
        return getString(getObject(jsonObject, keys[0]), Arrays.copyOfRange(keys, 1, keys.length));
    }

    /**
     * JsonObjectから文字列を取得しロング型に変換する.
     *
     * @param jsonObject JsonObject
     * @param key データ名
     * @param defaultValue データが空の場合のデータ値
     * @return データ値のロング値
     */
    public static Long getLong(JSONObject jsonObject, String key, Long defaultValue) {
        // A missing, null or blank value returns defaultValue, which may itself be null; a number
        // such as 42 is read as the text "42" and parsed to 42L.
        return NumberUtil.toLong(getString(jsonObject, key), defaultValue);
    }

    /**
     * JsonObjectから文字列を取得しDouble型に変換する.
     *
     * @param jsonObject JsonObject
     * @param key データ名
     * @param defaultValue データが空の場合のデータ値
     * @return データ値のDouble値
     */
    public static Double getDouble(JSONObject jsonObject, String key, Double defaultValue) {
        // Same rule as getLong: blank or missing gives defaultValue, otherwise the text form of
        // the value is parsed as a double.
        return NumberUtil.toDouble(getString(jsonObject, key), defaultValue);
    }

    /**
     * JsonObjectからJsonObjectを取得する.
     *
     * @param jsonObject JsonObject
     * @param key データ名
     * @return Jsonデータを含むJsonObject
     */
    public static JSONObject getObject(JSONObject jsonObject, String key) {
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return new JSONObject();
            }
            // getJSONObject throws when the value exists but is not an object, such as a string or
            // array; that path is logged and also returns a new empty object, so callers never
            // receive null.
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
        }
        return new JSONObject();
    }

    /**
     * Jsonデータに対し、キーを指定して文字列の配列を取得する.
     *
     * @param jsonObject JSONObject
     * @param key データ名
     * @return 文字列の配列
     */
    public static List<String> getStringList(JSONObject jsonObject, String key) {
        // Created before the try so that a missing key, a non-array value or a failed element read
        // all return this same list.
        List<String> list = new ArrayList<String>();
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return list;
            }
            // Throws if the value is not an array; the outer catch then returns the still-empty
            // list.
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    list.add(jsonArray.getString(index));
                } catch (JSONException e) {
                    Log.w(TAG, "Jsonパースに失敗しました。", e);
                    // An element that cannot be read as text becomes "", so when the array is read
                    // the list has one entry per element and indexes stay aligned.
                    list.add("");
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
        }
        return list;
    }

    /**
     * Jsonデータに対し、キーを指定して文字列のマップを取得する.
     *
     * @param jsonObject JSONObject
     * @param key データ名
     * @return 文字列のマップ
     */
    public static Map<String, String> getStringMap(JSONObject jsonObject, String key) {
        // A HashMap, so the nested object's key order is not kept.
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return map;
            }
            JSONObject jsonMap = jsonObject.getJSONObject(key);
            // Walks every name of the nested object; each value is coerced to text by getString.
            Iterator<String> it = jsonMap.keys();
            while (it.hasNext()) {
                try {
                    String mapKey = it.next();
                    map.put(mapKey, jsonMap.getString(mapKey));
                } catch (JSONException e) {
                    Log.w(TAG, "Jsonパースに失敗しました。", e);
                    // A failing entry is stored under the empty key, so several failures collapse
                    // into a single "" entry rather than one per key.
                    map.put("", "");
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
        }
        return map;
    }

    /**
     * Jsonデータに対し、キーを指定してJsonObjectの配列を取得する.
     *
     * @param jsonObject JSONObject
     * @param key データ名
     * @return JsonObjectの配列
     */
    public static List<JSONObject> getObjectList(JSONObject jsonObject, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            if (jsonObject == null || jsonObject.isNull(key)) {
                return list;
            }
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    // Elements that are not objects, such as a number, a string or a nested array,
                    // become an empty JSONObject, keeping the list the same length as the array.
                    list.add(jsonArray.getJSONObject(index));
                } catch (JSONException e) {
                    Log.w(TAG, "Jsonパースに失敗しました。", e);
                    list.add(new JSONObject());
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "Jsonパースに失敗しました。", e);
        }
        return list;
    }

    /**
     * Jsonに含まれるキーの一覧を取得する.
     *
     * @param json JSONObject
     * @return キーの一覧
     */
    public static List<String> getKeys(JSONObject json) {
        List<String> keyList = new ArrayList<String>();
        // json must not be null; it is dereferenced here without a check.
        Iterator itr = json.keys();
        while (itr.hasNext()) {
            keyList.add((String) itr.next());
        }
        return keyList;
    }

    public static void setValue(JSONObject json, String key, Object value) {
        try {
            // With Android's org.json a null value removes key instead of storing it, and a
            // non-finite number such as NaN makes put throw, in which case nothing is stored.
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    /**
     * Json文字列を文字列リストに変換する.
     *
     * @param json Json文字列
     * @return 文字列リスト
     */
    public static List<String> readStringListValue(String json) {
        ObjectMapper mapper = new ObjectMapper();
        List<String> stringListValue = new ArrayList<String>();

        if (json == null) {
            return stringListValue;
        }

        try {
            // Jackson reads the array into an ArrayList of whatever element types the JSON holds,
            // so ["a",1] yields the String a and the Integer 1. Only null is checked above; empty
            // or non-array text makes readValue throw an IOException, which leaves the empty list.
            stringListValue = mapper.readValue(json, ArrayList.class);
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return stringListValue;
    }

    /**
     * Json配列の文字列をマップのリストに変換する.
     *
     * @param json Json文字列
     * @return マップのリスト
     */
    public static List<LinkedHashMap> readStringListValueForJSONArray(String json) {
        ObjectMapper mapper = new ObjectMapper();
        List<LinkedHashMap> stringListValue = new ArrayList<LinkedHashMap>();

        // Uses isNullOrEmpty, so blank or null-like text returns the empty list without parsing,
        // unlike readStringListValue, which checks only null.
        if (Utility.isNullOrEmpty(json)) {
            return stringListValue;
        }

        try {
            // Jackson's untyped mapping turns each JSON object element into a LinkedHashMap, which
            // keeps field order.
            stringListValue = mapper.readValue(json, ArrayList.class);
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return stringListValue;
    }

    /**
     * Json文字列をマップに変換する.
     *
     * @param json Json文字列
     * @return マップ
     */
    public static Map<String, Object> readMapValue(String json) {
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> mapValue = new HashMap<String, Object>();

        if (json == null) {
            return mapValue;
        }

        try {
            // The top-level JSON must be an object; under Jackson's untyped mapping nested objects
            // come back as LinkedHashMap and arrays as ArrayList.
            mapValue = mapper.readValue(json, HashMap.class);
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return mapValue;
    }

    /**
     * Parses a JSON object into a map of strings; the TypeReference keeps the target type at
     * runtime despite erasure, and a value such as a nested object fails the whole parse, leaving
     * the empty map.
     */
    public static Map<String, String> jsonStringToMap(String json) {
        Map<String, String> result = new HashMap<String, String>();
        if (json == null) {
            return result;
        }
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            result = objectMapper.readValue(json, new TypeReference<Map<String, String>>() {
            });
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return result;
    }

    /**
     * JSON形式の文字列を<キー>String <値>Integerを持つMapへ変換する<br>
     * 例：{＠＠＠:111} -> Map(＠＠＠, 111)
     *
     * @param jsonString JSON形式の文字列。
     * @return 引数の文字範囲を<キー>String <値>Integerを持つMapへ変換する。
     */
    public static Map<String, Integer> jsonStringToMapWithIntValue(final String jsonString) {
        Map<String, Integer> result = new HashMap<String, Integer>();
        // Blank or null-like text skips parsing and returns the empty map.
        if (!Utility.isNullOrEmpty(jsonString)) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                // A value that Jackson cannot read as an Integer, such as "abc", makes readValue
                // throw, and the empty map is returned whole rather than partly filled.
                result = objectMapper.readValue(jsonString, new TypeReference<Map<String, Integer>>() {
                });
            } catch (IOException e) {
                Log.w(TAG, "Json変換に失敗しました。", e);
            }
        }
        return result;
    }

    /**
     * JSON形式の文字列を<キー>String <値>Stringを持つMapへ変換する<br>
     * 例：{＠＠＠:"111"} -> Map(＠＠＠, 111)
     *
     * @param jsonString JSON形式の文字列。
     * @return 引数の文字範囲を<キー>String <値>Stringを持つMapへ変換する。
     */
    public static Map<String, String> jsonStringToMapWithStringValue(final String jsonString) {
        Map<String, String> result = new HashMap<String, String>();
        // Same conversion as jsonStringToMap, but blank or null-like text is rejected by
        // isNullOrEmpty rather than only null.
        if (!Utility.isNullOrEmpty(jsonString)) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                result = objectMapper.readValue(jsonString, new TypeReference<Map<String, String>>() {
                });
            } catch (IOException e) {
                Log.w(TAG, "Json変換に失敗しました。", e);
            }
        }
        return result;
    }

    /**
     * エンティティをJson文字列に変換する.
     *
     * @param obj DTO，エンティティ
     * @return Json文字列
     */
    public static String objToJsonString(Object obj) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // A null obj is written as the text null; a serialization failure returns the empty
            // string.
            return objectMapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return "";
    }

    /**
     * Json文字列をエンティティのリストに変換する.
     *
     * @param entityType エンティティタイプ
     * @param jsonString Json文字列
     * @return エンティティのリスト
     */
    public static <E> List<E> jsonStringToListEntity(final Class<E> entityType,
                                                     final String jsonString) {
        try {
            // A null string logs a warning and returns a new empty list.
            if(jsonString != null) {
                ObjectMapper objectMapper = new ObjectMapper();
                // Builds List<entityType> at runtime so each element is bound to entityType rather
                // than to a map.
                JavaType type = TypeFactory.defaultInstance().constructCollectionType(List.class,
                        entityType);
                List<E> result = objectMapper.readValue(jsonString, type);
                return result;
            }else{
                Log.w(TAG, "変換元のJson文字列が存在しません。");
                return new ArrayList<E>();
            }
        } catch (IOException e) {
            Log.w(TAG, "Json変換に失敗しました。", e);
        }
        return new ArrayList<E>();
    }
}
