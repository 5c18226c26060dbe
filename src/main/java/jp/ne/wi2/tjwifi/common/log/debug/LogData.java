/*
 * Holds one debug log record and converts it between three forms: a row of an Android Cursor, a
 * tab-separated text line, and a fresh record stamped with the current time. toString writes the
 * line as logno followed by 21 tab-prefixed columns, and the String constructor reads the same
 * positions back, so column order in the two must change together. The round trip loses
 * information: empty send or receive times come back as -999, osVersion gains an "Android "
 * prefix, the model column comes from the device build rather than the modelName field, and the
 * two HTTP codes are not written. count starts at -1 after parsing a line, at 0 for a new record,
 * and comes from the cursor when it has that column.
 */
package jp.ne.wi2.tjwifi.common.log.debug;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogData {
	//ログタイプ(この中からselectしてください)
	public static final String TYPE_DBGDATA = "DBG";
	public static final String TYPE_RCV_API = "RCV";
	public static final String TYPE_SND_API = "SND";
	/**
	 * Besides being a log type, this value fills the unset string fields, other than modelName, in
	 * the constructor that takes a log number.
	 */
	public static final String TYPE_NOT_SET = "N/A";
	public static final String TYPE_NETWORK = "NET";

	private final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss z");

	/*
	 * ログナンバー
	 */
	private long logno;

	/*
	 * ログ発行日時
	 */
	private long logTime;

	/*
	 * API送信日時
	 */
	private long sendTime;

	/*
	 * API受信日時
	 */
	private long recvTime;

	/*
	 * シーケンス番号
	 */
	private long seqno;

	/*
	 * アプリ識別子
	 */
	private String applicationId;

	/*
	 * ePID
	 */
	private String epid;

	/*
	 * OSバージョン
	 */
	private String osVersion;

	/*
	 * アプリバージョン
	 */
	private String appVersion;

	/*
	 * 利用端末種別
	 */
	private String modelName;

	/*
	 * 位置情報使用許可有無
	 */
	private String permitGPS;

	/*
	 * push通知許可有無
	 */
	private String permitPush;

	/*
	 * デバイストークン
	 */
	private String deviceToken;

	/*
	 * 接続中のSSID
	 */
	private String connectionSSID;

	/*
	 * 接続中のBSSID
	 */
	private String connectionBSSID;

	/*
	 * 電波強度
	 */
	private int rssi;

	/*
	 * ログタイプ
	 */
	private String logType;

	/*
	 * リトライ回数
	 */
	private int retryNum;

	/*
	 * 処理名
	 */
	private String procName;

	/*
	 * APIのリクエストパラメータ
	 */
	private String args;

	/*
	 * 汎用データ1
	 */
	private String response;

	/*
	 * HTTP Response Code
	 */
	private int httpResponseCode;

	/*
	 * Status Code
	 */
	private int httpStatusCode;

	/*
	 * Response Code
	 */
	private int responseCode;

	/*
	 * カウント
	 */
	private int count = -1;

	/**
	 * Reads one tab-separated line, as toString writes it, by fixed position: 0-4 are longs, 5-14
	 * strings, 15 rssi, 16-17 strings, 18 retryNum, 19-20 strings, 21 responseCode. count keeps
	 * its initial -1, which no other constructor leaves.
	 */
	public LogData(String line) {
		// String.split drops trailing empty strings, so missing trailing columns make the array
		// shorter; the parse helpers turn an absent index into a default instead of throwing.
		String[] splitLineCont = line.split("\t");

		logno = parseLogLong(splitLineCont, 0);
		logTime = parseLogLong(splitLineCont, 1);
		// An empty column, which toString writes for a send time of 0, fails Long.valueOf and
		// reads back as -999, not 0.
		sendTime = parseLogLong(splitLineCont, 2);
		recvTime = parseLogLong(splitLineCont, 3);
		seqno = parseLogLong(splitLineCont, 4);
		applicationId = parseLogString(splitLineCont, 5);
		epid = parseLogString(splitLineCont, 6);
		// The value read here carries the "Android " prefix that toString adds, e.g. "Android 9"
		// rather than "9".
		osVersion = parseLogString(splitLineCont, 7);
		appVersion = parseLogString(splitLineCont, 8);
		// This column holds the manufacturer and model of the device that wrote the line, not a
		// modelName set on that record.
		modelName = parseLogString(splitLineCont, 9);
		permitGPS = parseLogString(splitLineCont, 10);
		permitPush = parseLogString(splitLineCont, 11);
		deviceToken = parseLogString(splitLineCont, 12);
		connectionSSID = parseLogString(splitLineCont, 13);
		connectionBSSID = parseLogString(splitLineCont, 14);
		rssi = parseLogInt(splitLineCont, 15);
		logType = parseLogString(splitLineCont, 16);
		procName = parseLogString(splitLineCont, 17);
		retryNum = parseLogInt(splitLineCont, 18);
		args = parseLogString(splitLineCont, 19);
		response = parseLogString(splitLineCont, 20);
		// toString writes no HTTP codes, so they read as missing columns.
		httpResponseCode = -999;
		httpStatusCode = -999;
		responseCode = parseLogInt(splitLineCont, 21);
	}

	private int parseLogInt(String[] splitLineCont, int num) {

		int valInt;

		// With fewer columns than num the result is -999; when num equals the length, the index
		// access throws and the catch below returns the same -999.
		if (splitLineCont.length < num)
			return -999;

		// Any parse failure, such as an empty or non-numeric column, gives -999 rather than an
		// exception.
		try {
			valInt = Integer.valueOf(splitLineCont[num]);
		} catch (Exception e) {
			return -999;
		}

		return valInt;
	}

	private long parseLogLong(String[] splitLineCont, int num) {

		long valLong;

		if (splitLineCont.length < num)
			return -999;

		try {
			valLong = Long.valueOf(splitLineCont[num]);
		} catch (Exception e) {
			return -999;
		}

		return valLong;
	}

	private String parseLogString(String[] splitLineCont, int num) {
		String valString;

		// A missing column reads as "N/A", the same text as TYPE_NOT_SET, so it cannot be told
		// apart from a field that was never set.
		if (splitLineCont.length <= num)
			return "N/A";
		if (splitLineCont[num] == null)
			return "NULL";

		valString = splitLineCont[num];
		return valString;
	}

	/**
	 * Starts a new record at the current time; modelName is not assigned here and stays null.
	 */
	public LogData(long logno) {
		Date date;

		this.logno = logno;
		// Calendar.getInstance().getTime() is the current instant, so logTime holds milliseconds
		// since the epoch.
		date = Calendar.getInstance().getTime();

		this.logTime = date.getTime();
		// A time of 0 is written by toString as an empty column.
		this.sendTime = 0;
		this.recvTime = 0;
		// seqno starts equal to logTime; setSeqno can replace it later.
		this.seqno = this.logTime;

		this.applicationId = TYPE_NOT_SET;
		this.epid = TYPE_NOT_SET;
		this.osVersion = TYPE_NOT_SET;
		this.appVersion = TYPE_NOT_SET;
		this.permitGPS = TYPE_NOT_SET;
		this.permitPush = TYPE_NOT_SET;
		this.deviceToken = TYPE_NOT_SET;
		this.connectionSSID = TYPE_NOT_SET;
		this.connectionBSSID = TYPE_NOT_SET;
		// Numeric fields get 999 here, while a parsed line that lacks or garbles them gives -999.
		this.rssi = 999;

		this.logType = TYPE_NOT_SET;
		this.retryNum = 999;
		this.procName = TYPE_NOT_SET;
		this.args = TYPE_NOT_SET;
		this.response = TYPE_NOT_SET;
		this.httpResponseCode = 999;
		this.httpStatusCode = 999;
		this.responseCode = 999;
		// 0 here, unlike the -1 left by the line constructor.
		count = 0;
	}

	/**
	 * Reads every field by column name, so column order in the query does not matter; modelName is
	 * not read and stays null.
	 */
	public LogData(Cursor c) {
		logno = c.getLong(c.getColumnIndex("logno"));
		logTime = c.getLong(c.getColumnIndex("logTime"));
		sendTime = c.getLong(c.getColumnIndex("sendTime"));
		recvTime = c.getLong(c.getColumnIndex("recvTime"));
		seqno = c.getLong(c.getColumnIndex("seqno"));

		applicationId = c.getString(c.getColumnIndex("applicationId"));
		epid = c.getString(c.getColumnIndex("epid"));
		osVersion = c.getString(c.getColumnIndex("osVersion"));
		appVersion = c.getString(c.getColumnIndex("appVersion"));
		permitGPS = c.getString(c.getColumnIndex("permitGPS"));
		permitPush = c.getString(c.getColumnIndex("permitPush"));
		deviceToken = c.getString(c.getColumnIndex("deviceToken"));
		connectionSSID = c.getString(c.getColumnIndex("connectionSSID"));
		connectionBSSID = c.getString(c.getColumnIndex("connectionBSSID"));
		rssi = c.getInt(c.getColumnIndex("rssi"));

		logType = c.getString(c.getColumnIndex("logType"));
		retryNum = c.getInt(c.getColumnIndex("retryNum"));
		procName = c.getString(c.getColumnIndex("procName"));
		args = c.getString(c.getColumnIndex("args"));
		response = c.getString(c.getColumnIndex("response"));

		httpResponseCode = c.getInt(c.getColumnIndex("httpResponseCode"));
		httpStatusCode = c.getInt(c.getColumnIndex("httpStatusCode"));
		responseCode = c.getInt(c.getColumnIndex("responseCode"));

		// getColumnIndex returns -1 when the cursor has no count column, so that column is
		// optional and count falls back to 0.
		if (c.getColumnIndex("count") < 0) {
			count = 0;
		} else {
			count = c.getInt(c.getColumnIndex("count"));
		}
	}

	@Override
	public String toString() {
		// Builds logno followed by 21 tab-prefixed columns with no trailing newline; string values
		// must not contain tabs, or the positions the String constructor reads would shift.
		StringBuilder strBuild = new StringBuilder();
		strBuild.append(logno);
		strBuild.append(getLogTimeColumnStr());
		// Send and receive times of 0 produce empty columns between the tabs.
		strBuild.append(getSendTimeColumnStr());
		strBuild.append(getRecvTimeColumnStr());
		strBuild.append(getSeqnoColumnStr());

		strBuild.append(getApplicationIdColumnStr());
		strBuild.append(getEpidColumnStr());
		strBuild.append(getOsVersionColumnStr());
		strBuild.append(getAppVersionColumnStr());
		strBuild.append(getModelNameColumnStr());
		strBuild.append(getPermitGPSColumnStr());
		strBuild.append(getPermitPushColumnStr());
		strBuild.append(getDeviceTokenColumnStr());
		strBuild.append(getConnectionSSIDColumnStr());
		strBuild.append(getConnectionBSSIDColumnStr());
		strBuild.append(getRssiColumnStr());

		strBuild.append(getLogTypeColumnStr());
		strBuild.append(getProcNameColumnStr());
		strBuild.append(getRetryNumColumnStr());
		strBuild.append(getArgsColumnStr());
		strBuild.append(getResponseColumnStr());

		// Being last and always numeric, this column keeps split from dropping empty columns
		// before it, such as an empty response.
		strBuild.append(getResponseCodeColumnStr());

		return strBuild.toString();
	}

	private final String key(String type) {
		return String.format("%d_%s", logno, type);
	}

	private final String getSeqnoColumnStr() {
		return String.format("\t%d", seqno);
	}

	private final String getLogTimeColumnStr() {
		return String.format("\t%d", logTime);
	}

	private final String getSendTimeColumnStr() {
		// 0 means not set here: the column is written as "\t" instead of "\t0".
		if (sendTime == 0)
			return "\t";
		return String.format("\t%d", sendTime);
	}

	private final String getRecvTimeColumnStr() {
		if (recvTime == 0)
			return "\t";
		return String.format("\t%d", recvTime);
	}

	private final String getApplicationIdColumnStr() {
		return String.format("\t%s", applicationId);
	}

	private final String getEpidColumnStr() {
		return String.format("\t%s", epid);
	}

	private final String getOsVersionColumnStr() {
		// The written column differs from the field, so a record parsed from the line keeps the
		// prefix in osVersion.
		return String.format("\tAndroid %s", osVersion);
	}

	private final String getAppVersionColumnStr() {
		return String.format("\t%s", appVersion);
	}

	private final String getModelNameColumnStr() {
		// Uses the running device's Build values and ignores the modelName field, even when a
		// setter or the cursor filled it.
		return String.format("\t%s %s", android.os.Build.MANUFACTURER,
				android.os.Build.MODEL);
	}

	private final String getPermitGPSColumnStr() {
		return String.format("\t%s", permitGPS);
	}

	private final String getPermitPushColumnStr() {
		return String.format("\t%s", permitPush);
	}

	private final String getDeviceTokenColumnStr() {
		return String.format("\t%s", deviceToken);
	}

	private final String getConnectionSSIDColumnStr() {
		return String.format("\t%s", connectionSSID);
	}

	private final String getConnectionBSSIDColumnStr() {
		return String.format("\t%s", connectionBSSID);
	}

	private final String getRssiColumnStr() {
		return String.format("\t%d", rssi);
	}

	private final String getLogTypeColumnStr() {
		// Written as stored; the TYPE_ constants are the expected values, but any string passes
		// through unchanged.
		return String.format("\t%s", logType);
	}

	private final String getProcNameColumnStr() {
		return String.format("\t%s", procName);
	}

	private final String getRetryNumColumnStr() {
		return String.format("\t%d", retryNum);
	}

	private final String getArgsColumnStr() {
		return String.format("\t%s", args);
	}

	private final String getResponseColumnStr() {
		return String.format("\t%s", response);
	}

	private final String getHttpResponseCodeColumnStr() {
		return String.format("\t%d", this.httpResponseCode);
	}

	private final String getHttpStatusCodeColumnStr() {
		return String.format("\t%d", this.httpStatusCode);
	}

	private final String getResponseCodeColumnStr() {
		return String.format("\t%d", this.responseCode);
	}

	/*
	 * Setter/Getter
	 */

	public long getLogno() {
		// logno has no setter; it is fixed by whichever constructor built the record.
		return logno;
	}

	public long getSeqno() {
		return seqno;
	}

	public void setSeqno(long seqno) {
		this.seqno = seqno;
	}

	public long getLogTime() {
		return logTime;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		// A value of 0 makes toString write an empty send-time column.
		this.sendTime = sendTime;
	}

	public long getRecvTime() {
		return recvTime;
	}

	public void setRecvTime(long recvTime) {
		// As with sendTime, 0 makes toString leave this column empty.
		this.recvTime = recvTime;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getEpid() {
		return epid;
	}

	public void setEpid(String epid) {
		this.epid = epid;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getPermitGPS() {
		return permitGPS;
	}

	public void setPermitGPS(String permitGPS) {
		this.permitGPS = permitGPS;
	}

	public String getPermitPush() {
		return permitPush;
	}

	public void setPermitPush(String permitPush) {
		this.permitPush = permitPush;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getConnectionSSID() {
		return connectionSSID;
	}

	public void setConnectionSSID(String connectionSSID) {
		this.connectionSSID = connectionSSID;
	}

	public String getConnectionBSSID() {
		return connectionBSSID;
	}

	public void setConnectionBSSID(String connectionBSSID) {
		this.connectionBSSID = connectionBSSID;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public int getRetryNum() {
		return retryNum;
	}

	public void setRetryNum(int retryNum) {
		this.retryNum = retryNum;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public int getHttpResponseCode() {
		return httpResponseCode;
	}

	public void setHttpResponseCode(int httpResponseCode) {
		this.httpResponseCode = httpResponseCode;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setCount(int count) {
		// Replaces the -1, 0 or cursor value set at construction.
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
