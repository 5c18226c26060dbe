/*
 * Reads the query values named by the PREFIX and LINK_INFO parameter types from a hierarchical
 * deep-link Uri into a map. Blank or missing values are left out, so a null, opaque or
 * parameter-free link gives an empty, modifiable map.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.consts.Type;

/**
 * ディープリンク（カスタムURLスキーム）ユーティリティ
 */
public final class DeeplinkUtil {

    /**
     * プライベートコンストラクタ
     */
    private DeeplinkUtil() {
        // インスタンス生成させない
    }

    /**
     * ディープリンクのクエリから処理パラメータを作成する。<br>
     * 例: tjwifi://?action=sponsortag&amp;prefix=AB&amp;linkInfo=123 → {prefix=AB, linkInfo=123}
     *
     * @param deeplinkUrl ディープリンクのURL
     * @return パラメータ（prefix, linkInfo のうち値のあるもの）。無い場合は空
     */
    public static Map<String, String> createDeeplinkParameterMap(Uri deeplinkUrl) {
        Map<String, String> result = new HashMap<>();
        // Android's getQueryParameter throws on opaque URIs such as mailto:x, so those are turned
        // away first.
        if (deeplinkUrl == null || deeplinkUrl.isOpaque()) {
            return result;
        }
        String[] keys = {Type.ParameterList.PREFIX.getValue(), Type.ParameterList.LINK_INFO.getValue()};
        for (String key : keys) {
            String value = deeplinkUrl.getQueryParameter(key);
            // Null and whitespace-only values are skipped, keeping only keys that have usable
            // text.
            if (StringUtil.isNotBlank(value)) {
                result.put(key, value);
            }
        }
        return result;
    }
}
