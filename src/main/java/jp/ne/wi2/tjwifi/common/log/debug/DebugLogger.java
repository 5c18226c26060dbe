/*
 * Records debug log rows for API sends and receives, WISPR attempts, push receipts, app launches
 * and free-text debug entries, and stores them through DebugLogHelper. Each row is stamped with
 * account, app, OS, permission and Wi-Fi details read at the moment of the call. Send-style
 * methods insert a row and keep its new row id in nowSeqno. Receive-style methods look up the send
 * row by the id the caller passes in and update it with response data, or insert a new row if none
 * is found. exportCsv appends rows as text lines to a file. Afterwards it either clears the table,
 * or resets Launch retry counts and stores the export date in shared preferences, which
 * addLaunchLog and the next export read back.
 */
package jp.ne.wi2.tjwifi.common.log.debug;

import android.Manifest;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.DateUtil;
import jp.ne.wi2.tjwifi.common.util.LocaleUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.common.util.WifiUtil;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * Debugログ 出力用
 */
public class DebugLogger
{

	/**
	 * Static, but assigned in the private constructor, so it is set once the singleton has been
	 * created.
	 */
	private static DebugLogHelper helper;
	private boolean nowSending = false;
	/**
	 * Used only by addDebugHistoryLog to turn appTime into a date string.
	 */
	private final static String historyLogDateFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
	/**
	 * Public and static. setLock overwrites it with today's date as an eight-digit year-month-day
	 * string.
	 */
	public static String lockDate = "";
	/**
	 * Built when the class loads from the app's package name and DB_NAME, which gives
	 * files/tjw_debug.log under the app's data directory. The gz path below is built the same way
	 * with a .gz extension.
	 */
	private final static String logFileName = "/data/data/" + TjwifiApp.getContext().getPackageName() + "/files/"
			+ DebugLogHelper.DB_NAME.replace(".db", ".log");
	private final static String gzFileName = "/data/data/" + TjwifiApp.getContext().getPackageName() + "/files/"
			+ DebugLogHelper.DB_NAME.replace(".db", ".gz");
	private static int BUFFER_SIZE = 1024 * 1024;
	private static final int LOG_LINE_MAX = 500;
	/**
	 * The insert methods write the current value into the seqno column before replacing it with
	 * the id of the row they insert. Each such row therefore carries the logno of the previous
	 * insert, or 0 before any insert.
	 */
	private long nowSeqno = 0;

	// Singleton
	private static class SingletonHolder
	{
		private static final DebugLogger INSTANCE = new DebugLogger();
	}

	public static DebugLogger getInstance()
	{
		return DebugLogger.SingletonHolder.INSTANCE;
	}

	/**
	 * Creating the logger also creates the shared DebugLogHelper, so TjwifiApp's context must
	 * already be available.
	 */
	private DebugLogger()
	{
		// ログDB生成
		helper = DebugLogHelper.getInstance();
	}

	public void setNowSending(boolean flag)
	{
		nowSending = flag;
	}

	public boolean isNowSending()
	{
		return nowSending;
	}


	public void setLock(){
		// Uses the default locale and time zone of the device.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		lockDate = sdf.format(calendar.getTime());

	}

	/**
	 * アプリ起動ログ追加
	 */
	public synchronized long addLaunchLog(){
		// If the preference was never written, the default is the epoch date, which never equals
		// today, so launchNum is -1. A launch on the same day as the last day-mode export gives 0.
		// The value is stored as retryNum of a "Launch" SND row, and the day-mode branch of
		// exportCsv later resets it to 0.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
		// 前回Launchログを送信した日付を取得
		String lastSendLaunchDateStr = pref.getString("lastSendLaunchLog", DateUtil.format(new Date(0), "yyyy-MM-dd"));
		// 今日の日付を yyyy-MM-dd で取得
		String launchNumStr = DateUtil.format(DateUtil.now(), "yyyy-MM-dd");
		// 前回送信日と今日が同じ場合は0、違う場合は-1
		int launchNum = (lastSendLaunchDateStr.equals(launchNumStr)) ? 0 : -1;
		return addSendApiLog(launchNum, "Launch", "");
	}

