/*
 * Stores tips type rows in the other database and looks up a type id by name. Reads and writes
 * synchronize on the shared dbLockObj, but these blocks are not bracketed by Log.lockStart and
 * Log.lockStop. The bulk insert runs batches of up to 100 rows, each in its own transaction, and
 * returns how many rows it committed.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.OtherBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.TipsType;

public class TipsTypeDao extends OtherBaseDao<TipsType> {

    /**
     * 名前を指定してTIPS種別IDを取得する
     *
     * @param  name_
     * @return String
     */
    public String selectTipsId(String name_) {
        //---- START OF Monitor Synchronized ----//
        List<TipsType> list;
        synchronized (dbLockObj) {
            // No sort order is given, so which row counts as the last depends on the order the
            // base select returns; no match yields null.
            list = super.select("name = ? ", new String[]{name_}, null, null);
        }
        //-----  END OF Monitor Synchronized  -----//
        // 複数検索された場合は一番最後を採用する
        return !list.isEmpty() ? list.get(list.size() - 1).getTypeId() : null;
    }

    /**
     * 説明 : TIPS種別を登録する
     * @param tipsType_ : 登録するTIPS種別
     * @return void
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public void insert(TipsType tipsType_) {
        //---- START OF Monitor Synchronized ----//
        synchronized (dbLockObj) {
            super.insert(tipsType_);
        }
        //-----  END OF Monitor Synchronized  -----//
    }

    /**
     * TIPS種別リストにデータが存在するか確認する
     *
     * @return Boolean
     */
    public Boolean checkExistTipsTypeList() {
        //---- START OF Monitor Synchronized ----//
        List<TipsType> tipsTypeList;
        synchronized (dbLockObj) {
            // The limit "1" fetches at most one row, which is enough to tell whether the table is
            // empty.
            tipsTypeList = super.select(null, null, null, "1");
        }
        //-----  END OF Monitor Synchronized  -----//
        return (tipsTypeList.size() > 0);
    }

    /**
     * TIPS種別の複数データをinsertする
     *
     * @param tipsTypeList
     * @return int
     */
    public int insertAll(List<TipsType> tipsTypeList) {
        // Null or empty input, or a missing database handle, returns 0 before the lock is taken.
        if (tipsTypeList == null || tipsTypeList.size() == 0 || getDb() == null) {
            return 0;
        }

        //---- START OF Monitor Synchronized ----//
        synchronized (dbLockObj) {
            int committed = 0;

            try {

                // 処理量が多い場合は、コミット単位を100件に制限する
                int offset = 0;


                while(offset < tipsTypeList.size()) {
                    // トランザクション開始
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO tips_type (");
                    sql.append("type_id,");
                    sql.append("name,");
                    sql.append("language,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(") VALUES ");

                    // Each row binds 5 values, so a full batch binds 500 parameters; 230 rows run
                    // as batches of 100, 100 and 30.
                    int maxCount = Math.min(tipsTypeList.size() - offset, 100);
                    String[] params = new String[maxCount * 5];

                    long now = DateUtil.now().getTime();

                    for (int cnt = 0; cnt < maxCount && offset < tipsTypeList.size(); cnt++, offset++) {
                        sql.append("(?,?,?,?,?),");
                        params[cnt * 5 + 0] = tipsTypeList.get(offset).getTypeId();
                        params[cnt * 5 + 1] = tipsTypeList.get(offset).getName();
                        params[cnt * 5 + 2] = tipsTypeList.get(offset).getLanguage();
                        params[cnt * 5 + 3] = String.valueOf(now);
                        params[cnt * 5 + 4] = String.valueOf(now);
                    }

                    // Removes the trailing comma left by the last value group.
                    sql.deleteCharAt(sql.length() - 1);
                    getDb().execSQL(sql.toString(), params);

                    // コミット
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                        // committed moves forward only after a batch's commit, so it counts rows
                        // already committed; after two full batches it is 200.
                        committed = offset;
                    }
                }

            } catch (Throwable t) {
                // An exception ends the open batch without success, rolling it back. Earlier
                // batches stay committed, and only their row count is returned.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
                return committed;

            } finally {
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
            // Reached only when every batch committed, so the full input size is returned.
            return tipsTypeList.size();
        }
        //-----  END OF Monitor Synchronized  -----//
    }
}
