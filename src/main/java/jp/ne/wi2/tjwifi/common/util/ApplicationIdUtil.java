/*
 * Builds the application ID by joining the prefix and the UUID identifier that Profile holds;
 * without an identifier there is no ID.
 */
package jp.ne.wi2.tjwifi.common.util;

import java.util.UUID;

import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * アプリケーションIDユーティリティ<br>
 * アプリケーションIDは「プレフィックス + 識別子(UUID)」。
 * 旧バージョンから移行した端末のプレフィックスは "01-"、新規インストールは APPLICATION_ID_PREFIX_NEW。
 */
public final class ApplicationIdUtil {

    /** 新規インストール時のアプリケーションIDプレフィックス */
    public static final String APPLICATION_ID_PREFIX_NEW = "02-";

    /**
     * プライベートコンストラクタ
     */
    private ApplicationIdUtil() {
        // インスタンス生成させない
    }

    /**
     * アプリケーションIDを取得します。
     *
     * @return アプリケーションID。識別子が未設定の場合null
     */
    public static String getApplicationId() {
        UUID identifier = Profile.getIdentifier();
        if (identifier == null) {
            return null;
        }
        // The prefix from Profile goes through nullToDefault with the new-install prefix as
        // fallback, so for identifier U the result is that prefix followed by U's toString form.
        return StringUtil.nullToDefault(Profile.getApplicationIdPrefix(), APPLICATION_ID_PREFIX_NEW) + identifier.toString();
    }
}