	/**
	 * 送信ログ追加
	 */
	public synchronized long addSendApiLog(int retryNum, String procName, String args)
	{

		// recvTime 0 and the three 999 response codes mark that no response has arrived yet.
		// addReceiveApiLog overwrites these when it updates the row.
		ContentValues values = new ContentValues();
		// ログ日時
		values.put("logTime", Calendar.getInstance().getTime().getTime());
		// 送信日時
		values.put("sendTime", Calendar.getInstance().getTime().getTime());
		// 受信日時
		values.put("recvTime", 0);
		// シーケンス番号(ログNo)
		values.put("seqno", nowSeqno);
		// アプリID
		values.put("applicationId", getApplicationId());
		// EPID
		values.put("epid", getEpid());
		// OS Version
		values.put("osVersion", getOsVersion());
		// App Version
		values.put("appVersion", getAppVersion());
		// GPS動作許可
		values.put("permitGPS", getPermitGPS());
		// プッシュ動作許可
		values.put("permitPush", getPermitPush());
		// デバイストークン
		values.put("deviceToken", getDeviceToken());
		// 接続SSID/BSSID
		WifiInfo wifiInfo = WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(TjwifiApp.getContext()));
		// With no connection info, SSID and BSSID are stored as "N/A" and rssi as 999. The same
		// fallback is repeated in every add method.
		if (wifiInfo == null)
		{
			values.put("connectionSSID", "N/A");
			values.put("connectionBSSID", "N/A");
			values.put("rssi", 999);
		}
		else
		{
			values.put("connectionSSID", wifiInfo.getSSID());
			values.put("connectionBSSID", wifiInfo.getBSSID());
			values.put("rssi", wifiInfo.getRssi());
		}
		// ログタイプ
		values.put("logType", "SND");
		// リトライ回数
		values.put("retryNum", retryNum);
		// プロシージャ名
		values.put("procName", procName);
		// 引数（送信の場合のみ
		values.put("args", args);
		// Responseの場合のみ
		values.put("httpResponseCode", 999);
		// Responseの場合のみ
		values.put("httpStatusCode", 999);
		// Responseの場合のみ
		values.put("responseCode", 999);

