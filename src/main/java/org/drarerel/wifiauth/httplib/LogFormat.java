/*
 * Builds JSON log lines for Wi-Fi authentication events around one LogParam record, which the
 * constructor seeds with library and app defaults and the setters update. Each getLogString call
 * overwrites the event, time, device and current Wi-Fi fields on that same record and serializes
 * it whole with Jackson, so setter values persist across calls. getLogFileName builds a matching
 * name from the current time and the constructor's UUID.
 */
package org.drarerel.wifiauth.httplib;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class LogFormat {
  private static final String SDK_NAME = "WIFIAUTH";
  private static final String SDK_VERSION = "2.00";
  private static final String SDK_BUILD = "1.00";
  /**
   * The single record reused by every getLogString call; the setters write both their own field
   * and this record, and most getters read back from it.
   */
  private LogParam log;
  private String mUuid;
  private String mSecret;
  private Context mContext;
  public enum LOG_EVENT {Information, Warning, Error};
  private String user_id;
  private static final String IDENTIFIER = "AdID";
  private String app_name;
  private String app_title;
  private String app_version;
  private String app_bld;
  private String identifier;
  private String output;
  private String app_push;

  /**
   * The constructor sets the record's value to the UUID string rather than the user_id argument,
   * and this returns that until setUser_id is called.
   */
  public String getUser_id() { return log.getUser_id(); }
  public void setUser_id(String user_id) { this.user_id = user_id; log.setUser_id(user_id);}
  public String getApp_name() { return log.getApp_name(); }
  public void setApp_name(String app_name) { this.app_name = app_name; log.setApp_name(app_name);}
  public String getApp_title() { return log.getApp_title(); }
  public void setApp_title(String app_title) { this.app_title = app_title; log.setApp_title(app_title);}
  public String getApp_version() { return log.getApp_version(); }
  public void setApp_version(String app_version) { this.app_version = app_version; log.setApp_version(app_version);}
  public String getApp_bld() { return log.getApp_bld(); }
  public void setApp_bld(String app_bld) { this.app_bld = app_bld; log.setApp_bld(app_bld);}
  public String getApp_push() { return log.getApp_push(); }
  public void setApp_push(String app_push) { this.app_push = app_push; log.setApp_push(app_push);}
  public String getIdentifier() { return identifier; }
  public void setIdentifier(String identifier) { this.identifier = identifier; log.setIdentifier(identifier); }
  /**
   * Reads the local field, which stays null until setOutput runs, even though the record starts
   * with "1".
   */
  public String getOutput() {
    return output;
  }
  public void setOutput(String output) {
    this.output = output; log.setOutput(output);}

  /**
   * The app fields start as empty strings so they serialize as "" rather than null.
   */
  public LogFormat(@NonNull String user_id, @NonNull String secret, @NonNull UUID mUuid, @NonNull Context context){
    log = new LogParam();
    log.setUser_id(mUuid.toString());
    this.user_id = user_id;
    mSecret = secret;
    this.mUuid=mUuid.toString();
    mContext = context;
    log.setLib_name(SDK_NAME);
    log.setLib_version(SDK_VERSION);
    log.setLib_bld(SDK_BUILD);
    log.setIdentifier("");
    log.setApp_name("");
    log.setApp_title("");
    log.setApp_version("");
    log.setApp_push("");
    // Same value as LOG_OUTPUT.GetConfig.getValue().
    log.setOutput("1");
  }

  /**
   * Mutates the shared record before serializing, so the JSON mixes values from earlier setter
   * calls with a fresh snapshot taken here; if Jackson fails, the stack trace is printed and an
   * empty string is returned.
   */
  public String getLogString(LOG_EVENT level){
    String log_line="";
    ObjectMapper mapper = new ObjectMapper();
//    log line set ====================
    log.setEvent(level.toString());
    long unixTime = System.currentTimeMillis();
    log.setTime(unixTime+"");
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    Locale loc;
    Resources systemRes = mContext.getResources();
    // From API 24 the locale is the first configured locale that the app's assets also support;
    // older versions read the single configuration locale.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
      loc = systemRes.getConfiguration().getLocales().getFirstMatch(systemRes.getAssets().getLocales());
    }else{
      loc = systemRes.getConfiguration().locale;
    }
    log.setDevice_lng(loc.toString());   // ロケール
    log.setDevice_mfr(android.os.Build.MANUFACTURER);   // メーカー
    log.setDevice_mdl(android.os.Build.MODEL); // model name

    // Wi-Fi接続情報
    WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wm.getConnectionInfo();
    log.setSsid(info.getSSID());  // SSID
    log.setEvt_state(info.getSupplicantState().toString());  // setSupplicantState
    log.setEvt_rssi(info.getRssi()+""); //setRssi
    log.setEvt_link(info.getLinkSpeed()+"");  // setLinkSpeed
    log.setEvt_net_id(info.getNetworkId()+"");  //setNetworkId
    boolean meteredNetwork;
    // Below API 16 the flag is an empty string; otherwise it is "true" or "false".
    if(sdkVersion>=16) {
      ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      // WIFI 通信量規制状態(osVerが16以上必須)
      meteredNetwork = cm.isActiveNetworkMetered();
      log.setEvt_flg(meteredNetwork + "");
    }else{
      log.setEvt_flg("");
    }
    log.setBssid(info.getBSSID());  //setBSSID
    // No space is inserted, so API 29 yields "Android API Level29".
    log.setOs_ver("Android API Level" + sdkVersion);    //set OS Version

    try {
      // Jackson takes properties from LogParam's public getters, so each field appears under its
      // own name, such as "user_id".
      log_line = mapper.writeValueAsString(log);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return log_line;
  }

  /**
   * Two separate clock reads feed the stamp and the trailing milliseconds, so they can differ
   * slightly. The stamp uses the default locale and time zone, giving a name shaped like
   * yyyy-MM-dd-HH-mm-ss-<uuid>-<millis>.json.
   */
  public String getLogFileName() {
    long unixTime = System.currentTimeMillis();
    Date nowDate = new Date(System.currentTimeMillis());
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    String r = sdf.format(nowDate);
    return r+"-"+ this.mUuid +"-"+unixTime+".json";
  }
  // ログアウトプット種別
  public enum LOG_OUTPUT{
    GetConfig(1), // コンフィグ取得
    AuthCheck(2), //認証结果
    Connect(3);  // 接続
    private final int id;
    LOG_OUTPUT(int id) {this.id = id; }
    public int getInt() { return id; }
    public String getValue() { return String.valueOf(id); }
  }
}
