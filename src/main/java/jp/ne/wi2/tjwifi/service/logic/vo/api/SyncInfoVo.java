/*
 * Parses a full sync response into typed parts: map-download data, messages, tips, user info, a
 * string map for history-log control, Wi-Fi authentication info and a raw settings object. The
 * JSON constructor builds every part. The message and exception constructors set them all to null,
 * so the getters return null after a failed request. The two interval getters read from the
 * settings object and fall back to Profile defaults when the value cannot be read.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * APIの同期情報を読み取るVO
 */
public class SyncInfoVo extends BaseApiResponseVo {

    /** ダウンロードマップ情報 */
    private final MapDownloadVo mapDownloadInfo;
    /** メッセージ情報 */
    private final List<MessageVo> messageInfo;
    /** TIPS情報 */
    private final List<TipsVo> tipsInfo;
    /** ユーザ情報 */
    private final UserVo userInfo;
    /** 操作履歴出力制御情報 */
    private final Map<String, String> historyLogControlInfo;
    /** WifiAuthInfoVo */
    private final WifiAuthInfoVo wifiAuthInfo;
    /** key,value型設定リスト */
    private final JSONObject keyValueSettings;

    /**
     * エラーメッセージ取得
     *
     * @param message メッセージ
     */
    public SyncInfoVo(String message) {
        super(message);

        this.mapDownloadInfo = null;
        this.messageInfo = null;
        this.tipsInfo = null;
        this.userInfo = null;
        this.historyLogControlInfo = null;
        this.wifiAuthInfo = null;
        this.keyValueSettings = null;
    }

    /**
     * 受け取ったJSONObjectから同期情報を格納
     *
     * @param obj JSONオブジェクト
     */
    public SyncInfoVo(JSONObject obj) {
        super(obj);

        // Each nested object goes straight to a child VO, so the parsing of each section lives in
        // MapDownloadVo, MessageVo, TipsVo, UserVo and WifiAuthInfoVo.
        this.mapDownloadInfo = new MapDownloadVo(JsonUtil.getObject(obj, "mapDownloadInfo"));
        this.messageInfo = new ArrayList<>();
        for (JSONObject sub : JsonUtil.getObjectList(obj, "messageInfo")) {
            this.messageInfo.add(new MessageVo(sub));
        }
        this.tipsInfo = new ArrayList<>();
        for (JSONObject sub : JsonUtil.getObjectList(obj, "tipsInfo")) {
            this.tipsInfo.add(new TipsVo(sub));
        }
        this.userInfo = new UserVo(JsonUtil.getObject(obj, "userInfo"));
        // This value is read from the "historyLog" key, although the field is named
        // historyLogControlInfo.
        this.historyLogControlInfo = JsonUtil.getStringMap(obj, "historyLog");
        this.wifiAuthInfo = new WifiAuthInfoVo(JsonUtil.getObject(obj, "wifiAuthInfo"));
        // Kept as a raw JSONObject and read only when an interval getter is called, not parsed
        // here.
        this.keyValueSettings = JsonUtil.getObject(obj, "setting");
    }

    /**
     * リクエスト失敗時
     *
     * @param e Exception
     */
    public SyncInfoVo(Exception e) {
        super(e);
        this.mapDownloadInfo = null;
        this.messageInfo = null;
        this.tipsInfo = null;
        this.userInfo = null;
        this.historyLogControlInfo = null;
        this.wifiAuthInfo = null;
        this.keyValueSettings = null;
    }

    /* ゲッター */
    public MapDownloadVo getMapDownloadInfo() {
        return mapDownloadInfo;
    }

    public List<MessageVo> getMessageInfo() {
        return messageInfo;
    }

    public List<TipsVo> getTipsInfo() {
        return tipsInfo;
    }

    public UserVo getUserInfo() {
        return userInfo;
    }

    public Map<String, String> getHistoryLogControlInfo() {
        return historyLogControlInfo;
    }

    public WifiAuthInfoVo getWifiAuthInfo() {
        return wifiAuthInfo;
    }

    public long getExtensionAreaNoticeInterval() {
        try {
            // The code falls back to the Profile value in two cases. The first is a null
            // keyValueSettings after a failed request, which throws NullPointerException. The
            // second is getLong throwing because the key is missing or not numeric, so
            // {"extensionAreaNoticeInterval":"abc"} returns the Profile value.
            return keyValueSettings.getLong("extensionAreaNoticeInterval");
        } catch (Exception e){
            return Profile.getExtensionAreaWifiConnectNoticeInterval();
        }

    }

    public long getExtensionDisplayInterval() {
        try {
            // The same fallback rule applies, using the key extensionAreaDisplayInterval and
            // Profile.getExtensionAreaDisplayInterval.
            return keyValueSettings.getLong("extensionAreaDisplayInterval");
        } catch (Exception e){
            return Profile.getExtensionAreaDisplayInterval();
        }
    }


}
