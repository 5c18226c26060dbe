/*
 * Builds SQLite DDL from entity classes by reading their @Table and @Column annotations, and
 * empties every user table of a database. Subclasses call createCreateTableSql and
 * createCreateIndexSql from onCreate and pass the returned strings to execSQL; each string is also
 * written to the debug log. deleteAllTableRecords finds table names in sqlite_master at run time,
 * so it needs no list of tables. dbLockObj is a shared monitor: deleteAllTableRecords holds it for
 * its whole transaction, and other code must synchronize on this same object to be kept out.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.EntityUtil;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;

public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {
    //--------------------------------------
    //  Fields
    //--------------------------------------
    /** デバッグ用タグ */
    private static final String LOG_TAG = "BaseSQLiteOpenHelper";

    //------------------------------
    //--- DB Lock Object
    //------------------------------
    public final Object dbLockObj = new Object();

    //--------------------------------------
    //  Constructors
    //--------------------------------------
    public BaseSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    //--------------------------------------
    //  Methods
    //--------------------------------------

    //------------------------------
    //--- Create Table
    //------------------------------
    protected String createCreateTableSql(Class<?> entityClass) {
        // The entity class must carry @Table, otherwise getAnnotation returns null and the call
        // throws. Columns follow the order EntityUtil.extractColumnFields returns. Two fields
        // mapped to a and b, with the second declared REAL, give for table T: "CREATE TABLE IF NOT
        // EXISTS T ( a TEXT,b REAL);".
        final StringBuilder sb = new StringBuilder();
        final String tableName = entityClass.getAnnotation(Table.class).tableName();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        sb.append(" ( ");
        List<Field> columnFields = EntityUtil.extractColumnFields(entityClass);
        for (Iterator<Field> it = columnFields.iterator(); it.hasNext();) {
            Field field = it.next();
            String columnName = EntityUtil.convertFieldToColumnName(field);
            // TEXT is used both when the field has no @Column and when its columnType is blank, so
            // an explicit empty type never reaches the SQL.
            String columnType = "TEXT";
            Column columnAnnotation = field.getAnnotation(Column.class);
            if (columnAnnotation != null && StringUtil.isNotBlank(columnAnnotation.columnType())) {
                columnType = columnAnnotation.columnType();
            }
            sb.append(columnName);
            sb.append(' ');
            sb.append(columnType);
            // A comma follows every column but the last, and only the last closes the list with
            // ");".
            if (it.hasNext()) {
                sb.append(',');
            } else {
                sb.append(')');
                sb.append(';');
            }
        }
        Log.d(getClass().getSimpleName(), sb.toString());
        return sb.toString();
    }

    protected String createCreateIndexSql(Class<?> entityClass, String... columnNames) {
        // The same @Table precondition applies. The index name joins the table and its columns
        // with underscores, so each distinct column set gets its own name, and IF NOT EXISTS makes
        // a second run harmless. Table T with columns a and b gives "CREATE INDEX IF NOT EXISTS
        // T_a_b_index ON T (a,b);".
        final StringBuilder sb = new StringBuilder();
        final String tableName = entityClass.getAnnotation(Table.class).tableName();
        sb.append("CREATE INDEX IF NOT EXISTS ");
        sb.append(tableName);
        for (String columnName : columnNames) {
            sb.append('_');
            sb.append(columnName);
        }
        sb.append("_index");
        sb.append(" ON ");
        sb.append(tableName);
        sb.append(" (");
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            sb.append(columnName);
            if (i < columnNames.length - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        sb.append(';');
        Log.d(getClass().getSimpleName(), sb.toString());
        return sb.toString();
    }

    //------------------------------
    //--- Delete All
    //------------------------------
    /**
     * Delete all records of all tables
     */
    public void deleteAllTableRecords() {
        // The value returned by Log.lockStart is passed back to Log.lockStop once the lock has
        // been released.
        long startedMS = Log.lockStart(new Throwable().getStackTrace());
        synchronized (dbLockObj) {
            final SQLiteDatabase db = getWritableDatabase();
            Cursor c = null;
            try {
                db.beginTransaction();
                // Lists every table except android_metadata and sqlite_sequence; rows are deleted,
                // while the tables and their indexes stay.
                c = db.rawQuery("select * from sqlite_master WHERE type = 'table' and name != 'android_metadata' and name != 'sqlite_sequence'", new String[] {});
                List<String> tableNameList = SqlUtil.getRawQueryResult(c, "tbl_name");
                for (String tableName : tableNameList) {
                    // A null where clause deletes every row, and ret is the number of rows
                    // removed.
                    int ret = db.delete(tableName, null, new String[] {});
                    Log.d(LOG_TAG, "delete all records from " + tableName + ". ret = " + ret);
                }
                // This is reached only when every delete succeeded; if one throws, endTransaction
                // below rolls all of them back.
                db.setTransactionSuccessful();
            } finally {
                if (c != null) {
                    c.close();
                }
                // beginTransaction is inside the try, so if it fails there is no transaction to
                // end.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), startedMS);
    }
}
