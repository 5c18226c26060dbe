/*
 * Holds one row of the "ranking_contents" table, linking a contents summary ID to a ranking ID
 * with a score and an open flag. The summary ID and score are Strings declared as INTEGER columns.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 *  :ランキングコンテンツテーブル
 */
@Table(tableName = "ranking_contents")
public class RankingContents extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -1492537378770387191L;

	/** 概要ID */
	@Column(columnType = "INTEGER")
	private String contentsSummaryId;
	/** ランキングID */
	private String rankingId;
	/** スコア */
	@Column(columnType = "INTEGER")
	private String contentsScore;
	/** 開封フラグ */
	private String openFlag;

	/**
	 * A new entry starts with score "0" and open flag "F". The other constructor applies no such
	 * defaults, so any nulls passed to it are kept.
	 */
	public RankingContents() {
		this.contentsScore = "0";
		this.openFlag = "F";
	}

	public RankingContents(String contentsSummaryId, String rankingId,
			String contentsScore, String openFlag) {
		this.contentsSummaryId = contentsSummaryId;
		this.rankingId = rankingId;
		this.contentsScore = contentsScore;
		this.openFlag = openFlag;
	}

	public String getContentsSummaryId() {
		return this.contentsSummaryId;
	}

	public void setContentsSummaryId(String contentsSummaryId) {
		this.contentsSummaryId = contentsSummaryId;
	}

	public String getRankingId() {
		return this.rankingId;
	}

	public void setRankingId(String rankingId) {
		this.rankingId = rankingId;
	}

	/**
	 * The score is text, so comparing "9" and "10" as Strings puts "10" first; parse it before
	 * ranking.
	 */
	public String getContentsScore() {
		return this.contentsScore;
	}

	public void setContentsScore(String contentsScore) {
		this.contentsScore = contentsScore;
	}

	public String getOpenFlag() {
		return this.openFlag;
	}

	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	}

}
