/*
 * Reads this app's own package data and builds the User-Agent strings and IPv4 text used around
 * network calls. getPackageInfo logs the exception and returns null when the package manager
 * cannot find the app. getVersionName and getVersionCode read their field straight from that
 * result.
 */
package jp.ne.wi2.tjwifi.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * パッケージユーティリティ
 */
public final class PackageUtil {

    private static final String LOG_TAG = PackageUtil.class.getSimpleName();
    /**
     * プライベートコンストラクタ
     */
    private PackageUtil() {
        // インスタンス生成させない
    }

    /**
     * パッケージ情報を取得します。
     * @param context コンテキスト
     * @return パッケージ情報
     */
    @Nullable
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo result = null;
        PackageManager pm = context.getPackageManager();
        try {
            // GET_META_DATA also fills the application's meta-data bundle alongside versionName
            // and versionCode.
            result = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e(LOG_TAG, nnfe.getMessage(), nnfe);
        }
        return result;
    }

    /**
     * User-Agentを取得します。
     * @param context コンテキスト
     * @return User-Agent
     */
    public static String getApiUserAgent(@NonNull Context context) {
        // A null EPID becomes empty, so the string then ends in "EPID=". The OS release goes
        // inside the parentheses and the version name follows them.
        String epid = StringUtil.nullToDefault(Profile.getI2Account().getEpid(), "");
        return String
                .format(
                        "Wi2Connect,TRAVEL JAPAN(Android; %s) %s APPLICATION_ID=%s EPID=%s",
                        Build.VERSION.RELEASE,
                        getVersionName(context),
                        ApplicationIdUtil.getApplicationId(),
                        epid);
    }

    /**
     * バージョン名を取得します。
     * @param context コンテキスト
     * @return バージョン名
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * バージョン番号を取得します。
     * @param context コンテキスト
     * @return バージョン番号
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Wi2アクセスポイントAPI用の User-Agent を取得します。
     *
     * @return User-Agent
     */
    public static String getWi2APUserAgent() {
        return "Wi2Connect (Android)";
    }

    /**
     * IPアドレスを文字列に変換します。
     * @param ipv4Address int形式のIPアドレス
     * @return IPアドレス
     */
    public static String getIpV4String(int ipv4Address) {
        return Formatter.formatIpAddress(ipv4Address);
    }
}
