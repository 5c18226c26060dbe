package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.List;

import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.BigCategory;

/**
 * DAO for the big_category table in the contents database.
 */
public class BigCategoryDao extends ContentsBaseDao<BigCategory> {

    /**
     * Bulk insert in statements of up to 100 rows with 5 parameters each, every batch committed in
     * its own transaction. Earlier batches stay if a later one fails. Returns 0 for null, empty or
     * no database; otherwise the number of rows in committed batches.
     */
    public int insertAll(List<BigCategory> list) {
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
                    sql.append("INSERT INTO big_category (big_category_code,language,big_category_name,insert_timestamp,"
                            + "update_timestamp) VALUES ");
                    String[] bindArgs = new String[Math.min(list.size() - total, 100) * 5];
                    long now = DateUtil.now().getTime();
                    while (processed < 100 && total < list.size()) {
                        sql.append("(?,?,?,?,?),");
                        bindArgs[processed * 5] = list.get(total).getBigCategoryCode();
                        bindArgs[processed * 5 + 1] = list.get(total).getLanguage();
                        bindArgs[processed * 5 + 2] = list.get(total).getBigCategoryName();
                        bindArgs[processed * 5 + 3] = String.valueOf(now);
                        bindArgs[processed * 5 + 4] = String.valueOf(now);
                        total++;
                        processed++;
                    }
                    // Removes the comma after the final "(?,?,?,?,?)" group.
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
