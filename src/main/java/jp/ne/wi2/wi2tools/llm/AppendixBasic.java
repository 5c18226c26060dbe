/*
 * Carries an app's basic profile: app code, launch count, version, device model, OS, GPS and push
 * permission flags, and several ids and tokens. It converts this to and from a flat JSON object
 * keyed with names such as app_code and version_no. The JSON constructor reads the same key set
 * that toJson writes, and both map the permission flags to and from 1 and 0. Plain getters and
 * setters sit between them.
 */
package jp.ne.wi2.wi2tools.llm;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendixBasic {
	String appCode;
	String appVersion;
	String model;
	String os;
	boolean gps;
	boolean push;
	String reproId;
	String reproToken;
	String googleToken;
	String aaid;
	int appStartNum;
	String procNo;

	/**
	 * コンストラクタ
	 */
	public AppendixBasic(String appCode, int appStartNum, String appVersion, String model, String os, boolean gps,
			boolean push, String reproId, String reproToken, String googleToken, String aaid, String procNo) {
		this.appCode = appCode;
		this.appVersion = appVersion;
		this.model = model;
		this.os = os;
		this.gps = gps;
		this.push = push;
		this.reproId = reproId;
		this.reproToken = reproToken;
		this.googleToken = googleToken;
		this.aaid = aaid;
		this.appStartNum = appStartNum;
		this.procNo = procNo;

	}

	/**
	 * Every field is first set to an empty string, false or 0, so a null input, an empty input or
	 * a parse failure still leaves a usable object.
	 */
	public AppendixBasic(String json) {

		appCode = "";
		appVersion = "";
		model = "";
		os = "";
		gps = false;
		push = false;
		reproId = "";
		reproToken = "";
		googleToken = "";
		aaid = "";
		appStartNum = 0;
		procNo = "";

		if (json == null || json == "")
			return;

		// Keys are read in order. A missing or mistyped key throws, the exception is dropped
		// silently, and that key and every later one keep their defaults. For example, if model is
		// missing, app_code, app_start_num and version_no keep their parsed values, and model
		// onward stays empty or false.
		try {
			JSONObject jsonArray = new JSONObject(json);
			appCode = jsonArray.getString("app_code");
			appStartNum = jsonArray.getInt("app_start_num");
			appVersion = jsonArray.getString("version_no");
			model = jsonArray.getString("model");
			os = jsonArray.getString("os");
			// Only the integer 1 means granted; 0, 2 or any other number gives false.
			gps = jsonArray.getInt("gps_permission") == 1 ? true : false;
			push = jsonArray.getInt("push_permission") == 1 ? true : false;
			reproId = jsonArray.getString("repro_id");
			reproToken = jsonArray.getString("repro_token");
			// googleToken has no key in this list, so it stays empty after parsing and can only be
			// set by the other constructor or setGoogleToken.
			aaid = jsonArray.getString("aaid");
			procNo = jsonArray.getString("procNo");
		} catch (JSONException e) {
		}
	}

	/**
	 * Values are appended as given, without jsonEscape, and all are written as quoted strings,
	 * with the permission flags written as "1" or "0". The key set mirrors the one the JSON
	 * constructor reads.
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		sb.append("\"app_code\":\"");
		sb.append(appCode);

		sb.append("\",\"app_start_num\":\"");
		sb.append(appStartNum);
		sb.append("\",\"version_no\":\"");
		sb.append(appVersion);
		sb.append("\",\"model\":\"");
		sb.append(model);
		sb.append("\",\"os\":\"");
		sb.append(os);
		sb.append("\",\"gps_permission\":\"");
		sb.append(gps ? 1 : 0);
		sb.append("\",\"push_permission\":\"");
		sb.append(push ? 1 : 0);
		sb.append("\",\"repro_id\":\"");
		sb.append(reproId);
		sb.append("\",\"repro_token\":\"");
		sb.append(reproToken);
		sb.append("\",\"aaid\":\"");
		sb.append(aaid);
		sb.append("\",\"procNo\":\"");
		sb.append(procNo);
		sb.append("\"}");
		return sb.toString();
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public boolean isGps() {
		return gps;
	}

	public void setGps(boolean gps) {
		this.gps = gps;
	}

	public boolean isPush() {
		return push;
	}

	public void setPush(boolean push) {
		this.push = push;
	}

	public String getReproId() {
		return reproId;
	}

	public void setReproId(String reproId) {
		this.reproId = reproId;
	}

	public String getReproToken() {
		return reproToken;
	}

	public void setReproToken(String reproToken) {
		this.reproToken = reproToken;
	}

	public String getGoogleToken() {
		return googleToken;
	}

	public void setGoogleToken(String googleToken) {
		this.googleToken = googleToken;
	}

	public String getAaid() {
		return aaid;
	}

	public void setAaid(String aaid) {
		this.aaid = aaid;
	}

	public int getAppStartNum() {
		return appStartNum;
	}

	public void setAppStartNum(int appStartNum) {
		this.appStartNum = appStartNum;
	}

	public String getProcNo() {
		return procNo;
	}

	public void setProcNo(String procNo) {
		this.procNo = procNo;
	}

}
