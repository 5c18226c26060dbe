/*
 * Wraps one log record as a CommonData object plus at most one parsed appendix object, and turns
 * it into JSON, CSV, a string or ContentValues keyed by log_table column names. A record is built
 * either from sensor values, stamped with the current time, or from a database Cursor row, where
 * the appendix text decides which appendix class is parsed. The scalar accessors read and write
 * commonData directly, so commonData must be set before they are used.
 */
package jp.ne.wi2.wi2tools.llm;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

@SuppressWarnings("unused")
class EventLogTable {
	/**
	 * Shared fields of the record; null only after the no-argument constructor, until
	 * setCommonData supplies one.
	 */
	private CommonData commonData;
	/**
	 * At most one of these four appendix fields is filled by the Cursor constructor; the
	 * value-based constructor leaves all four null.
	 */
	private AppendixBasic appendixBasic;
	private AppendixTJContents appendixTJContents;
	private AppendixAction appendixAction;
	private AppendixMove appendixMove;

	/**
	 * Row id; neither constructor sets it, so it stays 0 unless set_id is called.
	 */
	private long _id;

	/**
	 * Leaves commonData null, so every forwarding accessor, toJson, toCsv, toString and
	 * toContentValues throws NullPointerException until setCommonData is called.
	 */
	public EventLogTable() {
	}

	public EventLogTable(String applicationId,
	                     double latitude,
	                     double longitude,
	                     double battery,
	                     double batteryTemp,
	                     double x,
	                     double y,
	                     double z,
	                     boolean background,
	                     long view,
	                     String ssid,
	                     String bssid,
	                     double rssi,
	                     String nearFacilityName,
	                     String stayFacilityName,
	                     String logCode,
	                     String appendix) {
		// The timestamp is the moment of construction, not a caller value; the raw appendix string
		// is stored but not parsed, so toJson uses the plain commonData form unless an appendix
		// setter is called.
		commonData = new CommonData(
				new Date(),
				applicationId,
				latitude,
				longitude,
				battery,
				batteryTemp,
				x,
				y,
				z,
				background,
				view,
				ssid,
				bssid,
				rssi,
				nearFacilityName,
				stayFacilityName,
				logCode,
				appendix);
	}

	/**
	 * Rebuilds a record from the cursor's current row and parses its appendix text into the
	 * matching typed object.
	 */
	public EventLogTable(Cursor cursor) {
		commonData = new CommonData(cursor);
		appendixBasic = null;
		appendixTJContents = null;
		appendixAction = null;
		appendixMove = null;

		// The checks are plain substring tests tried in this order, so text containing both
		// "action" and "appCode" becomes an AppendixAction, and text matching none of the four
		// keys leaves every appendix null.
		if (commonData.getAppendix().contains("action")) {
			appendixAction = new AppendixAction(commonData.getAppendix());
		} else if (commonData.getAppendix().contains("appCode")) {
			appendixBasic = new AppendixBasic(commonData.getAppendix());
		} else if (commonData.getAppendix().contains("startLat")) {
			appendixMove = new AppendixMove(commonData.getAppendix());
		} else if (commonData.getAppendix().contains("sponsorId")) {
			appendixTJContents = new AppendixTJContents(commonData.getAppendix());
		}
	}

	/**
	 * Passes the first non-null appendix's JSON to commonData.toJson, checking action, basic, move
	 * and then TJContents, so if setters filled several only the first in that order is used; with
	 * none set it falls back to the no-argument form.
	 */
	public String toJson() {
		if (appendixAction != null) {
			return commonData.toJson(appendixAction.toJson());
		}
		if (appendixBasic != null) {
			return commonData.toJson(appendixBasic.toJson());
		}
		if (appendixMove != null) {
			return commonData.toJson(appendixMove.toJson());
		}
		if (appendixTJContents != null) {
			return commonData.toJson(appendixTJContents.toJson());
		}
		return commonData.toJson();
	}

	@Override
	public String toString() {
		return commonData.toString();
	}

	/**
	 * The CSV form comes from commonData alone; no appendix object is consulted.
	 */
	public String toCsv(String appId) {
		return commonData.toCsv(appId);
	}

