/*
 * Reads SIM state, the mobile country code and the subscriber ID through TelephonyManager,
 * fetching the service from the given Context on each call. A missing service is treated as no SIM
 * and unknown values, so checkSimAbsent gives true and the other two give null.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import jp.ne.wi2.tjwifi.common.log.Log;

/**
 * 端末情報ユーティリティ（SIM）
 */
public final class SystemUtil {

    private static final String LOG_TAG = SystemUtil.class.getSimpleName();

    /** MCCの桁数 */
    private static final int MCC_LENGTH = 3;

    /**
     * プライベートコンストラクタ
     */
    private SystemUtil() {
        // インスタンス生成させない
    }

    /**
     * SIMが挿入されていないか判定する。
     *
     * @param context コンテキスト
     * @return SIMが無い場合true
     */
    public static boolean checkSimAbsent(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return true;
        }
        int state = tm.getSimState();
        // An unknown state, such as while the SIM is still loading, also counts as absent.
        return state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * MCC（モバイル国コード）を取得する。SIMの値、無い場合は接続中のネットワークの値。
     *
     * @param context コンテキスト
     * @return MCC（例: "440"）。取得できない場合null
     */
    public static String getMcc(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return null;
        }
        // Operator strings are the MCC followed by the MNC, so the first three digits are the
        // country code.
        String operator = tm.getSimOperator();
        if (StringUtil.isBlank(operator) || operator.length() < MCC_LENGTH) {
            // Falls back to the registered network, which can differ from the SIM's country while
            // roaming.
            operator = tm.getNetworkOperator();
        }
        if (StringUtil.isBlank(operator) || operator.length() < MCC_LENGTH) {
            return null;
        }
        return operator.substring(0, MCC_LENGTH);
    }

    /**
     * IMSIを取得する。
     *
     * @param context コンテキスト
     * @return IMSI。取得できない（権限が無い場合も含む）場合null
     */
    public static String getImsi(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return null;
        }
        try {
            // Without the phone-state permission the platform throws SecurityException, which
            // becomes null here.
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "IMSIを取得する権限がありません。");
            return null;
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
