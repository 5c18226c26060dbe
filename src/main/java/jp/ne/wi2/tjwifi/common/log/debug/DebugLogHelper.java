/*
 * Keeps debug log rows in one SQLite table and gives the rest of the package insert, update,
 * delete, drop-and-recreate and select calls on it through one shared instance. Each call that
 * reaches the database opens a handle with getWritableDatabase or getReadableDatabase and closes
 * it in a finally block, so no handle stays open between calls. onCreate and truncate build the
 * table from the same create statement. select pastes caller-supplied column and condition text
 * into raw SQL and returns the rows in a map keyed by logno, which the logger uses both to find a
 * send row again and to order its export.
 */
package jp.ne.wi2.tjwifi.common.log.debug;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

import jp.ne.wi2.tjwifi.TjwifiApp;

/**
 * Debugログ 永続化クラス
 */
public class DebugLogHelper extends SQLiteOpenHelper
{
	/**
	 * DebugLogger builds its log and gz file paths from this name by replacing ".db", so renaming
	 * it moves those files too.
	 */
	public static final String DB_NAME = "tjw_debug.db";
	public static final String TABLE_NAME = "debug_table";
	/**
	 * Raising this makes Android call onUpgrade, which leaves existing tables untouched; onCreate
	 * runs only when the database file does not yet exist.
	 */
	private static final int DB_VER = 1;

	private DebugLogHelper()
	{
		// The context comes from TjwifiApp, so it must be ready before getInstance is first
		// called.
		super(TjwifiApp.getContext(), DB_NAME, null, DB_VER);
	}


	// Singleton
	private static class SingletonHolder
	{
		/**
		 * Holder idiom: the JVM builds the instance on the first getInstance call, and class
		 * initialization makes that creation happen once even across threads.
		 */
		private static final DebugLogHelper INSTANCE = new DebugLogHelper();
	}
	public static DebugLogHelper getInstance()
	{
		return DebugLogHelper.SingletonHolder.INSTANCE;
	}

	/**
	 * テーブル作成SQL生成
	 */
	private StringBuilder getCreateSQL()
	{
		// logno is the autoincrement row id that select keys its map on and that update conditions
		// match, while seqno is a plain integer the caller fills in. IF NOT EXISTS makes the
		// statement a no-op when the table is already there.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
		sql.append("logno").append(" integer primary key autoincrement");
		sql.append(", ").append("logTime").append(" integer");
		sql.append(", ").append("sendTime").append(" integer");
		sql.append(", ").append("recvTime").append(" integer");
		sql.append(", ").append("seqno").append(" integer");
		sql.append(", ").append("applicationId").append(" text");
		sql.append(", ").append("epid").append(" text");
		sql.append(", ").append("osVersion").append(" text");
		sql.append(", ").append("appVersion").append(" text");
		sql.append(", ").append("modelName").append(" text");
		sql.append(", ").append("permitGPS").append(" text");
		sql.append(", ").append("permitPush").append(" text");
		sql.append(", ").append("deviceToken").append(" text");
		sql.append(", ").append("connectionSSID").append(" text");
		sql.append(", ").append("connectionBSSID").append(" text");
		sql.append(", ").append("rssi").append(" text");
		sql.append(", ").append("logType").append(" text");
		sql.append(", ").append("procName").append(" text");
		sql.append(", ").append("retryNum").append(" integer");
		sql.append(", ").append("args").append(" text");
		sql.append(", ").append("response").append(" text");
		sql.append(", ").append("httpResponseCode").append(" integer");
		sql.append(", ").append("httpStatusCode").append(" integer");
		sql.append(", ").append("responseCode").append(" integer");
		sql.append(");");
		return sql;
	}