	/**
	 * Keys match the log_table columns; the timestamp becomes epoch milliseconds for the INTEGER
	 * logDate column and background becomes 1 or 0. applicationId, battery, batteryTemp, x, y and
	 * z are not written here.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("logDate", commonData.getTimestamp().getTime());
		values.put("latitude", commonData.getLatitude());
		values.put("longitude", commonData.getLongitude());
		values.put("background", commonData.isBackground() ? 1 : 0);
		values.put("view", commonData.getView());
		values.put("ssid", commonData.getSsid());
		values.put("bssid", commonData.getBssid());
		values.put("rssi", commonData.getRssi());
		values.put("nearFacilityName", commonData.getNearFacilityName());
		values.put("stayFacilityName", commonData.getStayFacilityName());
		values.put("logCode", commonData.getLogCode());
		values.put("appendix", commonData.getAppendix());
		return values;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public CommonData getCommonData() {
		return commonData;
	}

	public void setCommonData(CommonData commonData) {
		this.commonData = commonData;
	}

	public AppendixBasic getAppendixBasic() {
		return appendixBasic;
	}

	public void setAppendixBasic(AppendixBasic appendixBasic) {
		this.appendixBasic = appendixBasic;
	}

	public AppendixTJContents getAppendixTJContents() {
		return appendixTJContents;
	}

	public void setAppendixTJContents(AppendixTJContents appendixTJContents) {
		this.appendixTJContents = appendixTJContents;
	}

	public AppendixAction getAppendixAction() {
		return appendixAction;
	}

	public void setAppendixAction(AppendixAction appendixAction) {
		this.appendixAction = appendixAction;
	}

	public AppendixMove getAppendixMove() {
		return appendixMove;
	}

	public void setAppendixMove(AppendixMove appendixMove) {
		this.appendixMove = appendixMove;
	}

	/**
	 * This and the following accessors go straight to commonData, so changes show up in
	 * getCommonData and in later toJson, toCsv or toContentValues output.
	 */
	public Date getTimestamp() {
		return commonData.getTimestamp();
	}

	public void setTimestamp(Date timestamp) {
		commonData.setTimestamp(timestamp);
	}

	public String getApplicationId() {
		return commonData.getApplicationId();
	}

	public void setApplicationId(String applicationId) {
		commonData.setApplicationId(applicationId);
	}

	public double getLatitude() {
		return commonData.getLatitude();
	}

	public void setLatitude(double latitude) {
		commonData.setLatitude(latitude);
	}

	public double getLongitude() {
		return commonData.getLongitude();
	}

	public void setLongitude(double longitude) {
		commonData.setLongitude(longitude);
	}

	public double getBattery() {
		return commonData.getBattery();
	}

	public void setBattery(double battery) {
		commonData.setBattery(battery);
	}

	public double getBatteryTemp() {
		return commonData.getBatteryTemp();
	}

	public void setBatteryTemp(double batteryTemp) {
		commonData.setBatteryTemp(batteryTemp);
	}

	public double getX() {
		return commonData.getX();
	}

	public void setX(double x) {
		commonData.setX(x);
	}

	public double getY() {
		return commonData.getY();
	}

	public void setY(double y) {
		commonData.setY(y);
	}

	public double getZ() {
		return commonData.getZ();
	}

	public void setZ(double z) {
		commonData.setZ(z);
	}

	public boolean isBackground() {
		return commonData.isBackground();
	}

	public void setBackground(boolean background) {
		commonData.setBackground(background);
	}

	public long getView() {
		return commonData.getView();
	}

	public void setView(long view) {
		commonData.setView(view);
	}

	public String getSsid() {
		return commonData.getSsid();
	}

	public void setSsid(String ssid) {
		commonData.setSsid(ssid);
	}

	public String getBssid() {
		return commonData.getBssid();
	}

	public void setBssid(String bssid) {
		commonData.setBssid(bssid);
	}

	public double getRssi() {
		return commonData.getRssi();
	}

	public void setRssi(double rssi) {
		commonData.setRssi(rssi);
	}

	public String getNearFacilityName() {
		return commonData.getNearFacilityName();
	}

	public void setNearFacilityName(String nearFacilityName) {
		commonData.setNearFacilityName(nearFacilityName);
	}

	public String getStayFacilityName() {
		return commonData.getStayFacilityName();
	}

	public void setStayFacilityName(String stayFacilityName) {
		commonData.setStayFacilityName(stayFacilityName);
	}

	public String getLogCode() {
		return commonData.getLogCode();
	}

	public void setLogCode(String logCode) {
		commonData.setLogCode(logCode);
	}

	/**
	 * Changing the appendix text here does not rebuild or clear the parsed appendix objects;
	 * toJson keeps using whichever one is already set.
	 */
	public String getAppendix() {
		return commonData.getAppendix();
	}

	public void setAppendix(String appendix) {
		commonData.setAppendix(appendix);
	}

}
