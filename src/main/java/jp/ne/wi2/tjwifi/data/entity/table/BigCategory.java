package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * 大業態マスタエンティティ
 *
 */
@Table(tableName="big_category")
public class BigCategory extends BaseEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -6634257378770387191L;


    /** 大業態コード */
    private String bigCategoryCode;

    /** 言語コード */
    private String language;

    /** 大業態名 */
    private String bigCategoryName;

    /**
     * コンストラクタ
     */
    public BigCategory(){}

    /**
     * コンストラクタ
     *
     * @param bigCategoryCode 大業態コード
     * @param language 言語コード
     * @param bigCategoryName 大業態名
     */
    public BigCategory(final String bigCategoryCode, final String language, final String bigCategoryName) {
        // All three values are stored exactly as passed, with no null or blank check. The
        // no-argument constructor leaves every field null.
        this.bigCategoryCode = bigCategoryCode;
        this.language        = language;
        this.bigCategoryName = bigCategoryName;
    }

    /**
     * 大業態コード取得する。
     *
     * @return 大業態コード
     */
    public String getBigCategoryCode() {
        // Returns null until a constructor or the setter assigns a code.
        return bigCategoryCode;
    }

    /**
     * 大業態コードをセットする。
     *
     * @param bigCategoryCode 大業態コード
     */
    public void setBigCategoryCode(String bigCategoryCode) {
        // The setter replaces the code without validation, so an entity can end up holding a null
        // or blank code.
        this.bigCategoryCode = bigCategoryCode;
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
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 大業態名取得する。
     *
     * @return 大業態名
     */
    public String getBigCategoryName() {
        return bigCategoryName;
    }

    /**
     * 大業態名をセットする。
     *
     * @param bigCategoryName 大業態名
     */
    public void setBigCategoryName(String bigCategoryName) {
        this.bigCategoryName = bigCategoryName;
    }

}
