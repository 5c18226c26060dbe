/*
 * Holds one log record: time, application id, position, battery, motion axes, background state,
 * Wi-Fi network, nearby and stay facility names, a log code and an appendix string. It is filled
 * either from explicit values or from a database cursor row through LogUtils readers. toJson then
 * renders it as a flat JSON object, or toCsv renders it as a tab-separated line. The package-level
 * jsonEscape helper is also used by AppendixTJContents.
 */
package jp.ne.wi2.wi2tools.llm;

import android.database.Cursor;

import java.util.Date;

public class CommonData {
	private Date timestamp;
	private String applicationId;
	private double latitude;
	private double longitude;
	private double battery;
	private double batteryTemp;
	private double x;
	private double y;
	private double z;
	private boolean background;
	private long view;
	private String ssid;
	private String bssid;
	private double rssi;
	private String nearFacilityName;
	private String stayFacilityName;
	private String logCode;
	/**
	 * Free-form string placed last in both the JSON and the CSV output, appended as is in both.
	 */
	private String appendix;

	/**
	 * コンストラクタ
	 */
	public CommonData(Date timestamp, String applicationId, double latitude, double longitude, double battery,
			double batteryTemp, double x, double y, double z, boolean background, long view, String ssid, String bssid,
			double rssi, String nearFacilityName, String stayFacilityName, String logCode, String appendix) {
		this.timestamp = timestamp;
		this.applicationId = applicationId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.battery = battery;
		this.batteryTemp = batteryTemp;
		this.x = x;
		this.y = y;
		this.z = z;
		this.background = background;
		this.view = view;
		this.ssid = ssid;
		this.bssid = bssid;
		this.rssi = rssi;
		this.nearFacilityName = nearFacilityName;
		this.stayFacilityName = stayFacilityName;
		this.logCode = logCode;
		this.appendix = appendix;
	}

