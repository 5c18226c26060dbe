/*
 * Manages tips rows in the other database: single inserts, a full delete, lookup by id and
 * language, icon path updates and a batched bulk insert. Each database call runs inside a
 * synchronized block on the shared dbLockObj, bracketed by Log.lockStart and Log.lockStop. The
 * bulk insert builds multi-row INSERT statements itself and runs them with execSQL on getDb(),
 * opening and committing one transaction per batch instead of going through the base insert.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.OtherBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.Tips;

public class TipsDao extends OtherBaseDao<Tips> {
    /**
     * 説明 : Tipsを登録する
     * @param tips_ : 登録するTips
     */

    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public void insert(Tips tips_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        synchronized (dbLockObj) {
            super.insert(tips_);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//
    }

    /**
     * 説明 : 設定済みTips通知を全件削除する
     * @return int
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public int deleteAll() {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        int deleteCount = 0;
        synchronized (dbLockObj) {
            // A null selection with null arguments puts no condition on the delete, and the count
            // the base delete reports is returned.
            deleteCount = super.delete(null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//
        return deleteCount;
    }

    /**
     * 説明 : IDと言語を指定してTipsを取得する
     * @param id_       : ID
     * @param language_ : 言語
     * @return Tips
     */
    public Tips selectById(String id_, String language_) {
        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        Tips selectTips = null;
        synchronized (dbLockObj) {
            selectTips = selectOne("id = ? AND language = ? ", new String[]{id_, language_}, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//
        return selectTips;
    }

    /**
     * 説明 : 指定IDのレコードのアイコン画像パスを更新する
     * @param id_     : ID
     * @param iconImagePath_ : アイコン画像パス
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public void updateIconImagePath(String id_, String iconImagePath_) {
        long start;
        //---- START OF Monitor Synchronized ----//
        start = Log.lockStart(new Throwable().getStackTrace());
        List<Tips> list;
        synchronized (dbLockObj) {
            // The filter has no language condition, so every row with this id is updated, whatever
            // its language.
            list = select("id = ?", new String[]{id_}, null, null);
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//

        for (Tips tips : list) {
            tips.setIconImagePath(iconImagePath_);
            // The lock is taken again for each row's update, rather than once for the whole loop.
            start = Log.lockStart(new Throwable().getStackTrace());
            synchronized (dbLockObj) {
                super.update(tips);
            }
            Log.lockStop(new Throwable().getStackTrace(), start);
        }
    }

    /**
     * 複数のTipsを一括で登録する
     *
     * @param tipsList
     * @return int
     */
    public int insertAll(List<Tips> tipsList) {
        // Null or empty input, or a missing database handle, returns 0 without taking the lock or
        // opening a transaction.
        if (tipsList == null || tipsList.size() == 0 || getDb() == null) {
            return 0;
        }

        //---- START OF Monitor Synchronized ----//
        long start = Log.lockStart(new Throwable().getStackTrace());
        int insertCount;
        synchronized (dbLockObj) {

            try {

                // 処理量が多い場合は、コミット単位を90件に制限する
                int offset = 0;


                // Rows are inserted in batches of at most 90, each batch in its own transaction.
                // For example, 250 tips give batches of 90, 90 and 70; if the third batch fails,
                // the first 180 rows stay committed.
                while(offset < tipsList.size()) {
                    // トランザクション開始
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        // A transaction begins only if none is already open on the connection, and
                        // each pass of the loop commits its batch before the next pass begins.
                        getDb().beginTransaction();
                    }

                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO tips (");
                    sql.append("icon_image_url,");
                    sql.append("icon_image_path,");
                    sql.append("title,");
                    sql.append("tips_type_id,");
                    sql.append("description,");
                    sql.append("url,");
                    sql.append("language,");
                    sql.append("target_kbn,");
                    sql.append("view_kbn,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(") VALUES ");

                    // Each row binds 11 values, one per column listed above, so a full batch of
                    // 90 rows binds 990.
                    int maxCount = Math.min(tipsList.size() - offset, 90);
                    String[] params = new String[maxCount * 11];

                    // One timestamp is taken per batch, so all rows in a batch share the same
                    // insert and update time.
                    long now = DateUtil.now().getTime();

                    // offset moves forward with cnt, so each pass ends pointing at the first row
                    // of the next batch; with 250 rows the passes end at 90, 180 and 250.
                    for (int cnt = 0; cnt < maxCount && offset < tipsList.size(); cnt++, offset++) {
                        sql.append("(?,?,?,?,?,?,?,?,?,?,?),");
                        params[cnt * 11 + 0] = tipsList.get(offset).getIconImageUrl();
                        params[cnt * 11 + 1] = tipsList.get(offset).getIconImagePath();
                        params[cnt * 11 + 2] = tipsList.get(offset).getTitle();
                        params[cnt * 11 + 3] = tipsList.get(offset).getTipsTypeId();
                        params[cnt * 11 + 4] = tipsList.get(offset).getDescription();
                        params[cnt * 11 + 5] = tipsList.get(offset).getUrl();
                        params[cnt * 11 + 6] = tipsList.get(offset).getLanguage();
                        params[cnt * 11 + 7] = tipsList.get(offset).getTargetKbn();
                        params[cnt * 11 + 8] = tipsList.get(offset).getViewKbn();
                        params[cnt * 11 + 9] = String.valueOf(now);
                        params[cnt * 11 + 10] = String.valueOf(now);
                    }

                    // Drops the comma after the last value group, so "(...),(...)," becomes
                    // "(...),(...)".
                    sql.deleteCharAt(sql.length() - 1);
                    getDb().execSQL(sql.toString(), params);

                    // コミット
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        // Marking the transaction successful before ending it commits the batch;
                        // ending it without the mark would roll it back.
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                }

            } finally {
                // If execSQL throws, the batch's transaction is still open at this point. It is
                // ended without the success mark, which rolls back that batch while the exception
                // propagates.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
            // This line is reached only after every batch ran, so the list size equals the number
            // of rows inserted.
            insertCount = tipsList.size();
        }
        Log.lockStop(new Throwable().getStackTrace(), start);
        //-----  END OF Monitor Synchronized  -----//
        return insertCount;
    }
}