	// テーブル作成
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase)
	{
		sqliteDatabase.execSQL(getCreateSQL().toString());
	}

	// テーブル更新
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion)
	{

	}

	/**
	 * Insert処理
	 */
	public long insert(ContentValues values)
	{
		// SQLiteDatabase.insert returns the new row id, which is logno here, or -1 if the insert
		// fails.
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		long seqno;
		try
		{
			seqno = sqliteDatabase.insert(TABLE_NAME, null, values);
		}
		finally
		{
			sqliteDatabase.close();
		}
		return seqno;
	}

	/**
	 * Update処理
	 */
	public long update(ContentValues values, String where)
	{
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		int updateCnt;
		try
		{
			// The condition is used as raw text with no bound arguments, and a null condition
			// updates every row. The int row count is widened to long for the return.
			updateCnt = sqliteDatabase.update(TABLE_NAME, values, where, null);
		}
		finally
		{
			sqliteDatabase.close();
		}
		return updateCnt;
	}

	/**
	 * Delete処理
	 */
	public void delete()
	{
		SQLiteDatabase sqliteDatabase = getWritableDatabase();

		try
		{
			// Only rows whose seqno is 0 or more match. Rows with a negative or NULL seqno stay in
			// the table.
			sqliteDatabase.delete(TABLE_NAME, "seqno>-1", null);
		}
		finally
		{
			sqliteDatabase.close();
		}
	}

	/**
	 * Delete処理
	 */
	public void delete(List<Long> seqnoList)
	{
		// Matches on seqno, not logno. An empty list deletes nothing: its empty where clause
		// would count as no filter.
		if (seqnoList.isEmpty())
		{
			return;
		}
		// Builds one OR term per entry, for example [3, 7] gives "seqno=3 OR seqno=7". The values
		// are Long, so they can be appended directly.
		StringBuilder where = new StringBuilder();
		for (Long seqno : seqnoList)
		{
			// A separator goes only between terms, never before the first.
			if (where.length() > 0)
			{
				where.append(" OR ");
			}
			where.append("seqno=").append(seqno);
		}
		SQLiteDatabase sqliteDatabase = getWritableDatabase();

		try
		{
			sqliteDatabase.delete(TABLE_NAME, where.toString(), null);
		}
		finally
		{
			sqliteDatabase.close();
		}
	}

	/**
	 * Table削除処理後に再作成
	 */
	public void truncate()
	{
		SQLiteDatabase sqliteDatabase = getWritableDatabase();

		try
		{
			// Dropping and recreating the table share one transaction, so the drop is kept only if
			// the create also succeeds. Any exception is caught and ignored: truncate then returns
			// normally, and endTransaction rolls back because setTransactionSuccessful was never
			// reached.
			sqliteDatabase.beginTransaction();
			// テーブル削除
			sqliteDatabase.execSQL("DROP TABLE " + TABLE_NAME);

			// テーブル生成
			sqliteDatabase.execSQL(getCreateSQL().toString());
			sqliteDatabase.setTransactionSuccessful();
		}
		catch (Exception ex)
		{

		}
		finally
		{
			sqliteDatabase.endTransaction();
			sqliteDatabase.close();
		}
	}

	/**
	 * Select処理
	 */
	public HashMap<Long, LogData> select(String column, String where, String[] selectArgs)
	{
		// column and where are spliced in as raw text, and only ? placeholders are bound from
		// selectArgs. where must not be null. Because it follows WHERE directly, it can also carry
		// GROUP BY and ORDER BY, as exportCsv does, but only after a condition.
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ").append(column);
		sql.append(" FROM ").append(TABLE_NAME);
		if (!where.isEmpty())
		{
			sql.append(" WHERE ").append(where);
		}
		sql.append(";");

		HashMap<Long, LogData> result = new HashMap<>();

		// The cursor is closed in the inner finally before the database is closed in the outer
		// one.
		SQLiteDatabase sqliteDatabase = getReadableDatabase();
		try
		{
			Cursor cursor = sqliteDatabase.rawQuery(sql.toString(), selectArgs);
			try
			{
				while (cursor.moveToNext())
				{
					LogData log = new LogData(cursor);
					// A HashMap keeps no row order, so callers that need order sort the keys. A
					// later row with the same logno replaces an earlier one.
					result.put(log.getLogno(), log);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		finally
		{
			sqliteDatabase.close();
		}

		return result;
	}

}
