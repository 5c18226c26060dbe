/*
 * Extends ListContentsVo with one more value, a list of integer delivery-unit IDs. Callers set and
 * read that list through a plain getter and setter, and it stays null until set.
 */
package jp.ne.wi2.tjwifi.data.vo;

import java.util.List;

/**
 * 周辺コンテンツリストVo.
 */
public class NearByListContentsVo extends ListContentsVo {
    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 配信単位IDリスト. */
    private List<Integer> idList;

    /**
     * コンストラクタ.
     */
    public NearByListContentsVo() {
        super();
    }

    /**
     * @return 配信単位IDリスト
     */
    public List<Integer> getIdList() {
        return idList;
    }

    /**
     * @param idList 配信単位IDリスト
     */
    public void setIdList(final List<Integer> idList) {
        this.idList = idList;
    }
}
