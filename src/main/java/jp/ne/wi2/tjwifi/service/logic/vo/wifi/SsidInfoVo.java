/*
 * Holds one Wi-Fi network's settings as an immutable value that can be built three ways: with
 * defaults, from a LinkedHashMap, or from a JSONObject. getMap writes the settings back out as a
 * HashMap. The map form stores each BitSet as a list of set-bit indices, which is also what getMap
 * writes. The JSON form carries encrypted passwords, decrypted here with CryptUtil.decryptWifi,
 * and names such as "WPA_PSK" or "CURRENT", which the private setters and getStatus turn into
 * WifiConfiguration constants. Numeric fields fall back to -1 when absent or unparsable.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifi;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.BooleanUtil;
import jp.ne.wi2.tjwifi.common.util.CryptUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;

import org.json.JSONObject;

import android.net.wifi.WifiConfiguration;

public class SsidInfoVo {

	/**
	 * These keys are used by both constructors and by getMap, so renaming one changes which
	 * entries are read and written in both forms.
	 */
	private final String KEY_SSID_NAME              = "ssidName";
	private final String KEY_IS_SECURE              = "secure";
	private final String KEY_PASSWORD               = "password";
	private final String KEY_SECURITY_TYPE          = "securityType";
	private final String KEY_BSSID                  = "bssid";
	private final String KEY_ALLOWED_AUTH_ALGORIHTMS= "allowedAuthAlgorithms";
	private final String KEY_ALLOWED_GROUP_CIPHERS  = "allowedGroupCiphers";
	private final String KEY_ALLOWED_KEY_MANAGEMENT = "allowedKeyManagement";
	private final String KEY_ALLOWED_PAIRWISE_CIPHERS="allowedPairwiseChiphers";
	private final String KEY_ALLOWED_PROTOCOLS      = "allowedProtocols";
	private final String KEY_HIDDEN_SSID            = "hiddenSsid";
	private final String KEY_NETWORK_ID             = "networkId";
	private final String KEY_PRE_SHARED_KEY         = "preSharedKey";
	private final String KEY_PRIORITY               = "priority";
	private final String KEY_STATUS                 = "status";
	private final String KEY_WEP_TX_KEY_INDEX       = "wepTxKeyIndex";

	private final String ssidName;				// SSID
	private final boolean isSecure;		        // SSIDがセキュアかどうか
	private final String password;				// 登録されたパスワード
	private final String securityType;			// セキュリティタイプ
	private final String bssid;					// BSSID
	/**
	 * Each bit index is a WifiConfiguration constant, for example the AuthAlgorithm or KeyMgmt
	 * values set by the private setters below.
	 */
	private final BitSet allowedAuthAlgorithms;	// 認証方式
	private final BitSet allowedGroupCiphers;	// 暗号化方式
	private final BitSet allowedKeyManagement;	// 鍵管理方式
	private final BitSet allowedPairwiseChiphers;
	private final BitSet allowedProtocols;		// プロトコル
	private final boolean hiddenSsid;			// 隠しSSIDかどうか
	/**
	 * A value of -1 here and in priority, status and wepTxKeyIndex means the value was absent or
	 * could not be parsed.
	 */
	private final int networkId;				// 本情報に紐づいたID
	private final String preSharedKey;			// 登録されたパスワード
	private final int priority;					// 優先度
	private final int status;					// 接続状態
	private final int wepTxKeyIndex;

	/**
	 * Defaults: empty strings, "OPEN" as the security type, empty bit sets and -1 for every
	 * number.
	 */
	public SsidInfoVo() {
		ssidName = "";
		isSecure = false;
		password = "";
		securityType = "OPEN";
		bssid = "";
		allowedAuthAlgorithms = new BitSet();
		allowedGroupCiphers = new BitSet();
		allowedKeyManagement = new BitSet();
		allowedPairwiseChiphers = new BitSet();
		allowedProtocols = new BitSet();
		hiddenSsid = false;
		networkId = -1;
		preSharedKey = "";
		priority = -1;
		status = -1;
		wepTxKeyIndex = -1;
	}

	/**
	 * ssidName is required: map.get returns null for a missing key and toString then throws
	 * NullPointerException. Every other key falls back to a default.
	 */
	public SsidInfoVo(LinkedHashMap<String, Object> map) {
		ssidName = map.get(KEY_SSID_NAME).toString();

		if (map.get(KEY_IS_SECURE) != null) {
			isSecure = BooleanUtil.stringToBool(map.get(KEY_IS_SECURE).toString(), false);
		} else {
			isSecure = false;
		}

		if (map.get(KEY_PASSWORD) != null) {
			password = map.get(KEY_PASSWORD).toString();
		} else {
			password = "";
		}

		if (map.get(KEY_SECURITY_TYPE) != null) {
			securityType = map.get(KEY_SECURITY_TYPE).toString();
		} else {
			// On this path a missing security type becomes an empty string, while the other two
			// constructors use "OPEN".
			securityType = "";
		}

		if (map.get(KEY_BSSID) != null) {
			bssid = map.get(KEY_BSSID).toString();
		} else {
			bssid = "";
		}

		// The value must be a List of Integer bit indices, the shape getMap writes; for example
		// [0, 2] sets bits 0 and 2.
		if (map.get(KEY_ALLOWED_AUTH_ALGORIHTMS) != null) {
			allowedAuthAlgorithms = convertIntListToBitSet(map.get(KEY_ALLOWED_AUTH_ALGORIHTMS));
		} else {
			allowedAuthAlgorithms = new BitSet();
		}

		if (map.get(KEY_ALLOWED_GROUP_CIPHERS) != null) {
			allowedGroupCiphers = convertIntListToBitSet(map.get(KEY_ALLOWED_GROUP_CIPHERS));
		} else {
			allowedGroupCiphers = new BitSet();
		}

		if (map.get(KEY_ALLOWED_KEY_MANAGEMENT) != null) {
			allowedKeyManagement = convertIntListToBitSet(map.get(KEY_ALLOWED_KEY_MANAGEMENT));
		} else {
			allowedKeyManagement = new BitSet();
		}

		if (map.get(KEY_ALLOWED_PAIRWISE_CIPHERS) != null) {
			allowedPairwiseChiphers = convertIntListToBitSet(map.get(KEY_ALLOWED_PAIRWISE_CIPHERS));
		} else {
			allowedPairwiseChiphers = new BitSet();
		}

		if (map.get(KEY_ALLOWED_PROTOCOLS) != null) {
			allowedProtocols = convertIntListToBitSet(map.get(KEY_ALLOWED_PROTOCOLS));
		} else {
			allowedProtocols = new BitSet();
		}

		if (map.get(KEY_HIDDEN_SSID) != null) {
			hiddenSsid = BooleanUtil.stringToBool(map.get(KEY_HIDDEN_SSID).toString(), false);
		} else {
			hiddenSsid = false;
		}

		// toString followed by parseInt accepts both Integer 5 and the string "5"; text such as
		// "abc" gives -1.
		if (map.get(KEY_NETWORK_ID) != null) {
			int parsedNetworkId;
			try {
				parsedNetworkId = Integer.parseInt(map.get(KEY_NETWORK_ID).toString());
			} catch (NumberFormatException e) {
				parsedNetworkId = -1;
			}
			networkId = parsedNetworkId;
		} else {
			networkId = -1;
		}

		if (map.get(KEY_PRE_SHARED_KEY) != null) {
			preSharedKey = map.get(KEY_PRE_SHARED_KEY).toString();
		} else {
			preSharedKey = "";
		}

		if (map.get(KEY_PRIORITY) != null) {
			int parsedPriority;
			try {
				parsedPriority = Integer.parseInt(map.get(KEY_PRIORITY).toString());
			} catch (NumberFormatException e) {
				parsedPriority = -1;
			}
			priority = parsedPriority;
		} else {
			priority = -1;
		}

		// This path expects the numeric status, unlike the JSON constructor, which maps status
		// names.
		if (map.get(KEY_STATUS) != null) {
			int parsedStatus;
			try {
				parsedStatus = Integer.parseInt(map.get(KEY_STATUS).toString());
			} catch (NumberFormatException e) {
				parsedStatus = -1;
			}
			status = parsedStatus;
		} else {
			status = -1;
		}

		if (map.get(KEY_WEP_TX_KEY_INDEX) != null) {
			int parsedWepTxKeyIndex;
			try {
				parsedWepTxKeyIndex = Integer.parseInt(map.get(KEY_WEP_TX_KEY_INDEX).toString());
			} catch (NumberFormatException e) {
				parsedWepTxKeyIndex = -1;
			}
			wepTxKeyIndex = parsedWepTxKeyIndex;
		} else {
			wepTxKeyIndex = -1;
		}
	}

	/**
	 * In the JSON form, password and preSharedKey are encrypted and the list fields hold constant
	 * names, not indices.
	 */
	public SsidInfoVo(JSONObject json) {
		ssidName = JsonUtil.getString(json, KEY_SSID_NAME);
		isSecure = BooleanUtil.stringToBool(JsonUtil.getString(json, KEY_IS_SECURE), false);

		// Only a non-blank value is decrypted; a blank value leaves the password as an empty
		// string.
		String encL2 = JsonUtil.getString(json, KEY_PASSWORD);
		if (StringUtil.isNotBlank(encL2)) {
			password = CryptUtil.decryptWifi(encL2);
		} else {
			password = "";
		}

		String securityTypeStr = JsonUtil.getString(json, KEY_SECURITY_TYPE);
		if (StringUtil.isNotBlank(securityTypeStr)) {
			securityType = securityTypeStr;
		} else {
			securityType = "OPEN";
		}

		bssid = JsonUtil.getString(json, KEY_BSSID);

		// Each BitSet is created before its setter runs because the setters set bits directly on
		// the field.
		allowedAuthAlgorithms = new BitSet();
		setAutoAlgorithm(JsonUtil.getStringList(json, KEY_ALLOWED_AUTH_ALGORIHTMS));

		allowedGroupCiphers = new BitSet();
		setGroupCipher(JsonUtil.getStringList(json, KEY_ALLOWED_GROUP_CIPHERS));

		allowedKeyManagement = new BitSet();
		setKeyMgmt(JsonUtil.getStringList(json, KEY_ALLOWED_KEY_MANAGEMENT));

		allowedPairwiseChiphers = new BitSet();
		setPairwiseCipher(JsonUtil.getStringList(json, KEY_ALLOWED_PAIRWISE_CIPHERS));

		allowedProtocols = new BitSet();
		setProtocol(JsonUtil.getStringList(json, KEY_ALLOWED_PROTOCOLS));

		hiddenSsid = BooleanUtil.stringToBool(JsonUtil.getString(json, KEY_HIDDEN_SSID), false);

		int parsedNetworkId;
		try {
			// Integer.parseInt also throws NumberFormatException for null, so a missing key gives
			// -1 as well as a non-numeric one does.
			parsedNetworkId = Integer.parseInt(JsonUtil.getString(json, KEY_NETWORK_ID));
		} catch (NumberFormatException e) {
			parsedNetworkId = -1;
		}
		networkId = parsedNetworkId;

		String encL3 = JsonUtil.getString(json, KEY_PRE_SHARED_KEY);
		if (StringUtil.isNotBlank(encL3)) {
			preSharedKey = CryptUtil.decryptWifi(encL3);
		} else {
			preSharedKey = "";
		}

		int parsedPriority;
		try {
			parsedPriority = Integer.parseInt(JsonUtil.getString(json, KEY_PRIORITY));
		} catch (NumberFormatException e) {
			parsedPriority = -1;
		}
		priority = parsedPriority;

		// getStatus maps "CURRENT", "DISABLED" and "ENABLED" to constants; any other name gives
		// -1.
		status = getStatus(JsonUtil.getString(json, KEY_STATUS));

		int parsedWepTxKeyIndex;
		try {
			parsedWepTxKeyIndex = Integer.parseInt(JsonUtil.getString(json, KEY_WEP_TX_KEY_INDEX));
		} catch (NumberFormatException e) {
			parsedWepTxKeyIndex = -1;
		}
		wepTxKeyIndex = parsedWepTxKeyIndex;
	}

	public String getSsidName() {
		return ssidName;
	}

	public boolean getIsSecure() {
		return isSecure;
	}

	public String getPassword() {
		return password;
	}

	public String getSecurityType() {
		return securityType;
	}

	public String getBssid() {
		return bssid;
	}

	/**
	 * Returns the field itself, not a copy, so changes the caller makes to the BitSet change this
	 * object too.
	 */
	public BitSet getAllowedAuthAlgorithms() {
		return allowedAuthAlgorithms;
	}

	public BitSet getAllowedGroupCiphers() {
		return allowedGroupCiphers;
	}

	public BitSet getAllowedKeyManagement() {
		return allowedKeyManagement;
	}

	public BitSet getAllowedPairwiseChiphers() {
		return allowedPairwiseChiphers;
	}

	public BitSet getAllowedProtocols() {
		return allowedProtocols;
	}

	public boolean isHiddenSsid() {
		return hiddenSsid;
	}

	public int getNetworkId() {
		return networkId;
	}

	public String getPreSharedKey() {
		return preSharedKey;
	}

	public int getPriority() {
		return priority;
	}

	public int getStatus() {
		return status;
	}

	public int getWepTxKeyIndex() {
		return wepTxKeyIndex;
	}

	/**
	 * Passwords are written in their decrypted form, each BitSet becomes a list of set indices via
	 * convert, and numbers are autoboxed. A key management set containing only the WPA_PSK bit
	 * becomes a one-element list holding that constant's value.
	 */
	public HashMap<String, Object> getMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(KEY_SSID_NAME, ssidName);
		map.put(KEY_IS_SECURE, BooleanUtil.booleanToString(isSecure));
		map.put(KEY_PASSWORD, password);
		map.put(KEY_SECURITY_TYPE, securityType);
		map.put(KEY_BSSID, bssid);
		map.put(KEY_ALLOWED_AUTH_ALGORIHTMS, convert(allowedAuthAlgorithms));
		map.put(KEY_ALLOWED_GROUP_CIPHERS, convert(allowedGroupCiphers));
		map.put(KEY_ALLOWED_KEY_MANAGEMENT, convert(allowedKeyManagement));
		map.put(KEY_ALLOWED_PAIRWISE_CIPHERS, convert(allowedPairwiseChiphers));
		map.put(KEY_ALLOWED_PROTOCOLS, convert(allowedProtocols));
		map.put(KEY_HIDDEN_SSID, hiddenSsid);
		map.put(KEY_NETWORK_ID, networkId);
		map.put(KEY_PRE_SHARED_KEY, preSharedKey);
		map.put(KEY_PRIORITY, priority);
		map.put(KEY_STATUS, status);
		map.put(KEY_WEP_TX_KEY_INDEX, wepTxKeyIndex);
		return map;
	}

	/**
	 * Names that match none of the cases are skipped, and repeated names set the same bit again
	 * with no effect. The list must not be null, because the for-each would throw.
	 */
	private void setAutoAlgorithm(List<String> authList) {
		for (String str : authList) {
			if ("LEAP".equals(str)) {
				allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.LEAP);
			} else if ("SHARED".equals(str)) {
				allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			} else if ("OPEN".equals(str)) {
				allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			}
		}
	}

	/**
	 * Both "CCMP" and "TKIP" also appear in the pairwise cipher setter; here they set GroupCipher
	 * constants, which are a separate numbering.
	 */
	private void setGroupCipher(List<String> groupCipherList) {
		for (String str : groupCipherList) {
			if ("CCMP".equals(str)) {
				allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			} else if ("WEP104".equals(str)) {
				allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			} else if ("WEP40".equals(str)) {
				allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			} else if ("TKIP".equals(str)) {
				allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			}
		}
	}

	/**
	 * Maps key management names to KeyMgmt bit indices using the same skip-unknown rule as the
	 * other setters.
	 */
	private void setKeyMgmt(List<String> keyMgmtList) {
		for (String str : keyMgmtList) {
			if ("IEEE8021X".equals(str)) {
				allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
			} else if ("NONE".equals(str)) {
				allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			} else if ("WPA_EAP".equals(str)) {
				allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			} else if ("WPA_PSK".equals(str)) {
				allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			}
		}
	}

	private void setPairwiseCipher(List<String> pairwiseCipherList) {
		for (String str : pairwiseCipherList) {
			if ("CCMP".equals(str)) {
				allowedPairwiseChiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			} else if ("NONE".equals(str)) {
				allowedPairwiseChiphers.set(WifiConfiguration.PairwiseCipher.NONE);
			} else if ("TKIP".equals(str)) {
				allowedPairwiseChiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			}
		}
	}

	/**
	 * Only "RSN" and "WPA" are recognised; any other protocol name leaves the set unchanged.
	 */
	private void setProtocol(List<String> protocolList) {
		for (String str : protocolList) {
			if ("RSN".equals(str)) {
				allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			} else if ("WPA".equals(str)) {
				allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			}
		}
	}

	/**
	 * Calling equals on the literal means a null string falls through to -1 instead of throwing.
	 */
	private int getStatus(String str) {
		if ("CURRENT".equals(str)) {
			return WifiConfiguration.Status.CURRENT;
		} else if ("DISABLED".equals(str)) {
			return WifiConfiguration.Status.DISABLED;
		} else if ("ENABLED".equals(str)) {
			return WifiConfiguration.Status.ENABLED;
		}
		return -1;
	}

	private List<Integer> convert(BitSet ba) {
		List<Integer> list = new ArrayList<Integer>();

		// nextSetBit returns the first set index at or after i, or -1 when there is none;
		// assigning it to i and then adding one moves past it. For bits {1,3}: i=0 gives 1, i=2
		// gives 3, and i=4 gives -1, so the result is [1,3].
		for(int i = 0; (i = ba.nextSetBit(i)) >= 0; i++) {
			list.add(i);
		}

		return list;
	}

	/**
	 * The cast is unchecked, so a list holding non-Integer elements fails with ClassCastException
	 * during iteration. A null element throws NullPointerException, and a negative index makes
	 * BitSet.set throw IndexOutOfBoundsException.
	 */
	private BitSet convertIntListToBitSet(Object intListObj) {
		List<Integer> intList = (List<Integer>)intListObj;
		BitSet set = new BitSet();
		for (Integer i : intList) {
			set.set(i.intValue());
		}
		return set;
	}
}
