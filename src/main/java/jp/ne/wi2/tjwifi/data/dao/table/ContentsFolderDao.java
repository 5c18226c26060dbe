/*
 * Reads and inserts rows of the contents_folder table, where each row holds a folder name, a color
 * and two timestamps. The read methods call the inherited select directly, without taking
 * dbLockObj. insertAll takes the lock and writes batches of up to 100 rows, each committed in its
 * own transaction, and brackets the locked section with Log.lockStart and Log.lockStop.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsFolder;
import jp.ne.wi2.tjwifi.kotlin.DateUtil;

/**
 * コンテンツフォルダテーブル用Daoクラス
 * 
 * 
 * 
 */
public class ContentsFolderDao extends ContentsBaseDao<ContentsFolder> {

    /**
     * フォルダ色でコンテンツフォルダを検索し、リストを返す。
     * 
     * @param folderColor フォルダ色
     * @return リスト<コンテンツフォルダ>
     */
    public List<ContentsFolder> selectContentsFolderByColor(String folderColor) {
        // Several folders may share a color, so a list is returned.
        return select("color = ?", new String[] { folderColor }, null, null);
    }

    /**
     * 全コンテンツフォルダを検索し、リストを返す。
     * 
     * @return リスト<コンテンツフォルダ>
     */
    public List<ContentsFolder> selectAllContentsFolder() {
        return select(null, null, null, null);
    }

    /**
     * コンテンツフォルダが存在しているか。
     * 
     * @return boolean
     */
    public boolean isExistsContentsFolder() {
        // Passes the limit "1" to select, so existence is checked without loading the whole table.
        return (select(null, null, null, "1").size() > 0);
    }

    /**
     * 複数データの挿入処理<br/>
     * コンテンツフォルダ情報を挿入<br/>
     * 
     * @param contentsFolderList 挿入データのリスト
     * @return 保存したコンテンツフォルダ数
     */
    public int insertAll(List<ContentsFolder> contentsFolderList) {
        // Null or empty input returns 0 before any lock or log call is made.
        if (contentsFolderList == null || contentsFolderList.size() == 0) {
            return 0;
        }
        if (getDb() == null) {
            // DBインスタンス取得エラー
            return 0;
        }
        // The start value returned by lockStart is handed back to lockStop after the synchronized
        // block.
        long start = Log.lockStart(new Throwable().getStackTrace());

        synchronized (dbLockObj) {
            int recordNum = 0;
            try {
                while (recordNum < contentsFolderList.size()) {
                    // A transaction is begun only when none is already active on an open handle.
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO ");
                    sql.append("contents_folder");
                    sql.append(" (");
                    sql.append("name,");
                    sql.append("color,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(")");
                    sql.append(" VALUES ");

                    // 1回のINSERTで挿入する最大レコード数は100
                    String[] params = new String[4 * Math.min(contentsFolderList.size() - recordNum,
                            100)];
                    // All rows in one batch share this currentTime for both of their timestamp
                    // columns.
                    long currentTime = DateUtil.now().getTime();

                    int execQueryRecordNum = 0;
                    while (execQueryRecordNum < 100
                            && recordNum < contentsFolderList.size()) {
                        sql.append("(?,?,?,?");
                        sql.append(")");
                        sql.append(",");

                        // Row k of a batch uses slots 4k to 4k+3. For example, 150 folders become
                        // a 100-row statement with 400 params and a 50-row statement with 200.
                        int baseIndex = 4 * execQueryRecordNum;

                        params[baseIndex] = contentsFolderList.get(recordNum).getName();
                        params[baseIndex + 1] = contentsFolderList.get(recordNum).getColor();
                        params[baseIndex + 2] = String.valueOf(currentTime);
                        params[baseIndex + 3] = String.valueOf(currentTime);

                        execQueryRecordNum++;
                        recordNum++;
                    }
                    // Drops the trailing comma after the last placeholder group.
                    sql.deleteCharAt(sql.length() - 1);

                    getDb().execSQL(sql.toString(), params);

                    // Commits each batch on its own before the next batch is built.
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                }
            } finally {
                // There is no catch, so an exception propagates once this block has ended any
                // uncommitted transaction, and the lockStop call below is skipped.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        // On normal completion the full input size is returned, because every batch was executed.
        return contentsFolderList.size();
    }
}
