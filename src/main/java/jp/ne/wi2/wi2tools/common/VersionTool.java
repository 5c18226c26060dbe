/*
 * Reads device and package facts from the Android framework: OS release, model, the version name
 * of this or another installed package, whether location permission is granted or notifications
 * are enabled, and API-level checks for Marshmallow, Nougat and Oreo. Each method is a separate
 * static query with no shared state.
 */
package jp.ne.wi2.wi2tools.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

public class VersionTool {
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(android.content.Context context) {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays N/A if the package manager cannot find this app's own package.
        String versionName = "N/A";
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getModuleVersion(android.content.Context context, String name) {

        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            // An unknown package name leaves the empty string instead of throwing.
            versionName = packageManager.
                    getPackageInfo(name, PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean getPermissionLocation(Context context) {

        boolean permission = true;
        // Before API 23 permissions are granted at install, so the result stays true; from API 23
        // on, it is true if fine or coarse location is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                permission = false;
            }
        }
        return permission;
    }

    public static boolean getPermmisionPush(Context context) {
        // True unless the user has blocked notifications for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean checkOreo() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    public static boolean checkNougat() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    public static boolean checkMarshmallow() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }
}
