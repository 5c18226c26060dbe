package jp.ne.wi2.tjwifi.presentation.Bean.home;

import android.content.Intent;

/**
 * HomeSettings画面のListViewのアイテム.
 */
public class HomeSettingsBean {
    /**
     * The fields have package access and no initial values. checkMark, settingName, intent and
     * settingKey stay null, and id stays 0, until they are set.
     */
    Boolean checkMark;
    String settingName;
    long id;
    Intent intent;
    String settingKey;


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
     * @return タイトル
     */
    public String getSettingName() {
        return settingName;
    }

    /**
     * @param settingName タイトル
     */
    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    /**
     * @return ID
     */
    public long getId() {
        return id;
    }

    /**
     * @param id ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return 遷移先のIntent
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * @param intent 遷移先のIntent
     */
    public void setIntent(Intent intent) {
        // The given Intent object itself is stored, so later changes the caller makes to it are
        // seen through getIntent.
        this.intent = intent;
    }

    /**
     * @return 設定時のキー
     */
    public String getSettingKey() {
        return settingKey;
    }

    /**
     * @param settingKey 設定時のキー
     */
    public void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

}
