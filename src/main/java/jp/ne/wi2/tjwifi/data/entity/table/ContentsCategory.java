/*
 * Holds one row of the contents_category table: a category code, its big and small category codes
 * and a language code, with the row id inherited from BaseEntity. It can be built empty, from the
 * four values, or from a ContentsCategoryVo, which also copies the Vo's id through setId. The
 * accessors read and write the fields with no checks.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.kotlin.ContentsCategoryVo;

/**
 * コンテンツカテゴリマスタエンティティ
 *
 */
@Table(tableName="contents_category")
public class ContentsCategory extends BaseEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -7844337378770387191L;


    /** カテゴリコード */
    private String categoryCode;

    /** 大業態コード */
    private String bigCategoryCode;

    /** 小業態コード */
    private String smallCategoryCode;

    /** 言語コード */
    private String language;


    /**
     * コンストラクタ
     */
    public ContentsCategory(){}

    /**
     * コンストラクタ
     *
     * @param categoryCode カテゴリコード
     * @param bigCategoryCode 大業態コード
     * @param smallCategoryCode 小業態コード
     * @param language 言語コード
     */
    public ContentsCategory(final String categoryCode, final String bigCategoryCode, final String smallCategoryCode, final String language){

        // Arguments are stored exactly as given, with no null or blank checks, and the id is left
        // at whatever BaseEntity starts it with.
        this.categoryCode      = categoryCode;
        this.bigCategoryCode   = bigCategoryCode;
        this.smallCategoryCode = smallCategoryCode;
        this.language          = language;

    }

    /**
     * コンストラクタ
     *
     * @param vo カテゴリVo
     */
    public ContentsCategory(final ContentsCategoryVo vo){

        // The id goes through the inherited setter because this class declares no id field of its
        // own.
        this.setId(vo.getId());
        // The four values are copied from the Vo unchanged, so a null in the Vo stays null here.
        this.categoryCode      = vo.getCategoryCode();
        this.bigCategoryCode   = vo.getBigCategoryCode();
        this.smallCategoryCode = vo.getSmallCategoryCode();
        this.language          = vo.getLanguage();

    }

    /**
     * カテゴリコード取得する。
     *
     * @return カテゴリコード
     */
    public String getCategoryCode() {
        // Returned as stored; it may be null after the no-argument constructor.
        return categoryCode;
    }

    /**
     * カテゴリコードをセットする。
     *
     * @param categoryCode カテゴリコード
     */
    public void setCategoryCode(final String categoryCode) {
        // Any value is accepted, null and blank included.
        this.categoryCode = categoryCode;
    }

    /**
     * 大業態コード取得する。
     *
     * @return 大業態コード
     */
    public String getBigCategoryCode() {
        return bigCategoryCode;
    }

    /**
     * 大業態コードをセットする。
     *
     * @param bigCategoryCode 大業態コード
     */
    public void setBigCategoryCode(final String bigCategoryCode) {
        this.bigCategoryCode = bigCategoryCode;
    }

    /**
     * 小業態コード取得する。
     *
     * @return 小業態コード
     */
    public String getSmallCategoryCode() {
        // Null until it is set, when the object came from the no-argument constructor.
        return smallCategoryCode;
    }

    /**
     * 小業態コードをセットする。
     *
     * @param smallCategoryCode 小業態コード
     */
    public void setSmallCategoryCode(final String smallCategoryCode) {
        this.smallCategoryCode = smallCategoryCode;
    }

    /**
     * 言語コード取得する。
     *
     * @return 言語コード
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 言語コードをセットする。
     *
     * @param language 言語コード
     */
    public void setLanguage(final String language) {
        // Stored as given; no language value is checked here.
        this.language = language;
    }
}
