/*
 * Extends the contents-list item with a rank-movement marker, a ranking contents ID and a base
 * date, and inherits every ListContentsVo field and default.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.util.Date;

/**
 * ランキングリストVo.
 */
public class ListRankingVo extends ListContentsVo {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 順位の変動(up/down/keep). */
    private String rank;
    /** ランキングコンテンツID. */
    private String rankingContentsId;
    /** ランキングの基準日時. */
    private Date baseDate = new Date(0);

    /**
     * コンストラクタ.
     */
    public ListRankingVo() {
        // Runs the ListContentsVo constructor, so inherited strings start as "" and inherited
        // lists start empty, while rank and the ranking contents ID declared here start null.
        super();
    }

    /**
     * @return 順位の変動(up/down/keep)
     */
    public String getRank() {
        return rank;
    }

    /**
     * @param rank 順位の変動(up/down/keep)
     */
    public void setRank(final String rank) {
        this.rank = rank;
    }

    /**
     * @return ランキングコンテンツID
     */
    public String getRankingContentsId() {
        return rankingContentsId;
    }

    /**
     * @param rankingContentsId ランキングコンテンツID
     */
    public void setRankingContentsId(final String rankingContentsId) {
        this.rankingContentsId = rankingContentsId;
    }

    /**
     * @return ランキングの基準日時
     */
    public Date getBaseDate() {
        // Returns new Date(0) (epoch millisecond zero) until set, never null by default. The
        // result is the stored mutable Date, so calling its setters changes this object.
        return baseDate;
    }

    /**
     * @param baseDate ランキングの基準日時
     */
    public void setBaseDate(final Date baseDate) {
        // Stores the caller's Date without copying; null is accepted and replaces the epoch-zero
        // default.
        this.baseDate = baseDate;
    }
}