		// insert returns the new logno, or -1 on failure. Callers pass this value back as seqNo to
		// addReceiveApiLog to pair the response with this row.
		nowSeqno = (long) helper.insert(values);
		return nowSeqno;
	}

	/**
	 * 受信ログ更新
	 */
	public synchronized long addReceiveApiLog(long seqNo, int responseCode, int httpResponseCode, int httpStatusCode, String procName, String response)
	{

		// Starts from the current time for logTime and recvTime and sendTime 0. The lookup below
		// replaces these with the send row's values when that row exists.
		ContentValues values = new ContentValues();
		// ログ日時
		values.put("logTime", Calendar.getInstance().getTime().getTime());
		// 送信日時
		values.put("sendTime", 0);
		// 受信日時
		values.put("recvTime", Calendar.getInstance().getTime().getTime());
		// シーケンス番号(ログNo)
		values.put("seqno", seqNo);
		// アプリID
		values.put("applicationId", getApplicationId());
		// EPID
		values.put("epid", getEpid());
		// OS Version
		values.put("osVersion", getOsVersion());
		// App Version
		values.put("appVersion", getAppVersion());
		// GPS動作許可
		values.put("permitGPS", getPermitGPS());
		// プッシュ動作許可
		values.put("permitPush", getPermitPush());
		// デバイストークン
		values.put("deviceToken", getDeviceToken());
		// 接続SSID/BSSID
		WifiInfo wifiInfo = WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(TjwifiApp.getContext()));
		if (wifiInfo == null)
		{
			values.put("connectionSSID", "N/A");
			values.put("connectionBSSID", "N/A");
			values.put("rssi", 999);
		}
		else
		{
			values.put("connectionSSID", wifiInfo.getSSID());
			values.put("connectionBSSID", wifiInfo.getBSSID());
			values.put("rssi", wifiInfo.getRssi());
		}
		// ログタイプ
		values.put("logType", "RCV");
		// リトライ回数
		values.put("retryNum", 0);
		// プロシージャ名
		values.put("procName", procName);
		// レスポンス
		values.put("response", response);
		// Responseの場合のみ
		values.put("httpResponseCode", httpResponseCode);
		// Responseの場合のみ
		values.put("httpStatusCode", httpStatusCode);
		// Responseの場合のみ
		values.put("responseCode", responseCode);

		// The seqNo argument is matched against logno, not the seqno column, and the map is keyed
		// by logno, so get(seqNo) returns that row. Its logTime, sendTime, retryNum and args are
		// copied so the update keeps the send-side data, while every other column takes the
		// current values.
		HashMap<Long, LogData> logDatas = helper.select("*", "logno=?", new String[]{String.valueOf(seqNo)});
		if (logDatas.size() > 0)
		{
			values.put("logTime", logDatas.get(seqNo).getLogTime());
			values.put("sendTime", logDatas.get(seqNo).getSendTime());
			values.put("retryNum", logDatas.get(seqNo).getRetryNum());
			values.put("args", logDatas.get(seqNo).getArgs());

			// This branch returns update's count of changed rows, normally 1, not a row id. The
			// insert branch returns a row id instead.
			return (long) helper.update(values, "logno=" + seqNo);
		}
		else
		{
			// 送信ログが見つからなかった場合、新規追加
			nowSeqno = (long) helper.insert(values);
			// The inserted RCV row keeps sendTime 0 and no args, and nowSeqno moves to its id.
			return nowSeqno;
		}

	}

	/**
	 * WISPR接続試行ログ追加
	 */
	public synchronized long addWisprTryLog(int retryNum, String procName, String args)
	{

		// Same fields as addSendApiLog, but tagged logType NET.
		ContentValues values = new ContentValues();
		// ログ日時
		values.put("logTime", Calendar.getInstance().getTime().getTime());
		// 送信日時
		values.put("sendTime", Calendar.getInstance().getTime().getTime());
		// 受信日時
		values.put("recvTime", 0);
		// シーケンス番号(ログNo)
		values.put("seqno", nowSeqno);
		// アプリID
		values.put("applicationId", getApplicationId());
		// EPID
		values.put("epid", getEpid());
		// OS Version
		values.put("osVersion", getOsVersion());
		// App Version
		values.put("appVersion", getAppVersion());
		// GPS動作許可
		values.put("permitGPS", getPermitGPS());
		// プッシュ動作許可
		values.put("permitPush", getPermitPush());
		// デバイストークン
		values.put("deviceToken", getDeviceToken());
		// 接続SSID/BSSID
		WifiInfo wifiInfo = WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(TjwifiApp.getContext()));
		if (wifiInfo == null)
		{
			values.put("connectionSSID", "N/A");
			values.put("connectionBSSID", "N/A");
			values.put("rssi", 999);
		}
		else
		{
			values.put("connectionSSID", wifiInfo.getSSID());
			values.put("connectionBSSID", wifiInfo.getBSSID());
			values.put("rssi", wifiInfo.getRssi());
		}
		// ログタイプ
		values.put("logType", "NET");
		// リトライ回数
		values.put("retryNum", retryNum);
		// プロシージャ名
		values.put("procName", procName);
		// 引数（送信の場合のみ
		values.put("args", args);
		// Responseの場合のみ
		values.put("httpResponseCode", 999);
		// Responseの場合のみ
		values.put("httpStatusCode", 999);
		// Responseの場合のみ
		values.put("responseCode", 999);

		nowSeqno = (long) helper.insert(values);
		return nowSeqno;
	}

	/**
	 * WISPR受信ログ更新
	 */
	public synchronized long addWisprResponseLog(long seqNo, int responseCode, int httpResponseCode, int httpStatusCode, String procName, String response)
	{

		ContentValues values = new ContentValues();
		// ログ日時
		values.put("logTime", Calendar.getInstance().getTime().getTime());
		// 送信日時
		values.put("sendTime", 0);
		// 受信日時
		values.put("recvTime", Calendar.getInstance().getTime().getTime());
		// シーケンス番号(ログNo)
		values.put("seqno", seqNo);
		// アプリID
		values.put("applicationId", getApplicationId());
		// EPID
		values.put("epid", getEpid());
		// OS Version
		values.put("osVersion", getOsVersion());
		// App Version
		values.put("appVersion", getAppVersion());
		// GPS動作許可
		values.put("permitGPS", getPermitGPS());
		// プッシュ動作許可
		values.put("permitPush", getPermitPush());
		// デバイストークン
		values.put("deviceToken", getDeviceToken());
		// 接続SSID/BSSID
		WifiInfo wifiInfo = WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(TjwifiApp.getContext()));
		if (wifiInfo == null)
		{
			values.put("connectionSSID", "N/A");
			values.put("connectionBSSID", "N/A");
			values.put("rssi", 999);
		}
		else
		{
			values.put("connectionSSID", wifiInfo.getSSID());
			values.put("connectionBSSID", wifiInfo.getBSSID());
			values.put("rssi", wifiInfo.getRssi());
		}
		// ログタイプ
		values.put("logType", "RCV");
		// リトライ回数
		values.put("retryNum", 0);
		// プロシージャ名
		values.put("procName", procName);
		// レスポンス
		values.put("response", response);
		// Responseの場合のみ
		values.put("httpResponseCode", httpResponseCode);
		// Responseの場合のみ
		values.put("httpStatusCode", httpStatusCode);
		// Responseの場合のみ
		values.put("responseCode", responseCode);

		// Same lookup and merge as addReceiveApiLog: the seqNo argument is matched to logno, and
		// the send row's time, retry and args fields are carried over.
		HashMap<Long, LogData> logDatas = helper.select("*", "logno=?", new String[]{String.valueOf(seqNo)});

		if (logDatas.size() > 0)
		{
			values.put("logTime", logDatas.get(seqNo).getLogTime());
			values.put("sendTime", logDatas.get(seqNo).getSendTime());
			values.put("retryNum", logDatas.get(seqNo).getRetryNum());
			values.put("args", logDatas.get(seqNo).getArgs());

			// Returns the changed-row count here, but the fallback branch returns the new row id.
			return (long) helper.update(values, "logno=" + seqNo);
		}
		else
		{
			// 送信ログが見つからなかった場合、新規追加
			nowSeqno = (long) helper.insert(values);
			return nowSeqno;
		}

	}

	/**
	 * PUSH受信ログ追加
	 */
	public synchronized long addRcvPushLog(String sponsorId, String contentsId, String recommendId, String notice_id, String repro)
	{

		// Stored as an SND row with recvTime set to now and sendTime 0, and its response codes are
		// 0 rather than 999. The args JSON is built by plain string concatenation: quotes inside
		// the ids are not escaped, and a null id appears as the text null.
		ContentValues values = new ContentValues();
		// ログ日時
		values.put("logTime", Calendar.getInstance().getTime().getTime());
		// 送信日時
		values.put("sendTime", 0);
		// 受信日時
		values.put("recvTime", Calendar.getInstance().getTime().getTime());
		// シーケンス番号(ログNo)
		values.put("seqno", nowSeqno);
		// アプリID
		values.put("applicationId", getApplicationId());
		// EPID
		values.put("epid", getEpid());
		// OS Version
		values.put("osVersion", getOsVersion());
		// App Version
		values.put("appVersion", getAppVersion());
		// GPS動作許可
		values.put("permitGPS", getPermitGPS());
		// プッシュ動作許可
		values.put("permitPush", getPermitPush());
		// デバイストークン
		values.put("deviceToken", getDeviceToken());
		// 接続SSID/BSSID
		WifiInfo wifiInfo = WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(TjwifiApp.getContext()));
		if (wifiInfo == null)
		{
			values.put("connectionSSID", "N/A");
			values.put("connectionBSSID", "N/A");
			values.put("rssi", 999);
		}
		else
		{
			values.put("connectionSSID", wifiInfo.getSSID());
			values.put("connectionBSSID", wifiInfo.getBSSID());
			values.put("rssi", wifiInfo.getRssi());
		}
		// ログタイプ
		values.put("logType", "SND");
		// リトライ回数
		values.put("retryNum", 0);
		// プロシージャ名
		values.put("procName", "RCV Push");
		// 引数
		values.put("args",
				"{ \"sponsorId\":\"" + sponsorId + "\",\"contentsId\":\"" + contentsId + "\",\"recommendId\":\"" + recommendId + "\",\"notice_id\":\"" + notice_id +
						"\",\"repro\":\"" + repro + "\" }");
		// Responseの場合のみ
		values.put("httpResponseCode", 0);
		// Responseの場合のみ
		values.put("httpStatusCode", 0);
		// Responseの場合のみ
		values.put("responseCode", 0);

		// nowSeqno moves to this row's id, so the next send-style row stores it as its seqno.
		nowSeqno = (long) helper.insert(values);
		return nowSeqno;
	}

	/**
	 * デバッグログ追加(ログの保存先デバッグ用につかう)
	 */
	public synchronized long addDebugLog(String s)
	{

		// Free text goes into args under procName "Debug" with logType SND and the same 999
		// placeholders as an API send.
		ContentValues values = new ContentValues();
		// ログ日時
		values.put("logTime", Calendar.getInstance().getTime().getTime());
		// 送信日時
		values.put("sendTime", Calendar.getInstance().getTime().getTime());
		// 受信日時
		values.put("recvTime", 0);
		// シーケンス番号(ログNo)
		values.put("seqno", nowSeqno);
		// アプリID
		values.put("applicationId", getApplicationId());
		// EPID
		values.put("epid", getEpid());
		// OS Version
		values.put("osVersion", getOsVersion());
		// App Version
		values.put("appVersion", getAppVersion());
		// GPS動作許可
		values.put("permitGPS", getPermitGPS());
		// プッシュ動作許可
		values.put("permitPush", getPermitPush());
		// デバイストークン
		values.put("deviceToken", getDeviceToken());
		// 接続SSID/BSSID
		WifiInfo wifiInfo = WifiUtil.getConnectionInfo(WifiUtil.getWifiManager(TjwifiApp.getContext()));
		if (wifiInfo == null)
		{
			values.put("connectionSSID", "N/A");
			values.put("connectionBSSID", "N/A");
			values.put("rssi", 999);
		}
		else
		{
			values.put("connectionSSID", wifiInfo.getSSID());
			values.put("connectionBSSID", wifiInfo.getBSSID());
			values.put("rssi", wifiInfo.getRssi());
		}
		// ログタイプ
		values.put("logType", "SND");
		// リトライ回数
		values.put("retryNum", 0);
		// プロシージャ名
		values.put("procName", "Debug");
		// 引数（送信の場合のみ
		values.put("args", s);
		// Responseの場合のみ
		values.put("httpResponseCode", 999);
		// Responseの場合のみ
		values.put("httpStatusCode", 999);
		// Responseの場合のみ
		values.put("responseCode", 999);

		nowSeqno = (long) helper.insert(values);
		return nowSeqno;
	}

	/**
	 * デバッグ用履歴ログ追加(ログの保存先デバッグ用につかう)
	 */
	public synchronized void addDebugHistoryLog(final long id, final String logType){
		// The same millisecond value is written twice, once as a raw number and once in the
		// yyyy-MM-dd'T'HH:mm:ssZZZZZ form, so the two fields always describe the same moment.
		long appTime = DateUtil.now().getTime();
		String logDateStr = DateUtil.format(new Date(appTime), historyLogDateFormat);

		// Builds, for example, { "Add HistoryLog":{ "id":"5", "appTime":"<millis>",
		// "logDateStr":"<date>", "logType":"<type>" } } and stores it through addDebugLog.
		String debugStr = String.format("{ \"Add HistoryLog\":{ \"id\":\"%d\", \"appTime\":\"%d\", \"logDateStr\":\"%s\", \"logType\":\"%s\" } }", id, appTime, logDateStr, logType);

		this.addDebugLog(debugStr);
	}

	/**
	 * EPID取得
	 *
	 * @return EPID
	 */
	public String getEpid()
	{
		return StringUtil.nullToDefault(Profile.getI2Account().getEpid(), "");
	}

	/**
	 * アプリID取得
	 *
	 * @return アプリID
	 */
	public String getApplicationId()
	{
		return ApplicationIdUtil.getApplicationId();
	}

	/**
	 * OS Version取得
	 *
	 * @return OS Version
	 */
	public String getOsVersion()
	{
		// Build.VERSION.RELEASE is the user-visible version string, not the SDK level.
		return Build.VERSION.RELEASE;
	}

	/**
	 * モデル名取得
	 *
	 * @return モデル名
	 */
	public String getModelName()
	{
		return Build.MODEL;
	}


	/**
	 * 起動イベント引数取得
	 *
	 * @return 起動イベント引数
	 */
	public String getLaunchArgs(int launchNum)
	{
		// %f prints six decimals, so 35.6 becomes 35.600000, always with a period as the decimal
		// separator. All values are read at call time, not at
		// the time the log was stored.
		return String.format(Locale.US, "{ \"send_lat\":%f, \"send_lon\":%f, \"send_ssid\":\"%s\", \"send_bssid\":\"%s\", \"locale\":\"%s\", \"launch_num\":%d }",
				TjwifiApp.getInstance().getCurrentLat(),
				TjwifiApp.getInstance().getCurrentLon(),
				WifiUtil.getNowSSID(),
				WifiUtil.getNowBssid(),
				LocaleUtil.getLogLang(),
				launchNum);
	}

	/**
	 * アプリバージョン取得
	 *
	 * @return アプリバージョン
	 */
	public String getAppVersion()
	{
		// Looks up this app's own package. If that lookup throws NameNotFoundException, "N/A" is
		// stored instead.
		PackageManager packageManager = TjwifiApp.getContext().getPackageManager();
		PackageInfo packageInfo;
		String versionName;

		try
		{
			packageInfo = packageManager.getPackageInfo(TjwifiApp.getContext().getPackageName(), 0);
			versionName = packageInfo.versionName;

		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			versionName = "N/A";
		}

		return versionName;
	}

	/**
	 * デバイストークン取得
	 *
	 * @return デバイストークン
	 */
	public String getDeviceToken()
	{
		return Profile.getI2Account().getLastRegisteredGCMRegistrationId();
	}

	/**
	 * GPS許可設定取得
	 * API 23以上で許可不許可がある
	 * それ以下はデフォルトで許可
	 *
	 * @return GPS許可設定
	 */
	public String getPermitGPS()
	{
		// From API 23, location permissions are granted at runtime, so "GPS True" requires both
		// fine and coarse location. Below 23 they are granted at install, so it is always "GPS
		// True".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// M以上
			if (ActivityCompat.checkSelfPermission(TjwifiApp.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat
					.checkSelfPermission(TjwifiApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{
				// 両方許可されている場合
				return "GPS True";
			}
			else
			{
				return "GPS False";
			}
		}
		else
		{
			// 未満
			return "GPS True";
		}
	}

	/**
	 * プッシュ許可設定取得
	 *
	 * @return プッシュ許可設定
	 */
	public String getPermitPush()
	{
		// Reports the user's notification setting for this app, whatever the GPS state.
		NotificationManagerCompat manager = NotificationManagerCompat.from(TjwifiApp.getContext());
		if(manager.areNotificationsEnabled()){
			return "Push True";
		}

		return "Push False";
	}

	/**
	 * ログテーブルをTruncate
	 */
	public synchronized void truncate()
	{
		// Synchronized on the logger, so it cannot run at the same time as the add and export
		// methods. Calls that go directly to the helper are not covered.
		helper.truncate();
	}

	/**
	 * ログをCSV形式で出力
	 *
	 * @param outDirectory ログCSV出力先ファイルパス
	 * @return true:成功 false:失敗
	 */
	public synchronized boolean exportCsv(String outDirectory)
	{
		// デフォルトは全件出力
		return exportCsv(outDirectory, true);
	}

	/**
	 * ログをCSV形式で出力
	 *
	 * @param outDirectory ログCSV出力先ファイルパス
	 * @param exportFlag   true:全件出力 false:前回送信日以降のLaunchログを日毎に出力
	 * @return true:成功 false:失敗
	 */
	public synchronized boolean exportCsv(String outDirectory, boolean exportFlag)
	{
		// ログ件数を確認（全件出力時は10件以上あるか確認）
		String columnParam = "*";
		// An empty condition makes select add no WHERE clause, and null args bind nothing, so full
		// export reads every row.
		String whereParam = "";
		String[] whereArgs = null;

		if (!exportFlag)
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
			String lastLaunchSendDate = pref.getString("lastSendLaunchLog", "1900-01-01");

			// procName = 'Launch' or NULL is 1 for Launch rows and NULL otherwise, and COUNT skips
			// NULLs. A day with 3 Launch rows and 5 other rows therefore gets count 3. With GROUP
			// BY, SQLite takes the bare columns from one row of each day's group.
			columnParam = "COUNT(procName = 'Launch' or NULL) as count, *";
			// logTime is in milliseconds, so dividing by 1000 with 'unixepoch' and 'localtime' gives
			// a local date, like lastSendLaunchLog. Only days strictly after lastSendLaunchLog pass.
			whereParam = "strftime('%Y-%m-%d', logTime / 1000, 'unixepoch', 'localtime') " +
					"> date(?) " +
					"GROUP BY  strftime('%Y-%m-%d', logTime / 1000, 'unixepoch', 'localtime')  ORDER BY logTime desc";
			// The default is earlier than any logTime, so if no day-mode export has run, every
			// stored day qualifies.
			whereArgs = new String[]{lastLaunchSendDate};
		}

		HashMap<Long, LogData> datas = helper.select(columnParam, whereParam, whereArgs);

		if (exportFlag)
		{
			// Full export needs at least 10 rows. With fewer, it returns false before any file is
			// opened or any row is deleted.
			if (datas.size() < 10)
			{
				return false;
			}
		}
		else
		{
			// Day mode needs at least one day group after the last export date.
			if (datas.size() < 1)
			{
				return false;
			}
		}


		// Keys are logno values. Sorting the boxed Longs orders the lines by ascending row id,
		// oldest insert first.
		Object[] listKey = datas.keySet().toArray();
		Arrays.sort(listKey);
		OutputStreamWriter out;
		PrintWriter p;
		try
		{

			File f = new File(outDirectory);
			// true opens in append mode, so earlier content is kept and each call adds lines. The
			// parameter is used as a full file path.
			FileOutputStream fos = new FileOutputStream(f, true);
			out = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
			p = new PrintWriter(out);

			LogData logdata;
			for (int i = 0; i < datas.size(); i++)
			{
				logdata = datas.get(listKey[i]);

				// In day mode each row stands for a whole day. Its response is cleared,
				// httpStatusCode is set to 999 and procName to "Launch", and args is rebuilt from
				// the day's Launch count together with the current location, Wi-Fi and locale.
				// These changes apply only to the in-memory LogData, not to the table.
				if (!exportFlag)
				{
					// launchログだけを残す場合のみ
					logdata.setResponse("");
					logdata.setHttpStatusCode(999);
					logdata.setProcName("Launch");
					logdata.setArgs(getLaunchArgs(logdata.getCount()));
				}


				// The text of each line comes from LogData.toString.
				p.println(logdata);
			}
			// PrintWriter never throws IOException, so write failures are read from checkError.
			// Only a failure to open the file reaches the catch below.
			p.close();
			// A failed write shows up here and returns false before any rows are deleted or reset.
			if (p.checkError())
			{
				return false;
			}

			// Full export removes rows whose seqno is 0 or more. Day mode keeps every row and only
			// sets retryNum back to 0 on all Launch rows.
			if (exportFlag)
			{
				// ログを削除
				helper.delete();
			}
			else
			{
				// Launchログのリトライ回数を0に戻す
				ContentValues values = new ContentValues();
				values.put("retryNum", 0);
				helper.update(values, "procName='Launch'");

			}

			// Full export returns here and leaves lastSendLaunchLog unchanged.
			if (exportFlag)
				return true;


			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TjwifiApp.getContext());
			SharedPreferences.Editor edit = pref.edit();
			// addLaunchLog compares today's date with this value, and later day-mode exports
			// include only days strictly after it.
			edit.putString("lastSendLaunchLog", DateUtil.format(DateUtil.now(), "yyyy-MM-dd"));
			edit.apply();

			return true;
		}
		catch (IOException e)
		{
			// Reached only when opening the output file fails. No rows have been deleted or reset
			// at that point.
			e.printStackTrace();
			return false;
		}


	}

}
