/*
 * Opens the tjwifi.db SQLite file at version 1 and, on first creation, builds eight tables from
 * entity classes through the base class's SQL builders, then indexes on the columns named by the
 * constants. All tables are created before any index because each index statement refers to an
 * existing table. Upgrades are routed through a fall-through switch that runs every step from the
 * stored version onward.
 */
package jp.ne.wi2.tjwifi.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.ne.wi2.tjwifi.data.entity.table.Cache;
import jp.ne.wi2.tjwifi.data.entity.table.Content;
import jp.ne.wi2.tjwifi.data.entity.table.ContentOpen;
import jp.ne.wi2.tjwifi.data.entity.table.OfflineRecommendation;
import jp.ne.wi2.tjwifi.data.entity.table.Recommendation;
import jp.ne.wi2.tjwifi.data.entity.table.Timeline;
import jp.ne.wi2.tjwifi.data.entity.table.TimelineRelation;
import jp.ne.wi2.tjwifi.data.entity.table.Venue;

public class TjwifiSQLiteOpenHelper extends BaseSQLiteOpenHelper {
	
	public static final String DB_FILE_NAME = "tjwifi.db";
	private static final int DB_VERSION = 1;
		
	/**
	 * These names are passed to createCreateIndexSql, so each must match a column the base class
	 * generates for the indexed entity or that index statement fails.
	 */
	public static final String COLUMN_TIMESTAMP = "timestamp";
	public static final String COLUMN_TIMELINE_ID = "timeline_id";
	public static final String COLUMN_RECOMMEND_ID = "recommend_id";
	public static final String COLUMN_SPONSOR_ID = "sponsor_id";
	public static final String COLUMN_CONTENTS_ID = "contents_id";
	public static final String COLUMN_VENUE_ID = "venue_id";
	public static final String COLUMN_KEY = "key";
	public static final String COLUMN_DELIVERY_HOUR = "delivery_hour";
	
	public TjwifiSQLiteOpenHelper(Context context){
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		createTableIfNotExists(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// 旧バージョンから順にアップグレードを適用する
		switch(oldVersion) {
			case 1: 
				upgrade1To2(database);
			case 2: 
				upgrade2To3(database);
			case 3: 
				upgrade3To4(database);
			case 4: 
				upgrade4To5(database);
		}
	}
	
	private void createTableIfNotExists(SQLiteDatabase database){
		database.execSQL(this.createCreateTableSql(Timeline.class));
		database.execSQL(this.createCreateTableSql(TimelineRelation.class));
		database.execSQL(this.createCreateTableSql(Recommendation.class));
		database.execSQL(this.createCreateTableSql(Content.class));
		database.execSQL(this.createCreateTableSql(ContentOpen.class));
		database.execSQL(this.createCreateTableSql(Venue.class));
		database.execSQL(this.createCreateTableSql(Cache.class));
		database.execSQL(this.createCreateTableSql(OfflineRecommendation.class));
		
		database.execSQL(this.createCreateIndexSql(Timeline.class, COLUMN_TIMESTAMP));
		database.execSQL(this.createCreateIndexSql(TimelineRelation.class, COLUMN_TIMELINE_ID));
		// Composite index over both columns, in the order given, serving lookups by sponsor_id
		// together with contents_id.
		database.execSQL(this.createCreateIndexSql(TimelineRelation.class, COLUMN_SPONSOR_ID, COLUMN_CONTENTS_ID));
		database.execSQL(this.createCreateIndexSql(TimelineRelation.class, COLUMN_VENUE_ID));
		database.execSQL(this.createCreateIndexSql(Recommendation.class, COLUMN_RECOMMEND_ID));
		database.execSQL(this.createCreateIndexSql(Recommendation.class, COLUMN_SPONSOR_ID, COLUMN_CONTENTS_ID));
		database.execSQL(this.createCreateIndexSql(Content.class, COLUMN_SPONSOR_ID, COLUMN_CONTENTS_ID));
		database.execSQL(this.createCreateIndexSql(ContentOpen.class, COLUMN_RECOMMEND_ID));
		database.execSQL(this.createCreateIndexSql(Venue.class, COLUMN_VENUE_ID));
		database.execSQL(this.createCreateIndexSql(Cache.class, COLUMN_KEY));
		database.execSQL(this.createCreateIndexSql(OfflineRecommendation.class, COLUMN_DELIVERY_HOUR));
		database.execSQL(this.createCreateIndexSql(OfflineRecommendation.class, COLUMN_SPONSOR_ID, COLUMN_CONTENTS_ID));
	}

	private void upgrade1To2(SQLiteDatabase database){
		// TODO : DB Upgrade
	}

	private void upgrade2To3(SQLiteDatabase database){
		// TODO : DB Upgrade
	}

	private void upgrade3To4(SQLiteDatabase database){
		// TODO : DB Upgrade
	}

	private void upgrade4To5(SQLiteDatabase database){
		// TODO : DB Upgrade
	}
}
