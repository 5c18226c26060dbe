/*
 * Holds one row of the survey-code input list: a contents code and a checkmark flag, each behind a
 * getter and setter with no checks. Both fields start null, so getCheckMark returns null, not
 * false, until it is set.
 */
package jp.ne.wi2.tjwifi.presentation.Bean.wizard;

/**
 * InputSurvey画面内のアンケートコードを入力するViewを生成するリスト.
 */
public class InputSurveyBean {
    Boolean checkMark;
    String contentsCode;

    /**
     * @return チェックマーク
     */

    public Boolean getCheckMark() {
        return checkMark;
    }

    /**
     * @param checkMark チェックマーク
     */
    public void setCheckMark(Boolean checkMark) {
        this.checkMark = checkMark;
    }

    /**
     * @return コンテンツコード
     */
    public String getContentsCode() {
        return contentsCode;
    }

    /**
     * @param contentsCode コンテンツコード
     */
    public void setContentsCode(String contentsCode) {
        this.contentsCode = contentsCode;
    }

}
