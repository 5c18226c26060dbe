/*
 * Maps one row of the content_open table onto a BaseEntity subclass whose only own column is a
 * String recommend id, stored and returned unchanged.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コンテンツ開封テーブル
 */
@Table(tableName = "content_open")
public class ContentOpen extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -4228040303507164225L;

	/** レコメンドID */
	private String recommendId;

	public ContentOpen() {
	}

	public String getRecommendId() {
		return this.recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}
}