	/**
	 * Reads each column by name through LogUtils. The logDate column fills timestamp.
	 */
	public CommonData(Cursor c) {
		// Each of these defaults is reassigned by the LogUtils reads below, so the final values
		// are whatever those readers return for each column.
		timestamp = new Date(0);
		applicationId = "";
		latitude = 0;
		longitude = 0;
		battery = 0;
		batteryTemp = 0;
		x = 0;
		y = 0;
		z = 0;
		background = true;
		view = 0;
		ssid = "";
		bssid = "";
		rssi = 0.0;
		nearFacilityName = "";
		stayFacilityName = "";
		logCode = "";
		appendix = "";

		timestamp = LogUtils.getDate(c, "logDate");
		applicationId = LogUtils.getString(c, "applicationId");
		latitude = LogUtils.getDouble(c, "latitude");
		longitude = LogUtils.getDouble(c, "longitude");
		battery = LogUtils.getDouble(c, "battery");
		batteryTemp = LogUtils.getDouble(c, "batteryTemp");
		x = LogUtils.getDouble(c, "x");
		y = LogUtils.getDouble(c, "y");
		z = LogUtils.getDouble(c, "z");
		background = LogUtils.getBool(c, "background");
		view = LogUtils.getLong(c, "view");
		ssid = LogUtils.getString(c, "ssid");
		bssid = LogUtils.getString(c, "bssid");
		rssi = LogUtils.getDouble(c, "rssi");
		nearFacilityName = LogUtils.getString(c, "nearFacilityName");
		stayFacilityName = LogUtils.getString(c, "stayFacilityName");
		logCode = LogUtils.getString(c, "logCode");
		appendix = LogUtils.getString(c, "appendix");

	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getBattery() {
		return battery;
	}

	public void setBattery(double battery) {
		this.battery = battery;
	}

	public double getBatteryTemp() {
		return batteryTemp;
	}

	public void setBatteryTemp(double batteryTemp) {
		this.batteryTemp = batteryTemp;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public boolean isBackground() {
		return background;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	public long getView() {
		return view;
	}

	public void setView(long view) {
		this.view = view;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public double getRssi() {
		return rssi;
	}

	public void setRssi(double rssi) {
		this.rssi = rssi;
	}

	public String getNearFacilityName() {
		return nearFacilityName;
	}

	public void setNearFacilityName(String nearFacilityName) {
		this.nearFacilityName = nearFacilityName;
	}

	public String getStayFacilityName() {
		return stayFacilityName;
	}

	public void setStayFacilityName(String stayFacilityName) {
		this.stayFacilityName = stayFacilityName;
	}

	public String getLogCode() {
		return logCode;
	}

	public void setLogCode(String logCode) {
		this.logCode = logCode;
	}

	public String getAppendix() {
		return appendix;
	}

	public void setAppendix(String appendix) {
		this.appendix = appendix;
	}

	/**
	 * Writes 12 keys, each value as a quoted string. ssid, bssid and both facility names go
	 * through jsonEscape, while log_code and appendix do not. applicationId, battery, batteryTemp
	 * and the x, y and z axes are held but not written here or in toCsv.
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		sb.append("\"insert_date_time\":\"");
		sb.append(LogUtils.getDateTimeStr(timestamp));

		sb.append("\",\"latitude\":\"");
		sb.append(latitude);
		sb.append("\",\"longitude\":\"");
		sb.append(longitude);
		sb.append("\",\"background\":\"");
		sb.append(background ? 1 : 0);
		sb.append("\",\"view\":\"");
		sb.append(view);
		sb.append("\",\"ssid\":\"");
		sb.append(jsonEscape(ssid));
		sb.append("\",\"bssid\":\"");
		sb.append(jsonEscape(bssid));

		sb.append("\",\"rssi\":\"");
		sb.append(rssi);

		sb.append("\",\"near_facility_name\":\"");
		sb.append(jsonEscape(nearFacilityName));
		// The key keeps the capital F in stay_Facility_name, and toJson(String) writes the same
		// spelling.
		sb.append("\",\"stay_Facility_name\":\"");
		sb.append(jsonEscape(stayFacilityName));

		sb.append("\",\"log_code\":\"");
		sb.append(logCode);
		sb.append("\",\"appendix\":\"");
		sb.append(appendix);
		sb.append("\"}");
		return sb.toString();
	}

	/**
	 * Same output as toJson(), except that the appendix value comes from logAppendix instead of
	 * the stored field, which stays unchanged.
	 */
	public String toJson(String logAppendix) {
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		sb.append("\"insert_date_time\":\"");
		sb.append(LogUtils.getDateTimeStr(timestamp));

		sb.append("\",\"latitude\":\"");
		sb.append(latitude);
		sb.append("\",\"longitude\":\"");
		sb.append(longitude);
		sb.append("\",\"background\":\"");
		sb.append(background ? 1 : 0);
		sb.append("\",\"view\":\"");
		sb.append(view);
		sb.append("\",\"ssid\":\"");
		sb.append(jsonEscape(ssid));
		sb.append("\",\"bssid\":\"");
		sb.append(jsonEscape(bssid));

		sb.append("\",\"rssi\":\"");
		sb.append(rssi);

		sb.append("\",\"near_facility_name\":\"");
		sb.append(jsonEscape(nearFacilityName));
		sb.append("\",\"stay_Facility_name\":\"");
		sb.append(jsonEscape(stayFacilityName));

		sb.append("\",\"log_code\":\"");
		sb.append(logCode);
		sb.append("\",\"appendix\":\"");
		sb.append(logAppendix);
		sb.append("\"}");
		return sb.toString();
	}

	@Override
	public String toString() {
		// Calls toCsv with an empty extra column, so toString gives the 12-column form.
		return toCsv("");
	}

	/**
	 * Tab-separated, in the same field order as the JSON keys, with no escaping. A non-empty
	 * logAppendix adds one column right after the timestamp, so toCsv("") yields 12 columns and
	 * toCsv("X") yields 13, with X second.
	 */
	public String toCsv(String logAppendix) {
		StringBuilder sb = new StringBuilder();
		sb.append(LogUtils.getDateTimeStr(timestamp));
		if (!"".equals(logAppendix)) {
			sb.append("\t");
			sb.append(logAppendix);
		}

		sb.append("\t");
		sb.append(latitude);
		sb.append("\t");
		sb.append(longitude);
		sb.append("\t");
		sb.append(background ? 1 : 0);
		sb.append("\t");
		sb.append(view);
		sb.append("\t");
		sb.append(ssid);
		sb.append("\t");
		sb.append(bssid);

		sb.append("\t");
		sb.append(rssi);

		sb.append("\t");
		sb.append(nearFacilityName);
		sb.append("\t");
		sb.append(stayFacilityName);

		sb.append("\t");
		sb.append(logCode);
		sb.append("\t");
		sb.append(appendix);
		return sb.toString();
	}

	static String jsonEscape(String s) {
		// null comes back as null, and StringBuilder.append then writes the four letters null into
		// the output.
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				out.append('\\').append(ch);
			} else if (ch < 0x20) {
				out.append(String.format("\\u%04x", (int) ch));
			} else {
				out.append(ch);
			}
		}
		return out.toString();
	}
}
