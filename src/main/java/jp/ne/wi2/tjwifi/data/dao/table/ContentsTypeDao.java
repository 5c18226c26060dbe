/*
 * Reads and inserts rows of the contents_type table, where each row stores a name and two
 * timestamps. The read methods call the inherited select directly, without dbLockObj. insertAll
 * holds the lock while it writes batches of up to 100 rows, each batch a single multi-row INSERT
 * committed in its own transaction.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import android.util.Log;

import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsType;
import jp.ne.wi2.tjwifi.kotlin.DateUtil;

/**
 * コンテンツタイプテーブル用Daoクラス
 * 
 * 
 * 
 */
public class ContentsTypeDao extends ContentsBaseDao<ContentsType> {

    /**
     * IDが対応するコンテンツタイプを返す。
     * 
     * @param contentsTypeId コンテンツタイプID
     * @return リスト<コンテンツタイプ>
     */
    public List<ContentsType> selectContentsTypeById(String contentsTypeId) {
        // Returns a list even for a lookup by id; an empty list means there is no match.
        return select("id = ?", new String[] { contentsTypeId }, null, null);
    }

    /**
     * 名前が対応するコンテンツタイプを返す。
     * 
     * @param contentsTypeName コンテンツタイプ名称
     * @return リスト<コンテンツタイプ>
     */
    public List<ContentsType> selectContentsTypeByName(String contentsTypeName) {
        return select("name = ?", new String[] { contentsTypeName }, null, null);
    }

    /**
     * 全てのコンテンツタイプを返す。
     * 
     * @return リスト<コンテンツタイプ>
     */
    public List<ContentsType> selectAllContentsType() {
        return select(null, null, null, null);
    }

    /**
     * コンテンツタイプが存在しているか。
     * 
     * @return boolean
     */
    public boolean isExistsContentsType() {
        // The limit "1" keeps this check to at most one row.
        return (select(null, null, null, "1").size() > 0);
    }

    /**
     * 複数データの挿入処理<br/>
     * コンテンツタイプ情報を挿入<br/>
     * 
     * @param contentsTypeList 挿入データのリスト
     * @return 保存したコンテンツタイプ数
     */
    public int insertAll(List<ContentsType> contentsTypeList) {
        // Null or empty input, or a missing handle, returns 0 before the lock is taken.
        if (contentsTypeList == null || contentsTypeList.size() == 0) {
            return 0;
        }
        if (getDb() == null) {
            // DBインスタンス取得エラー
            return 0;
        }

        synchronized (dbLockObj) {
            int recordNum = 0;
            int savedNum = 0;
            try {
                while (recordNum < contentsTypeList.size()) {
                    // A transaction is begun only when none is already active on an open handle.
                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO ");
                    sql.append("contents_type");
                    sql.append(" (");
                    sql.append("name,");
                    sql.append("insert_timestamp,");
                    sql.append("update_timestamp");
                    sql.append(")");
                    sql.append(" VALUES ");

                    // 1回のINSERTで挿入する最大レコード数は100
                    String[] params = new String[3
                            * Math.min(contentsTypeList.size() - recordNum,
                            100)];
                    // All rows in one batch share this currentTime for both of their timestamp
                    // columns.
                    long currentTime = DateUtil.now().getTime();

                    int execQueryRecordNum = 0;
                    while (execQueryRecordNum < 100
                            && recordNum < contentsTypeList.size()) {
                        sql.append("(?,?,?");
                        sql.append(")");
                        sql.append(",");

                        // Row k of a batch fills slots 3k to 3k+2, in the order name,
                        // insert_timestamp, update_timestamp.
                        int baseIndex = 3 * execQueryRecordNum;

                        params[baseIndex] = contentsTypeList.get(recordNum).getName();
                        params[baseIndex + 1] = String.valueOf(currentTime);
                        params[baseIndex + 2] = String.valueOf(currentTime);

                        execQueryRecordNum++;
                        recordNum++;
                    }
                    // Drops the trailing comma after the last placeholder group.
                    sql.deleteCharAt(sql.length() - 1);

                    getDb().execSQL(sql.toString(), params);

                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                    }
                    // savedNum moves up only after a batch commits. With 250 types the batches
                    // hold 100, 100 and 50 rows, so a failure in the third batch returns 200.
                    savedNum = recordNum;
                }
            } catch (Throwable e) {
                // The failure is logged and not rethrown; the caller sees it only as a return
                // value smaller than the list size.
                Log.e("ContentsTypeDao", "insertAll failed", e);
            } finally {
                // Ends a transaction left open by the failing batch without marking it successful,
                // which rolls back that batch's rows.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
            // Once past the guards, this returns the number of rows in batches that were committed.
            return savedNum;
        }
    }
}
