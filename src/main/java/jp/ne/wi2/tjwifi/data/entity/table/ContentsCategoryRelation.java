/*
 * Maps one row of contents_category_relation, which links a contents summary id to a category
 * code. The summary id is held as a String even though its @Column marks the column INTEGER.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コンテンツカテゴリリレーションエンティティ
 *
 */
@Table(tableName="contents_category_relation")
public class ContentsCategoryRelation extends BaseEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -7844257378770387191L;


    /** コンテンツ概要ID */
    @Column(columnType="INTEGER")
    private String contentsSummaryId;

    /** カテゴリコード */
    private String categoryCode;


    /**
     * コンテンツ概要ID取得する。
     *
     * @return コンテンツ概要ID
     */
    public String getContentsSummaryId() {
        // Returned as the stored text, for example "42", not as a number.
        return contentsSummaryId;
    }

    /**
     * コンテンツ概要IDをセットする。
     *
     * @param contentsSummaryId コンテンツ概要ID
     */
    public void setContentsSummaryId(String contentsSummaryId) {
        // No parsing or checking takes place, so non-numeric text or null is stored as is.
        this.contentsSummaryId = contentsSummaryId;
    }

    /**
     * カテゴリコード取得する。
     *
     * @return カテゴリコード
     */
    public String getCategoryCode() {
        return categoryCode;
    }

    /**
     * カテゴリコードをセットする。
     *
     * @param categoryCode カテゴリコード
     */
    public void setCategoryCode(String categoryCode) {
        // Stored as given, with no check that the code exists in contents_category.
        this.categoryCode = categoryCode;
    }


}
