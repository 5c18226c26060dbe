/*
 * Holds answers from a profile-registration questionnaire. Gender and age are Strings; purpose,
 * style and topics are String lists; two booleans mark a no-plan choice for purpose and for style.
 * The only constructor copies an existing bean and gives each list its own ArrayList, so editing
 * one bean's lists does not reach the other. Passing null yields an unanswered bean with null
 * references and both flags false. The setters, by contrast, store the caller's list reference as
 * given.
 */
package jp.ne.wi2.tjwifi.presentation.Bean.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * プロフィール登録ウィザード（アンケート）の回答を保持する.
 */
public class ProfileRegisterBean {

    /** 性別 */
    private String gender;

    /** 年代 */
    private String age;

    /** 旅行の目的 */
    private List<String> purpose;

    /** 旅行の目的:予定なし */
    private boolean ownTripPlan;

    /** 旅行のスタイル */
    private List<String> style;

    /** 旅行のスタイル:予定なし */
    private boolean ownTripPlanForStyle;

    /** 興味のあるトピック */
    private List<String> topics;

    /**
     * コンストラクタ.
     *
     * @param bean 回答を引き継ぐ元のBean。null の場合は未回答の状態で作成する。
     */
    public ProfileRegisterBean(ProfileRegisterBean bean) {
        // With a null source nothing is assigned, so every answer stays at its default of null or
        // false.
        if (bean != null) {
            this.gender = bean.gender;
            this.age = bean.age;
            // Copying the list rather than sharing it lets one step change this bean's answers
            // without altering the source bean. Strings are immutable, so copying the list itself
            // is enough.
            this.purpose = copyList(bean.purpose);
            this.ownTripPlan = bean.ownTripPlan;
            this.style = copyList(bean.style);
            this.ownTripPlanForStyle = bean.ownTripPlanForStyle;
            this.topics = copyList(bean.topics);
        }
    }

    private static List<String> copyList(List<String> list) {
        // Keeps null as null instead of turning it into an empty list, so "never answered" and
        // "answered with nothing selected" stay distinguishable. Example: a null source list gives
        // null, and an empty one gives a new empty ArrayList.
        return (list != null) ? new ArrayList<String>(list) : null;
    }

    /**
     * @return 性別
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender 性別
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * @return 年代
     */
    public String getAge() {
        return age;
    }

    /**
     * @param age 年代
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * @return 旅行の目的
     */
    public List<String> getPurpose() {
        return purpose;
    }

    /**
     * @param purpose 旅行の目的
     */
    public void setPurpose(List<String> purpose) {
        // Unlike the constructor, this stores the given list itself. Later changes the caller
        // makes to it show through getPurpose.
        this.purpose = purpose;
    }

    /**
     * @return 旅行の目的:予定なし
     */
    public boolean isOwnTripPlan() {
        return ownTripPlan;
    }

    /**
     * @param ownTripPlan 旅行の目的:予定なし
     */
    public void setOwnTripPlan(boolean ownTripPlan) {
        this.ownTripPlan = ownTripPlan;
    }

    /**
     * @return 旅行のスタイル
     */
    public List<String> getStyle() {
        return style;
    }

    /**
     * @param style 旅行のスタイル
     */
    public void setStyle(List<String> style) {
        this.style = style;
    }

    /**
     * @return 旅行のスタイル:予定なし
     */
    public boolean isOwnTripPlanForStyle() {
        return ownTripPlanForStyle;
    }

    /**
     * @param ownTripPlanForStyle 旅行のスタイル:予定なし
     */
    public void setOwnTripPlanForStyle(boolean ownTripPlanForStyle) {
        this.ownTripPlanForStyle = ownTripPlanForStyle;
    }

    /**
     * @param topics 興味のあるトピック
     */
    public void setTopics(List<String> topics) {
        // Stores the caller's list reference; null clears the answer.
        this.topics = topics;
    }
}
