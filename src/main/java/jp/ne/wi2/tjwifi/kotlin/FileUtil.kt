/*
 * Static helpers for stored content files: checking existence, clearing a data directory and
 * building map-file cache paths. Each path-taking method resolves its argument through the common
 * FileUtil.getContentsFullPath, so callers pass relative paths. deleteDataFile calls existsFile
 * first, and both resolve the same full path. @JvmStatic exposes the profile picture constants as
 * static members for Java callers.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.util.Log
import java.io.File
import jp.ne.wi2.tjwifi.common.util.StringUtil

class FileUtil {
    companion object {
        /**
         * Inside the companion, this is the companion object, so the tag is the companion class's
         * canonical name.
         */
        val TAG = this.javaClass.canonicalName
        @JvmStatic
        val PROFILE_PICTURE = "profile/picture"
        @JvmStatic
        val PROFILE_PICTURE_COMMON_PATH = "profile"

        /**
         * データファイル削除(普通の削除だとDBファイルや設定ファイル等も削除されてしまうので削除対象となるファイルをの情報を指定して削除を行う。)
         * @param filePath ファイルパス
         * @return true ファイルが存在しない/ファイルの削除に成功した場合
         */
        @JvmStatic
        fun deleteDataFile(filePath: String): Boolean {
            var result = false
            // A missing path counts as success, so repeated calls return true.
            if (!FileUtil.existsFile(filePath)) {
                result = true
            } else {
                var ret = true
                // Only the directory's children are removed; the directory itself stays.
                val fullPath = getContentsFullPath(filePath)
                val dir = File(fullPath)
                val targets = ArrayList<String>()
                // Names are collected before any deletion, and an entry named io.repro.android is
                // skipped.
                for ( name in dir.list()) {
                    if (name != "io.repro.android") {
                        targets.add(name)
                    }
                }
                for (_path in targets) {
                    Log.i(TAG, "$_path を削除します。")
                    val file = File(dir, _path)
                    // A failed entry makes the result false, but the loop still tries the
                    // remaining entries.
                    if (!file.deleteRecursively()) {
                        ret = false
                    }
                }
                result = ret
            }
            return result
        }

        /**
         * ファイル存在確認
         * @param filePath ファイルパス
         * @return true ファイルが存在する
         */
        @JvmStatic
        fun existsFile(filePath: String): Boolean {
            val fullPath = getContentsFullPath(filePath)
            val file = File(fullPath)
            val result = file.exists()
            return result
        }

        /**
         * コンテンツのフルパスを作成する
         * @param filePath ファイルのパス
         *
         * @return ファイルのフルパス(指定したファイルパスが空の場合は空文字を返す)
         */
        @JvmStatic
        fun getContentsFullPath(filePath:String):String {
            return jp.ne.wi2.tjwifi.common.util.FileUtil.getContentsFullPath(filePath)
        }

        /**
         * Both IDs non-blank gives cacheDir/mapfile/sponsorId/orgContentId. A blank sponsorId
         * gives cacheDir/mapfile/orgContentId, for example "/mapfile/42". A blank orgContentId
         * gives "" even when sponsorId is set.
         */
        @JvmStatic
        fun createMapFilePath(sponsorId: String, orgContentId: String): String {
            var mapMaterialDir: String
            if (StringUtil.isNotBlank(sponsorId) && StringUtil.isNotBlank(orgContentId)) {
                mapMaterialDir = SystemUtil.getCacheDir() + "/mapfile/" + sponsorId + "/" + orgContentId
            } else if (StringUtil.isNotBlank(orgContentId)) {
                mapMaterialDir = SystemUtil.getCacheDir() + "/mapfile/" + orgContentId
            } else {
                mapMaterialDir = ""
            }
            return mapMaterialDir
        }
    }
}
