package jp.ne.wi2.tjwifi.service.logic.core;

import java.io.Serializable;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 現在表示中のコンテンツ情報
 */
public class DisplayingWebView implements Serializable {

    private static final String LOG_TAG = DisplayingWebView.class.getSimpleName();

    // ----------------------------------
    // Constant

    /**
     * シリアライズ用ID
     */
    private static final long serialVersionUID = -2399630140882791762L;

    /**
     * The JSON constructor and toJSONObject share these names, so changing one breaks the round
     * trip.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_CONTENTS_TITLE = "contentsTitle";
    private static final String KEY_CONTENTS_ID = "contentsId";
    private static final String KEY_SPONSOR_ID = "sponsorId";

    // ----------------------------------
    // Field

    /** タイプ */
    private String type = null;
    /** コンテンツタイトル */
    private String contentsTitle = null;
    /** コンテンツID */
    private String contentsId = null;
    /** スポンサーID */
    private String sponsorId = null;

    // ----------------------------------
    // Constructor

    /**
     * コンストラクタ
     */
    public DisplayingWebView() { }

    /**
     * コンストラクタ
     * @param type          タイプ
     * @param contentsTitle コンテンツタイトル
     * @param contentsId    コンテンツID
     * @param sponsorId     スポンサーID
     */
    public DisplayingWebView(String type, String contentsTitle, String contentsId, String sponsorId) {
        // Arguments are stored as given, with no checks, and any of them may be null.
        this.type = type;
        this.contentsTitle = contentsTitle;
        this.contentsId = contentsId;
        this.sponsorId = sponsorId;
    }

    /**
     * コンストラクタ
     * @param jo JSONオブジェクト
     */
    public DisplayingWebView(JSONObject jo) {
        // Every field comes from the JSON, and key order in the object does not matter.
        setType(JsonUtil.getString(jo, KEY_TYPE));
        setContentsTitle(JsonUtil.getString(jo, KEY_CONTENTS_TITLE));
        setContentsId(JsonUtil.getString(jo, KEY_CONTENTS_ID));
        setSponsorId(JsonUtil.getString(jo, KEY_SPONSOR_ID));
    }

    // ----------------------------------
    // Public Method

    /**
     * JSONオブジェクトの取得
     * @return JSONオブジェクト
     */
    public JSONObject toJSONObject() {

        // JSONObject.put with a null value removes the key, so unset fields are left out of the
        // output.
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_TYPE, this.getType());
            jo.put(KEY_CONTENTS_ID, this.getContentsId());
            jo.put(KEY_CONTENTS_TITLE, this.getContentsTitle());
            jo.put(KEY_SPONSOR_ID, this.getSponsorId());

        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }

        return jo;
    }

    // ----------------------------------
    // Getter

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    // ----------------------------------
    // Setter

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    // ----------------------------------
    // for optional data.

    /**
     * @return the contentsTitle
     */
    public String getContentsTitle() {
        return contentsTitle;
    }

    /**
     * @param contentsTitle the contentsTitle to set
     */
    public void setContentsTitle(String contentsTitle) {
        this.contentsTitle = contentsTitle;
    }

    /**
     * @return the contentsId
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * @param contentsId the contentsId to set
     */
    public void setContentsId(String contentsId) {
        this.contentsId = contentsId;
    }

    /**
     * @return the sponsorId
     */
    public String getSponsorId() {
        return sponsorId;
    }

    /**
     * @param sponsorId the sponsorId to set
     */
    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }
}
