/*
 * Returns message text for a key from LangMessageDao, in the current app language, or a whole
 * key-to-message map for one language.
 */
package jp.ne.wi2.tjwifi.common.util;

import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.data.dao.table.LangMessageDao;
import jp.ne.wi2.tjwifi.data.entity.table.LangMessage;

public class LocalizeUtil {
    static final LangMessageDao langMessageDao = new LangMessageDao();

    public static String localizable(String key) {
        String lang = jp.ne.wi2.tjwifi.kotlin.LocaleUtil.getLanguageType(
                jp.ne.wi2.tjwifi.kotlin.LocaleUtil.getLocale()).getValue().toLowerCase();
        // When no row exists for that key and language, the key itself is returned as the text.
        LangMessage langMessage = langMessageDao.select(key, lang);
        return langMessage != null ? langMessage.getMessage() : key;
    }

    public static Map<String, String> getAllLocalizable() {
        // The language here comes from the R.string.lang resource, not from the Kotlin LocaleUtil
        // lookup used by localizable.
        return langMessageDao.selectAll(TjwifiApp.getContext().getString(R.string.lang));
    }
}
