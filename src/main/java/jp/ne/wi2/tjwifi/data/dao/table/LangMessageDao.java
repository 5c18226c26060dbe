/*
 * Stores per-language message strings in the lang_message table of the other database, keyed by
 * message_id and lang_code. Single-row methods look rows up by that pair and read or rewrite them
 * under dbLockObj, while insert reads the new row back by ROWID to return its id. selectAll turns
 * one language's rows into a message_id-to-message map. insertAllDictionaryData bulk-loads CSV
 * records in batches, each in its own transaction, and expands escaped newlines and the app name
 * placeholder. countAll, isExistsLangMessage and dropDataBase check for the stored data or clear
 * it.
 */
package jp.ne.wi2.tjwifi.data.dao.table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.annotation.SQLiteTransaction;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.data.dao.base.OtherBaseDao;
import jp.ne.wi2.tjwifi.data.entity.table.LangMessage;

import org.apache.commons.csv.CSVRecord;

/**
 * 多言語テーブルのデータベースアクセスオブジェクト。
 *
 */
public class LangMessageDao extends OtherBaseDao<LangMessage> {

    private static final String LOG_TAG = "LangMessageDao";

    /**
     * 多言語レコードを作成する。
     *
     * @param langMessage 多言語テーブルレコード
     * @return messageId
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public String insert(LangMessage langMessage) {

        long lastRowId = -1;
        synchronized (dbLockObj) {
            // The value from super.insert is used as the new row's ROWID in the lookup below.
            lastRowId = super.insert(langMessage);
        }

        synchronized (dbLockObj) {
            String[] param = {String.valueOf(lastRowId)};
            // Reading the row back returns its id column rather than the ROWID; if no row has that
            // ROWID, null is returned.
            List<LangMessage> list = select("ROWID = ? ", param, null, null);

            if (!list.isEmpty()) {
                LangMessage entity = list.get(0);
                return entity.getId();
            }
        }

        return null;

    }

    /**
     * 多言語の定義を更新する。
     *
     * @param id       ID
     * @param langCode 言語コード
     * @param message  値
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public void update(String id, String message, String langCode) {
        List<LangMessage> list;

        synchronized (dbLockObj) {
            // Parameters are bound as id then langCode even though the signature lists message
            // second. Every matching row is rewritten, and no match writes nothing.
            list = select("message_id = ? AND lang_code = ? ", new String[]{id, langCode}, null, null);
        }

        for (LangMessage entity : list) {
            entity.setMessage(message);
            synchronized (dbLockObj) {
                super.update(entity);
            }
        }
    }

    /**
     * 多言語の定義を追加・更新する。
     *
     * @param id       ID
     * @param langCode 言語コード
     * @param message  値
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public void insertOrUpdate(String id, String message, String langCode) {
        List<LangMessage> list;

        synchronized (dbLockObj) {
            list = select("message_id = ? AND lang_code = ? ", new String[]{id, langCode}, null, null);
        }

        // If no row exists for the pair, a new one is inserted; the loop below then runs over the
        // empty list, so the row is not also updated.
        if (list.isEmpty()) {
            LangMessage newEntity = new LangMessage();
            newEntity.setMessageId(id);
            newEntity.setMessage(message);
            newEntity.setLangCode(langCode);

            synchronized (dbLockObj) {
                super.insert(newEntity);
            }

        }

        // When rows exist, each one gets the new message, so several rows with the same pair are
        // all updated.
        for (LangMessage entity : list) {
            entity.setMessage(message);
            synchronized (dbLockObj) {
                super.update(entity);
            }
        }
    }

    /**
     * 多言語のレコードを取得する。
     *
     * @param id       ID
     * @param langCode 言語コード
     * @return レコード
     */
    public LangMessage select(String id, String langCode) {

        synchronized (dbLockObj) {
            String[] params = {id, langCode};
            List<LangMessage> list = super.select("message_id = ? AND lang_code = ? ", params, null, null);
            if (!list.isEmpty()) {
                // Only the first match is returned; no match gives null.
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * 指定した言語のレコードをまとめて取得する。
     *
     * @param langCode 言語コード
     * @return 取得した多言語のID-ValueのHashMap
     */
    public Map<String, String> selectAll(String langCode) {

        Map<String, String> map = new HashMap<String, String>();
        List<LangMessage> list;

        synchronized (dbLockObj) {
            String[] params = {langCode};
            list = select("lang_code = ? ", params, null, null);
        }

        for (LangMessage entity : list) {
            // If two rows share a message_id, the later one read overwrites the earlier in the
            // map; an unknown langCode gives an empty map.
            map.put(entity.getMessageId(), entity.getMessage());
        }
        return map;
    }

    /**
     * 多言語テーブルレコード数を数える。
     *
     * @return 多言語テーブルレコード数
     */
    @Override
    public int countAll() {
        synchronized (dbLockObj) {
            // A null where clause and null arguments count every row in the table.
            return super.countAll(null, null);
        }
    }

    /**
     * 多言語テーブルのレコード件数が0以外か確認する。
     *
     * @return true：0以外（マスターが存在する場合）、false：0件（マスターが未作成の場合）
     */
    public boolean isExistsLangMessage() {
        synchronized (dbLockObj) {
            // A LIMIT of "1" reads at most one row, which is enough to tell an empty table from a
            // non-empty one.
            List<LangMessage> list = select(null, null, null, "1");
            return list.size() > 0;
        }
    }

    /**
     * 言語削除
     *
     * @param id       ID
     * @param langCode 言語コード
     */
    @SQLiteTransaction(dbName = SQLiteTransaction.DbName.OTHER, isExclusive = false)
    public void delete(String id, String langCode) {

        synchronized (dbLockObj) {
            String[] params = {id, langCode};
            // Removes every row with this message_id and lang_code; no match deletes nothing.
            super.delete("message_id = ? AND lang_code = ? ", params);
        }
    }

    /**
     * 多言語データベース削除
     */
    public void dropDataBase() {
        synchronized (dbLockObj) {
            super.dropTables();
        }
    }

    /**
     * 言語データをまとめてDBに登録する。
     *
     * @param parser 言語データのCSVレコード一覧
     * @return 登録件数
     */
    public int insertAllDictionaryData(List<CSVRecord> parser) {

        // A null list returns 0; an empty list skips the loop and also returns 0.
        if (parser == null) {
            return 0;
        }

        if (getDb() == null) {
            return 0;
        }

        // The app name is read once and reused for every record's placeholder.
        String appName = TjwifiApp.getContext().getString(R.string.app_name);

        String sql = "INSERT INTO lang_message ("
				+ "message_id,"
				+ "lang_code,"
				+ "message,"
				+ "insert_timestamp,"
				+ "update_timestamp"
				+ ") VALUES ";

        synchronized (dbLockObj) {
            int inserted = 0;
            // Transactionを有効にする
            try {
                // Batches are 100 rows of 5 values each. For 250 records the batches are 100, 100
                // and 50 rows, binding 500, 500 and 250 values, and each batch is committed on its
                // own.
                for (int offset = 0; offset < parser.size();) {

                    if (getDb().isOpen() && !getDb().inTransaction()) {
                        getDb().beginTransaction();
                    }

                    // 100件ずつまとめてINSERTする
								final int SPLIT_SIZE = 100;

                    StringBuilder bulkSql = new StringBuilder(sql);

                    String[] params = new String[Math.min(parser.size() - offset, SPLIT_SIZE) * 5];

                    long current = DateUtil.now().getTime();

                    String message;

                    for (int cnt = 0; cnt < SPLIT_SIZE && offset < parser.size(); cnt++, offset++) {
                        bulkSql.append("(?,?,?,?,?),");
                        int idx = 0;
                        // CSV column 0 is the message_id, column 2 the lang_code and column 1 the
                        // message text, so the file's column order differs from the insert's.
                        params[cnt * 5 + idx++] = parser.get(offset).get(0);
                        params[cnt * 5 + idx++] = parser.get(offset).get(2);
                        message = parser.get(offset).get(1);
                        // Turns the two characters backslash and n into a real newline, then puts
                        // the app name wherever $name$ appears.
                        message = message.replace("\\n", "\n");
                        message = message.replace("$name$", appName);
                        params[cnt * 5 + idx++] = message;
                        params[cnt * 5 + idx++] = String.valueOf(current);
                        params[cnt * 5 + idx] = String.valueOf(current);
                    }
                    bulkSql.deleteCharAt(bulkSql.length() - 1);         // 最後のコンマを削除
                    getDb().execSQL(bulkSql.toString(), params);

                    // Transactionを有効にする
                    if (getDb().isOpen() && getDb().inTransaction()) {
                        getDb().setTransactionSuccessful();
                        getDb().endTransaction();
                        // The count advances only when this batch was committed here, so inserted
                        // can lag behind offset if no transaction was open.
                        inserted = offset;
                    }
                }

            } finally {
                // A batch that threw before setTransactionSuccessful is rolled back by this
                // endTransaction.
                if (getDb().isOpen() && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
                // Returning from finally discards any exception from a batch, so the caller gets
                // the committed count and no error.
                return inserted;
            }
        }
    }

}
