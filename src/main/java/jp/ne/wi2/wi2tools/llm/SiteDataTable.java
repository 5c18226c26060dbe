/*
 * Reads the cursor's current row into one facility record by column name through LogUtils. The
 * cursor must already be positioned on a row before the constructor is called.
 */
package jp.ne.wi2.wi2tools.llm;

import android.database.Cursor;

/**
 * site_table の1行(施設情報)
 */
class SiteDataTable {
	private long _id;
	private String facilityName;
	public double latitude;
	public double longitude;

	/**
	 * カーソルの現在行から施設情報を読み込む
	 */
	public SiteDataTable(Cursor c) {
		_id = LogUtils.getLong(c, "_id");
		facilityName = LogUtils.getString(c, "facilityName");
		latitude = LogUtils.getDouble(c, "latitude");
		longitude = LogUtils.getDouble(c, "longitude");
	}

	public long get_id() {
		return _id;
	}

	public String getFacilityName() {
		return facilityName;
	}
}
