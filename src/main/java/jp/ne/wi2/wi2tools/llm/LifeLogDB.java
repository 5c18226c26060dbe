/*
 * Manages the app's SQLite file llm.db through one shared helper, holding a log table of event
 * records and a site table of facilities with precomputed bounding boxes. getInstance must run
 * first because it opens the static writable database that every query method uses. Log rows are
 * inserted from ContentValues, read back as EventLogTable or LifeLogData objects, deleted by id or
 * cleared; site rows are inserted or updated by exact coordinates and matched against a position
 * for visit and proximity checks. Many database errors are caught and dropped, leaving default
 * return values.
 */
package jp.ne.wi2.wi2tools.llm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class LifeLogDB extends SQLiteOpenHelper {
	/**
	 * Both are set together once, in getInstance, and reused by every later call.
	 */
	private static LifeLogDB instance;
	private static SQLiteDatabase db;

	private static final int DB_VER = 1;
	public static final String DB_NAME = "llm.db";
	public static final String TABLE_NAME = "log_table";
	public static final String SITE_TABLE_NAME = "site_table";

	private static Context context;
	private static String TMPPATH = "";

	private Object lockObj = new Object();

	// シングルトンインスタンスの取得
	public synchronized static LifeLogDB getInstance(Context ctx) {
		if (instance == null) {
			instance = new LifeLogDB(ctx);
			db = instance.getWritableDatabase();
		}
		return instance;
	}

	// private Constructor to limit instancing.
	private LifeLogDB(Context ctx) {
		super(ctx, DB_NAME, null, DB_VER);
		context = ctx;
		TMPPATH = "/data/data/" + ctx.getPackageName() + "/files/llm.log";
	}

	/**
	 * Creates both tables if absent, each in its own transaction, so a failure on the site table
	 * does not roll back the log table; exceptions inside either step are swallowed.
	 */
	public void createTable(SQLiteDatabase db) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ")
			.append(TABLE_NAME).append(" (")
			.append("_id INTEGER PRIMARY KEY AUTOINCREMENT")
			.append(", ").append("logDate             INTEGER")
			.append(", ").append("latitude            REAL")
			.append(", ").append("longitude           REAL")
			.append(", ").append("battery             REAL")
			.append(", ").append("batteryTemp         REAL")
			.append(", ").append("x                   REAL")
			.append(", ").append("y                   REAL")
			.append(", ").append("z                   REAL")
			.append(", ").append("background          INTEGER")
			.append(", ").append("view                INTEGER")
			.append(", ").append("ssid                TEXT")
			.append(", ").append("bssid               TEXT")
			.append(", ").append("rssi                REAL")
			.append(", ").append("nearFacilityName    TEXT")
			.append(", ").append("stayFacilityName    TEXT")
			.append(", ").append("logCode             INTEGER")
			.append(", ").append("appendix            TEXT")
			.append(");");
			try {
				db.beginTransaction();
				db.execSQL(sql.toString());
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}

			sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ")
			.append(SITE_TABLE_NAME).append(" (")
			.append("_id INTEGER PRIMARY KEY AUTOINCREMENT")
			.append(", ").append("sponsorId           TEXT")
			.append(", ").append("contentsId          TEXT")
			.append(", ").append("facilityName        TEXT")
			.append(", ").append("address             TEXT")
			.append(", ").append("longitude           REAL")
			.append(", ").append("latitude            REAL")
			.append(", ").append("updateDate          INTEGER")
			.append(", ").append("minLon              REAL")
			.append(", ").append("maxLon              REAL")
			.append(", ").append("minlat              REAL")
			.append(", ").append("maxLat              REAL")
			.append(");");
			try {
				db.beginTransaction();
				db.execSQL(sql.toString());
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, so the tables are
	 * not re-checked on later opens.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// ログテーブル作成
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int i, int i1) {
	}

	/**
	 * Returns the _id of the first site whose stored coordinates equal the given ones, passed as
	 * String.valueOf text, or -1 when none matches or the query fails.
	 */
	private long getExistsSite(double latitude, double longitude) {
		long rowId = -1;
		try {
			Cursor c = db.query(
					SITE_TABLE_NAME,
					new String[]{"_id"},
					"longitude=? AND latitude=?",
					new String[]{String.valueOf(longitude), String.valueOf(latitude)},
					null,
					null,
					null);
			if (c != null && !c.isClosed() && c.moveToNext()) {
				rowId = LogUtils.getLong(c, "_id");
			}
			c.close();
		} catch (Exception e) {
		}
		return rowId;
	}

	// 既存の施設は更新件数を、新規の施設は行IDを返す
	public long insertSite(
			String sponsorId,
			String contentsId,
			String facilityName,
			String address,
			double latitude,
			double longitude) {
		long existsSite = getExistsSite(latitude, longitude);
		long rowId = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put("facilityName", facilityName);
			cv.put("sponsorId", sponsorId);
			cv.put("contentsId", contentsId);
			cv.put("address", address);
			cv.put("longitude", longitude);
			cv.put("latitude", latitude);
			cv.put("updateDate", System.currentTimeMillis());
			// The box spans ±0.00030 in longitude and ±0.00025 in latitude; for latitude 35.0 that
			// gives minLat 34.99975 and maxLat 35.00025. SQLite matches column names without
			// regard to case, so minLat reaches the minlat column.
			cv.put("minLon", longitude - 0.00030);
			cv.put("maxLon", longitude + 0.00030);
			cv.put("minLat", latitude - 0.00025);
			cv.put("maxLat", latitude + 0.00025);
			// A site already stored at the same coordinates is overwritten in place with a fresh
			// updateDate instead of being added again.
			if (existsSite != -1) {
				rowId = db.update(SITE_TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(existsSite)});
			} else {
				rowId = db.insert(SITE_TABLE_NAME, null, cv);
			}
		} catch (Exception e) {
		}
		return rowId;
	}

	// 訪問判定
	public ArrayList<SiteDataTable> checkVisit(double latitude, double longitude) {
		ArrayList<SiteDataTable> result = new ArrayList<>();
		Cursor c = db.query(
				SITE_TABLE_NAME,
				null,
				"(minLon < ? AND maxLon > ?) AND (minLat < ? AND maxLat > ?)",
				new String[]{
						String.valueOf(longitude),
						String.valueOf(longitude),
						String.valueOf(latitude),
						String.valueOf(latitude)
				},
				null,
				null,
				null);
		if (c != null && !c.isClosed()) {
			try {
				while (c.moveToNext()) {
					result.add(new SiteDataTable(c));
				}
			} catch (Exception e) {
			}
		}
		c.close();
		return result;
	}

	// 近傍判定
	public ArrayList<SiteDataTable> checkNear(double latitude, double longitude) {
		ArrayList<SiteDataTable> result = new ArrayList<>();
		Cursor c = db.query(
				SITE_TABLE_NAME,
				null,
				"(longitude < ? AND longitude > ?) AND (latitude < ? AND latitude > ?)",
				new String[]{
						String.valueOf(longitude + 0.0027),
						String.valueOf(longitude - 0.0027),
						String.valueOf(latitude + 0.0027),
						String.valueOf(latitude - 0.0027)
				},
				null,
				null,
				null);
		if (c != null && !c.isClosed()) {
			try {
				while (c.moveToNext()) {
					result.add(new SiteDataTable(c));
				}
			} catch (Exception e) {
			}
		}
		c.close();
		return result;
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; cv keys must be log_table
	 * columns, as EventLogTable.toContentValues produces.
	 */
	public long insert(ContentValues cv) {
		return db.insert("log_table", null, cv);
	}

	/**
	 * where goes in as raw SQL with no bound arguments, and a null where updates every row.
	 */
	public long update(ContentValues cv, String where) {
		return db.update("log_table", cv, where, null);
	}

	// ログデータ削除
	public void truncate() {
		try {
			db.beginTransaction();
			db.execSQL("delete from " + TABLE_NAME);
			// Marked successful, so the delete is committed by endTransaction. VACUUM runs
			// afterwards, outside the transaction.
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
		try {
			db.execSQL("VACUUM");
		} catch (Exception e) {
		}
	}

	/**
	 * Empties both tables in one transaction so they are cleared together or not at all, then runs
	 * VACUUM separately because SQLite does not allow VACUUM inside a transaction.
	 */
	public void truncateAll() {
		try {
			db.beginTransaction();
			db.execSQL("delete from " + TABLE_NAME);
			db.execSQL("delete from " + SITE_TABLE_NAME);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
		try {
			db.execSQL("VACUUM");
		} catch (Exception e) {
		}
	}

	public void delete(List<Long> ids) {
		StringBuilder where = new StringBuilder();
		// For ids [3, 7] the loop builds _id=3 OR _id=7.
		for (Long id : ids) {
			if (where.length() > 0) {
				where.append(" OR ");
			}
			where.append("_id=").append(id);
		}
		// 空の条件では全行が削除されるため何もしない
		if (where.length() == 0) {
			return;
		}
		db.delete("log_table", where.toString(), null);
	}

	/**
	 * Reads every log row, unfiltered, as LifeLogData in cursor order.
	 */
	public ArrayList<LifeLogData> selectAll() {
		ArrayList<LifeLogData> list = new ArrayList<>();
		Cursor cursor = db.query("log_table", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			LifeLogData data = new LifeLogData(cursor);
			list.add(data);
		}
		cursor.close();
		return list;
	}

	/**
	 * columns and where are spliced into the SQL text, so selectionArgs needs one value per ? in
	 * where; where must be non-null, and an empty string selects all rows.
	 */
	public HashMap<Long, EventLogTable> select(String columns, String where, String[] selectionArgs) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(columns);
		sql.append(" FROM ");
		sql.append(TABLE_NAME);
		if (!where.isEmpty()) {
			sql.append(" WHERE ");
			sql.append(where);
		}
		sql.append(";");
		HashMap<Long, EventLogTable> list = new HashMap<>();
		Cursor cursor = db.rawQuery(sql.toString(), selectionArgs);
		while (cursor.moveToNext()) {
			EventLogTable data = new EventLogTable(cursor);
			// Rows are keyed by getTimestamp().getTime(), so rows sharing a timestamp collapse to
			// the last one read, and the HashMap keeps no row order.
			list.put(data.getCommonData().getTimestamp().getTime(), data);
		}
		cursor.close();
		return list;
	}

	/**
	 * str is a table name; the result counts every row of that table.
	 */
	public int getNumberRows(String str) {
		return (int) DatabaseUtils.queryNumEntries(db, str);
	}

}
