/*
 * Opens the history_log.db SQLite file at version 1 and, when the file is first created, builds
 * the HistoryLog and AccessPointHistoryLog tables from their entity classes using the base class's
 * SQL builders. An index on history_log_id of the access-point table is added after both tables
 * exist, since it needs its table.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.data.entity.table.AccessPointHistoryLog;
import jp.ne.wi2.tjwifi.data.entity.table.HistoryLog;

public class HistoryLogSQLiteOpenHelper extends BaseSQLiteOpenHelper{

	public static final String DB_FILE_NAME = "history_log.db";
	private static final int DB_VERSION = 1;
	
	private static final String COLUMN_HISTORY_LOG_ID = "history_log_id";
	
	public HistoryLogSQLiteOpenHelper(Context context){
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		createTableIfNotExists(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	private void createTableIfNotExists(SQLiteDatabase database){
		database.execSQL(this.createCreateTableSql(HistoryLog.class));
		database.execSQL(this.createCreateTableSql(AccessPointHistoryLog.class));
		
		database.execSQL(this.createCreateIndexSql(AccessPointHistoryLog.class, COLUMN_HISTORY_LOG_ID));
	}
}
