/*
 * Holds one queued-processing row of the "process_wait" table: a process code, a run time as a
 * Long in an INTEGER column, a priority, a parameter string and two flag strings. The constructors
 * differ in what they fill. The no-arg one sets a default priority and flags, and the ID one sets
 * only the inherited ID. One takes every value as given, and one builds the parameter and flags
 * from a map and Booleans.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import java.util.Map;

import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.BooleanUtil;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 *  :APIコール等の処理待ちのテーブル
 */
@Table(tableName = "process_wait")
public class ProcessWait extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -7844337938779427191L;

	/** 処理コード */
	private String processCode;
	/** 実行日時 */
	@Column(columnType = "INTEGER")
	private Long processRunDatetime;
	/** 優先度 */
	private String priority;
	/** 処理パラメータ */
	private String parameter;
	/** AP未接続許可フラグ */
	private String wi2ApAllowFlag;
	/** WIFIONLYフラグ */
	private String wifiOnlyFlag;

	/**
	 * Defaults are priority "1", wi2ApAllowFlag from Type.BooleanType.TRUE and wifiOnlyFlag from
	 * Type.BooleanType.FALSE; process code, run time and parameter stay null.
	 */
	public ProcessWait() {
		this.priority = "1";
		this.wi2ApAllowFlag = Type.BooleanType.TRUE.getValue();
		this.wifiOnlyFlag = Type.BooleanType.FALSE.getValue();
	}

	/**
	 * Only the ID is set, through the base class; priority and both flags stay null because the
	 * no-arg defaults are not applied here.
	 */
	public ProcessWait(final String id) {
		super.setId(id);
	}

	public ProcessWait(String processCode, Long processRunDatetime,
			String priority, String parameter, String wi2ApAllowFlag,
			String wifiOnlyFlag) {
		this.processCode = processCode;
		this.processRunDatetime = processRunDatetime;
		this.priority = priority;
		this.parameter = parameter;
		this.wi2ApAllowFlag = wi2ApAllowFlag;
		this.wifiOnlyFlag = wifiOnlyFlag;
	}

	/**
	 * The map becomes the parameter text via JsonUtil.objToJsonString, and each Boolean becomes a
	 * flag string via BooleanUtil.booleanToString, so the row keeps no Map or Boolean objects.
	 */
	public ProcessWait(String processCode, Long processRunDatetime,
			String priority, Map<String, String> map, Boolean wi2ApAllow, Boolean wifiOnly) {
		this.processCode = processCode;
		this.processRunDatetime = processRunDatetime;
		this.priority = priority;
		this.parameter = JsonUtil.objToJsonString(map);
		this.wi2ApAllowFlag = BooleanUtil.booleanToString(wi2ApAllow);
		this.wifiOnlyFlag = BooleanUtil.booleanToString(wifiOnly);
	}

	public String getProcessCode() {
		return this.processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public Long getProcessRunDatetime() {
		return this.processRunDatetime;
	}

	public void setProcessRunDatetime(Long processRunDatetime) {
		this.processRunDatetime = processRunDatetime;
	}

	public String getPriority() {
		return this.priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getParameter() {
		return this.parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getWi2ApAllowFlag() {
		return this.wi2ApAllowFlag;
	}

	public void setWi2ApAllowFlag(String wi2ApAllowFlag) {
		this.wi2ApAllowFlag = wi2ApAllowFlag;
	}

	public String getWifiOnlyFlag() {
		return this.wifiOnlyFlag;
	}

	public void setWifiOnlyFlag(String wifiOnlyFlag) {
		this.wifiOnlyFlag = wifiOnlyFlag;
	}
}
