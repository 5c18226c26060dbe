/*
 * Checks an account API result code and, when it is not a success, records it and tells the rest
 * of the app. A failure is written to both the log and the debug log, then announced as the
 * account-changed broadcast carrying the screen ID and the raw result code as extras.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;
import android.content.Intent;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.exception.ApiAccessorException;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger;

/**
 * API エラーユーティリティ
 */
public final class ApiErrorUtil {

    private static final String LOG_TAG = ApiErrorUtil.class.getSimpleName();

    /** ブロードキャストの追加情報: 処理ID */
    public static final String EXTRA_SCREEN_ID = "screenId";

    /** ブロードキャストの追加情報: 結果コード */
    public static final String EXTRA_RESULT_CODE = "resultCode";

    /**
     * プライベートコンストラクタ
     */
    private ApiErrorUtil() {
        // インスタンス生成させない
    }

    /**
     * アカウント関連APIの結果コードを確認する。<br>
     * 正常以外の結果コードはログに記録し、アカウント状態の変更を通知する（AccountStatusUtil.ACCOUNT_CHANGED_ACTION）。
     *
     * @param context コンテキスト
     * @param screenId 処理ID（"B_01" 等）
     * @param resultCode APIの結果コード
     */
    public static void checkAccountApiResult(Context context, String screenId, String resultCode)
            throws ApiAccessorException {
        // The raw string is what goes into the message and the extras; the enum only decides
        // success and supplies its name for the log text.
        Type.ApiResultCode code = Type.ApiResultCode.getType(resultCode);
        if (code.isSuccess()) {
            return;
        }
        String message = "API エラー screenId=" + screenId + ", resultCode=" + resultCode + " (" + code.name() + ")";
        Log.w(LOG_TAG, message);
        DebugLogger.getInstance().addDebugLog(message);

        Intent intent = new Intent(AccountStatusUtil.ACCOUNT_CHANGED_ACTION);
        // Setting the package limits delivery to this app's own receivers, so other apps never see
        // the screen ID or result code.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SCREEN_ID, screenId);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        context.sendBroadcast(intent);
    }
}
