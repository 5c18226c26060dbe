package jp.ne.wi2.tjwifi.data.dao.table;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsCategory;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsCategoryRelation;

/**
 * DAO for contents_category rows in the contents database.
 */
public class ContentsCategoryDao extends ContentsBaseDao<ContentsCategory> {

    public List<ContentsCategoryRelation> selectByContentsSummaryId(String contentsSummaryId) {
        // contents_summary_id is a column of contents_category_relation, so the relation rows are
        // read. No ORDER BY is given, so rows come in whatever order the database returns.
        if (getDb() == null) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery("SELECT * FROM contents_category_relation WHERE contents_summary_id = ?",
                    new String[]{ contentsSummaryId });
            return SqlUtil.getRawQueryResult(cursor, new ContentsCategoryRelation());
        } finally {
            SqlUtil.closeCursor(cursor);
        }
    }

    public boolean isExistsContentsCategory() {
        // Asks for at most one row, since only existence is checked.
        return (this.select(null, null, null, "1").size() > 0);
    }

    /**
     * Bulk insert of 100 rows with 6 parameters each per statement (600 bound values). Each batch
     * runs in its own transaction, so earlier batches stay if a later one fails. Null, empty or no
     * database returns 0; otherwise the number of rows in committed batches.
     */
    public int insertAll(List<ContentsCategory> list) {
        if (list == null || list.size() == 0 || getDb() == null) {
            return 0;
        }

        int stored = 0;
        synchronized (dbLockObj) {
            try {
                int total = 0;
                while (total < list.size()) {
                    if (getDb().isOpen() && getDb().inTransaction() == false) {
                        getDb().beginTransaction();
                    }

                    int processed = 0;
                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO contents_category (category_code,big_category_code,small_category_code,"
                            + "language,insert_timestamp,update_timestamp) VALUES ");
                    String[] bindArgs = new String[Math.min(list.size() - total, 100) * 6];
                    // One timestamp per batch fills both insert and update time.
                    long now = DateUtil.now().getTime();
                    while (processed < 100 && total < list.size()) {
                        sql.append("(?,?,?,?,?,?),");
                        bindArgs[processed * 6] = list.get(total).getCategoryCode();
                        bindArgs[processed * 6 + 1] = list.get(total).getBigCategoryCode();
                        bindArgs[processed * 6 + 2] = list.get(total).getSmallCategoryCode();
                        bindArgs[processed * 6 + 3] = list.get(total).getLanguage();
                        bindArgs[processed * 6 + 4] = String.valueOf(now);
                        bindArgs[processed * 6 + 5] = String.valueOf(now);
                        total++;
                        processed++;
                    }
                    sql.deleteCharAt(sql.length() - 1);
                    getDb().execSQL(sql.toString(), bindArgs);

                    if (getDb().isOpen() && getDb().inTransaction() == true) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                        stored = total;
                    }
                }
            } catch (Throwable e) {
                // failures are ignored; only the rows of committed batches are counted
            } finally {
                if (getDb().isOpen() && getDb().inTransaction() == true) {
                    getDb().endTransaction();
                }
            }
        }
        return stored;
    }

}
