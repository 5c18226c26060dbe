/*
 * Wipes the app's local data in a fixed order. First it clears the records held by four SQLite
 * helpers, then it deletes every .mbtiles file in the databases directory, then the whole
 * files/cache tree. Any exception stops the sequence and yields false. Cache removal runs only
 * after all .mbtiles deletions have succeeded.
 */
package jp.ne.wi2.tjwifi.service.logic.common.impl;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.CommunicationSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.ContentsSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.ProcessSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.data.dao.WifiMapSQLiteOpenHelper;
import jp.ne.wi2.tjwifi.service.logic.base.BaseLogic;
import jp.ne.wi2.tjwifi.service.logic.common.CommonLogic;

/**
 * 共通系ロジック実装クラス
 */
public class CommonLogicImpl extends BaseLogic implements CommonLogic {

    private static final String LOG_TAG = CommonLogicImpl.class.getSimpleName();

    /**
     * アプリが持つDBの全レコードの削除
     * @return 処理結果
     */
    @Override
    public boolean deleteAllRecords() {
        // An exception from one helper skips the remaining helpers and both file steps, and the
        // catch below turns it into false.
        boolean result = true;
        try {
            Context context = TjwifiApp.getContext();

            // 全テーブルのレコード削除
            CommunicationSQLiteOpenHelper.getInstance(context).deleteAllTableRecords();
            ContentsSQLiteOpenHelper.getInstance(context).deleteAllTableRecords();
            ProcessSQLiteOpenHelper.getInstance(context).deleteAllTableRecords();
            WifiMapSQLiteOpenHelper.getInstance(context).deleteAllTableRecords();

            // *.mbtilesの削除
            result = deleteMbtiles();

            if (result) {
                // キャッシュディレクトリの削除
                result = removeDir(getCacheDir());
            }
        } catch (Exception e) {
            result = false;
            Log.e(LOG_TAG, "DBの削除処理で失敗しました。", e);
        }
        return result;

    }

    /**
     * *.mbtilesの削除
     * @return 処理結果
     */
    private boolean deleteMbtiles() {
        boolean result = true;
        Context context = TjwifiApp.getContext();
        // getDatabasePath only builds a path, so a placeholder file name is enough to locate the
        // databases directory without that file existing.
        File parentDir = context.getDatabasePath("dummy.mbtiles").getParentFile();
        File []targetFiles = parentDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File parent, String filename) {
                if (filename.endsWith(".mbtiles")) {
                    return true;

                } else {
                    return false;
                }
            }
        });

        // listFiles yields null when the directory is missing or unreadable, and that counts as
        // success. Otherwise &= tries every file and reports false if any delete failed.
        if (null != targetFiles) {
            for (File targetFile : targetFiles) {
                result &= targetFile.delete();
            }
        }
        return result;
    }
}
