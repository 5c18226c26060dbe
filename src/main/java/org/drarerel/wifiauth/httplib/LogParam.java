/*
 * Holds one log record as plain string fields with public getters and setters and no other logic.
 * LogFormat fills it and Jackson serializes it through the getters, so every field becomes a JSON
 * property named after it, with unset fields written as null.
 */
package org.drarerel.wifiauth.httplib;

public class LogParam {
  /**
   * LogFormat seeds this with its UUID string; its setUser_id replaces it.
   */
  private String user_id;
  /**
   * Name of a LogFormat.LOG_EVENT constant, such as "Warning".
   */
  private String event;
  /**
   * Epoch milliseconds as text, refreshed on each getLogString call.
   */
  private String time;
  /**
   * Locale string such as "en_US", chosen by LogFormat from the configuration and asset locales.
   */
  private String device_lng;
  private String device_mfr;
  private String device_mdl;
  private String app_name;
  private String app_title;
  private String app_version;
  private String app_bld;
  /**
   * These three come from LogFormat constants and are set once in its constructor.
   */
  private String lib_name;
  private String lib_version;
  private String lib_bld;
  /**
   * The Wi-Fi fields are copied from WifiInfo each time getLogString runs: the supplicant state
   * name, RSSI, link speed and network id, all stored as strings.
   */
  private String ssid;
  private String evt_state;
  private String evt_rssi;
  private String evt_link;
  private String evt_net_id;
  /**
   * "true" or "false" for whether the active network is metered, or "" below API 16.
   */
  private String evt_flg;
  private String bssid;
  /**
   * For example "Android API Level29".
   */
  private String os_ver;
  private String identifier;
  /**
   * Starts as "1"; the LogFormat.LOG_OUTPUT values give "1" to "3".
   */
  private  String output;
  private String app_push;

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getEvent() {
    return event;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getDevice_lng() {
    return device_lng;
  }

  public void setDevice_lng(String device_lng) {
    this.device_lng = device_lng;
  }

  public String getDevice_mfr() { return device_mfr; }

  public void setDevice_mfr(String device_mfr) { this.device_mfr = device_mfr; }

  public String getDevice_mdl() {
    return device_mdl;
  }

  public void setDevice_mdl(String device_mdl) {
    this.device_mdl = device_mdl;
  }

  public String getApp_name() {
    return app_name;
  }

  public void setApp_name(String app_name) {
    this.app_name = app_name;
  }

  public String getApp_title() { return app_title; }

  public void setApp_title(String app_title) { this.app_title = app_title; }

  public String getApp_version() {
    return app_version;
  }

  public void setApp_version(String app_version) {
    this.app_version = app_version;
  }

  public String getApp_bld() {
    return app_bld;
  }

  public void setApp_bld(String app_bld) {
    this.app_bld = app_bld;
  }

  public String getLib_name() {
    return lib_name;
  }

  public void setLib_name(String lib_name) {
    this.lib_name = lib_name;
  }

  public String getLib_version() {
    return lib_version;
  }

  public void setLib_version(String lib_version) {
    this.lib_version = lib_version;
  }

  public String getLib_bld() {
    return lib_bld;
  }

  public void setLib_bld(String lib_bld) {
    this.lib_bld = lib_bld;
  }

  public String getSsid() {
    return ssid;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public String getEvt_state() {
    return evt_state;
  }

  public void setEvt_state(String evt_state) {
    this.evt_state = evt_state;
  }

  public String getEvt_rssi() {
    return evt_rssi;
  }

  public void setEvt_rssi(String evt_rssi) {
    this.evt_rssi = evt_rssi;
  }

  public String getEvt_link() {
    return evt_link;
  }

  public void setEvt_link(String evt_link) {
    this.evt_link = evt_link;
  }

  public String getEvt_net_id() {
    return evt_net_id;
  }

  public void setEvt_net_id(String evt_net_id) {
    this.evt_net_id = evt_net_id;
  }

  public String getEvt_flg() {
    return evt_flg;
  }

  public void setEvt_flg(String evt_flg) {
    this.evt_flg = evt_flg;
  }

  public String getBssid() {
    return bssid;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public String getOs_ver() { return os_ver; }

  public void setOs_ver(String os_ver) { this.os_ver = os_ver; }

  public String getApp_push() {
    return app_push;
  }

  public void setApp_push(String app_push) {
    this.app_push = app_push;
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public  String getOutput() {
    return output;
  }

  public void setOutput( String output) {
    this.output = output;
  }
}
