/*
 * Classifies an account by converting its raw status code to a Type.AccountStatusCode and
 * comparing it with one constant per check. Every predicate goes through getStatusCode, so the
 * conversion and the null handling live in one place. A null account maps to UNKNOWN rather than
 * throwing.
 */
package jp.ne.wi2.tjwifi.common.util;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.service.logic.core.I2Account;

/**
 * アカウント状態ユーティリティ
 */
public final class AccountStatusUtil {

    /** アカウント状態変更のブロードキャストアクション */
    public static final String ACCOUNT_CHANGED_ACTION = "jp.ne.wi2.tjwifi.ACCOUNT_CHANGED";

    /**
     * プライベートコンストラクタ
     */
    private AccountStatusUtil() {
        // インスタンス生成させない
    }

    /**
     * 有効なアカウントか判定する。
     */
    public static boolean isActiveAccount(I2Account account) {
        // Only ACTIVE counts; an expired or initialized account is not treated as active here.
        return isStatusCodeActive(account);
    }

    /**
     * 有効・期限切れ・初期化済のいずれかのアカウントか判定する。
     */
    public static boolean isActiveOrExpiredOrInitializedAccount(I2Account account) {
        // Accepts ACTIVE, EXPIRED or INITIALIZED; any other code, such as UNREGISTERED, fails.
        return isStatusCodeActive(account) || isStatusCodeExpired(account) || isStatusCodeInitialized(account);
    }

    /**
     * ステータスコードが有効か判定する。
     */
    public static boolean isStatusCodeActive(I2Account account) {
        return getStatusCode(account) == Type.AccountStatusCode.ACTIVE;
    }

    /**
     * ステータスコードが初期化済か判定する。
     */
    public static boolean isStatusCodeInitialized(I2Account account) {
        return getStatusCode(account) == Type.AccountStatusCode.INITIALIZED;
    }

    /**
     * ステータスコードが期限切れか判定する。
     */
    public static boolean isStatusCodeExpired(I2Account account) {
        return getStatusCode(account) == Type.AccountStatusCode.EXPIRED;
    }

    /**
     * ステータスコードが期限切れか判定する。（isStatusCodeExpired と同じ）
     */
    public static boolean isStatsuCodeExpired(I2Account account) {
        // Gives the same result as isStatusCodeExpired, and callers may use either name.
        return isStatusCodeExpired(account);
    }

    /**
     * ステータスコードが無効（未登録）か判定する。
     */
    public static boolean isStatusCodeUnregistered(I2Account account) {
        return getStatusCode(account) == Type.AccountStatusCode.UNREGISTERED;
    }

    /**
     * アカウントのステータスコードを取得する。アカウントが無い場合UNKNOWN。
     */
    private static Type.AccountStatusCode getStatusCode(I2Account account) {
        // A null account yields UNKNOWN instead of a NullPointerException, so every predicate
        // accepts null.
        if (account == null) {
            return Type.AccountStatusCode.UNKNOWN;
        }
        // The raw code held by the account is converted by Type.AccountStatusCode.getType before
        // any comparison.
        return Type.AccountStatusCode.getType(account.getAccountStatusCode());
    }
}
