/*
 * Reads rows from four older SQLite files and returns each row as a JSONObject holding selected
 * columns, all read as strings. Each public getter builds a helper for its file with the context
 * from ContextHolder, opens it readable, runs one select, copies the columns, and closes both
 * cursor and helper before returning. The helpers request version Integer.MAX_VALUE and do nothing
 * in onCreate and onUpgrade, so opening never alters a table.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.ContextHolder;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONObject;

public class UpgradeDao {

	/**
	 * タイムラインを旧DBから取得する
	 * 
	 * @return
	 */
	public List<JSONObject> getTimeline() {

		// A table with no rows gives an empty list, never null.
		List<JSONObject> result = new ArrayList<JSONObject>();

		// コンテキスト取得
		Context context = ContextHolder.getContext();
		// A fresh helper per call, closed before return, so no database handle outlives the
		// method.
		UpgradeSQLiteOpenHelper helper = new TimelineUpgradeSQLiteOpenHelper(context);

		// カーソル取得
		SQLiteDatabase database = helper.getReadableDatabase();
		String sql = "select * from timeline";
		Cursor cursor = database.rawQuery(sql, null);
		// The finally block closes cursor and helper even when reading a row throws.
		try {
			while (cursor.moveToNext()) {
				JSONObject data = new JSONObject();
				// Values are read with getString, so numeric columns arrive as text and SQL NULL
				// arrives as null.
				JsonUtil.setValue(data, "timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));
				JsonUtil.setValue(data, "data", cursor.getString(cursor.getColumnIndex("data")));

				result.add(data);
			}
		} finally {
			cursor.close();
			helper.close();
		}

		return result;
	}

	/**
	 * レコメンドを旧DBから取得する
	 * 
	 * @return
	 */
	public List<JSONObject> getRecommendation() {

		List<JSONObject> result = new ArrayList<JSONObject>();

		// コンテキスト取得
		Context context = ContextHolder.getContext();
		UpgradeSQLiteOpenHelper helper = new RecomendationUpgradeSQLiteOpenHelper(context);

		// カーソル取得
		SQLiteDatabase database = helper.getReadableDatabase();
		// Nine columns are copied under keys identical to their column names.
		String sql = "select * from i2_push_contents";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			JSONObject data = new JSONObject();
			JsonUtil.setValue(data, "recommend_id", cursor.getString(cursor.getColumnIndex("recommend_id")));
			JsonUtil.setValue(data, "sponsor_id", cursor.getString(cursor.getColumnIndex("sponsor_id")));
			JsonUtil.setValue(data, "contents_id", cursor.getString(cursor.getColumnIndex("contents_id")));
			JsonUtil.setValue(data, "message", cursor.getString(cursor.getColumnIndex("message")));
			JsonUtil.setValue(data, "received_at", cursor.getString(cursor.getColumnIndex("received_at")));
			JsonUtil.setValue(data, "is_read", cursor.getString(cursor.getColumnIndex("is_read")));
			JsonUtil.setValue(data, "thumbnail_file_path", cursor.getString(cursor.getColumnIndex("thumbnail_file_path")));
			JsonUtil.setValue(data, "created_at", cursor.getString(cursor.getColumnIndex("created_at")));
			JsonUtil.setValue(data, "updated_at", cursor.getString(cursor.getColumnIndex("updated_at")));

			result.add(data);
		}
		cursor.close();
		helper.close();

		return result;
	}

	/**
	 * 履歴ログを旧DBから取得する
	 * 
	 * @return
	 */
	public List<JSONObject> getHistoryLog() {

		List<JSONObject> result = new ArrayList<JSONObject>();

		// コンテキスト取得
		Context context = ContextHolder.getContext();
		UpgradeSQLiteOpenHelper helper = new HistoryLogUpgradeSQLiteOpenHelper(context);

		// カーソル取得
		SQLiteDatabase database = helper.getReadableDatabase();
		// Ordering by id returns the log rows in id order; the timeline select has no order
		// clause.
		String sql = "select * from i2_logs order by id";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			JSONObject data = new JSONObject();
			JsonUtil.setValue(data, "type", cursor.getString(cursor.getColumnIndex("type")));
			JsonUtil.setValue(data, "data", cursor.getString(cursor.getColumnIndex("data")));

			result.add(data);
		}
		cursor.close();
		helper.close();

		return result;
	}

	/**
	 * コンテンツを開封済みかを旧DBから取得する
	 * 
	 * @return
	 */
	public List<JSONObject> getContentOpen() {

		List<JSONObject> result = new ArrayList<JSONObject>();

		// コンテキスト取得
		Context context = ContextHolder.getContext();
		UpgradeSQLiteOpenHelper helper = new ContentOpenUpgradeSQLiteOpenHelper(context);

		// カーソル取得
		SQLiteDatabase database = helper.getReadableDatabase();
		// Only recommend_id is copied from each row.
		String sql = "select * from i2_contents_mark_reads order by id";
		Cursor cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			JSONObject data = new JSONObject();
			JsonUtil.setValue(data, "recommend_id", cursor.getString(cursor.getColumnIndex("recommend_id")));

			result.add(data);
		}
		cursor.close();
		helper.close();

		return result;
	}

	/**
	 * Non-static inner class, so each helper holds a reference to the enclosing UpgradeDao.
	 */
	private abstract class UpgradeSQLiteOpenHelper extends SQLiteOpenHelper {

		/**
		 * SQLiteOpenHelperを生成
		 * 
		 * @param context
		 * @param name
		 */
		public UpgradeSQLiteOpenHelper(Context context, String name) {
			// The highest possible requested version is never below a stored one, so the default
			// onDowngrade, which throws, is never reached; opening instead calls onUpgrade, which
			// does nothing, and stores this version in the file.
			super(context, name, null, Integer.MAX_VALUE);
		}

		/**
		 * If the file is absent, SQLiteOpenHelper creates an empty one and nothing is added here,
		 * so the getter's select then fails with an SQLiteException.
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {
			// 何も処理しない
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int currentVersion) {
			// 何も処理しない
		}
	}

	/**
	 * Each subclass only binds a file name; all open behaviour comes from UpgradeSQLiteOpenHelper.
	 */
	private class TimelineUpgradeSQLiteOpenHelper extends UpgradeSQLiteOpenHelper {

		public TimelineUpgradeSQLiteOpenHelper(Context context) {
			super(context, "timeline.db");
		}
	}

	private class RecomendationUpgradeSQLiteOpenHelper extends UpgradeSQLiteOpenHelper {

		public RecomendationUpgradeSQLiteOpenHelper(Context context) {
			super(context, "i2_push_contents.db");
		}
	}

	private class HistoryLogUpgradeSQLiteOpenHelper extends UpgradeSQLiteOpenHelper {

		public HistoryLogUpgradeSQLiteOpenHelper(Context context) {
			super(context, "i2_logs.db");
		}
	}

	private class ContentOpenUpgradeSQLiteOpenHelper extends UpgradeSQLiteOpenHelper {

		public ContentOpenUpgradeSQLiteOpenHelper(Context context) {
			super(context, "i2_contents_mark_reads.db");
		}
	}
}
