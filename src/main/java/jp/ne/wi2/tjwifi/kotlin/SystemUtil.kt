/*
 * Exposes device facts, app package details and storage paths as static calls that Java code can
 * reach without going through Companion. No state is kept: each call reads a Build field or asks
 * PackageUtil, FileUtil, BackgroundService or the common-package SystemUtil. Calls that need a
 * Context use the app-wide one from TjwifiApp.getContext().
 */
package jp.ne.wi2.tjwifi.kotlin

import android.os.Build

import java.util.Date

import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.util.PackageUtil

class SystemUtil {

    companion object{

        /**
         * JvmStatic turns every companion method here into a real static method on SystemUtil for
         * Java callers.
         */
        @JvmStatic
        public fun getSystemVersion(): String{
            return Build.VERSION.RELEASE
        }


        @JvmStatic
        fun getModel(): String{
            return Build.MODEL
        }

        @JvmStatic
        public fun hasSim(): Boolean{
            // A SIM is present when checkSimAbsent reports false.
            return !jp.ne.wi2.tjwifi.common.util.SystemUtil.checkSimAbsent(TjwifiApp.getContext())
        }

        @JvmStatic
        fun isLocationServicesEnabled(): Boolean{
            return BackgroundService.isLocationServiceEnabled()
        }

        @JvmStatic
        fun getDocumentDir(): String {
            return FileUtil.getContentsFullPath("DocumentDirectory")
        }

        @JvmStatic
        fun getLibraryDir(): String {
            return FileUtil.getContentsFullPath("LibraryDirectory")
        }

        @JvmStatic
        fun getApplicationVersion(): String {
            return PackageUtil.getVersionName(TjwifiApp.getContext())
        }

        @JvmStatic
        fun getApplicationBuild(): String {
            // The version code is returned as its decimal text, for example 42 becomes "42";
            // getApplicationBuildToInt returns the same number as an Int.
            return PackageUtil.getVersionCode(TjwifiApp.getContext()).toString()
        }

        @JvmStatic
        fun getApplicationBuildToInt(): Int {
            return PackageUtil.getVersionCode(TjwifiApp.getContext())
        }

        @JvmStatic
        fun getApplicationPackage(): String {
            // The !! throws a NullPointerException if getPackageInfo returns null.
            return PackageUtil.getPackageInfo(TjwifiApp.getContext())!!.packageName
        }

        @JvmStatic
        fun getInstallDate(): Date {
            // firstInstallTime is in epoch milliseconds, which is what the Date constructor
            // expects.
            return Date(PackageUtil.getPackageInfo(TjwifiApp.getContext())!!.firstInstallTime)
        }

        @JvmStatic
        fun getCacheDir(): String {
            return ""
        }

        @JvmStatic
        fun isUseCoreSpotlight(): Boolean{
            return false
        }
    }
}
