package jp.ne.wi2.tjwifi.service.logic.core;

import java.io.Serializable;

import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WEBページ用コンテンツ表示情報
 */
public class DisplayingWebContents implements Serializable {

    private static final String LOG_TAG = DisplayingWebContents.class.getSimpleName();

    // ----------------------------------
    // Constant

    /**
     * シリアライズ用ID
     */
    private static final long serialVersionUID = -9020085181647038095L;

    /**
     * The JSON constructor and toJSONObject share these names, so changing one breaks the round
     * trip.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_CONTENTS_NAME = "contentsName";
    private static final String KEY_CONTENTS_ID = "contentsId";
    private static final String KEY_SPONSOR_ID = "sponsorId";
    private static final String KEY_RECOMMEND_ID = "recommendId";
    private static final String KEY_DELIVERY_TYPE = "deliveryType";
    private static final String KEY_TAG_COLOR = "tagColor";

    // ----------------------------------
    // Field

    /** URL */
    private String url = null;
    /** コンテンツ名 */
    private String contentsName = null;
    /** コンテンツID */
    private String contentsId = null;
    /** スポンサーID */
    private String sponsorId = null;
    /** レコメンドID */
    private String recommendId = null;
    /** 配信タイプ */
    private String deliveryType = null;
    /** タグの色 */
    private String tagColor = null;

    // ----------------------------------
    // Constructor

    /**
     * コンストラクタ
     */
    public DisplayingWebContents() { }

    /**
     * コンストラクタ
     * @param url                URL
     * @param contentsName       コンテンツ名
     * @param contentsId         コンテンツID
     * @param sponsorId          スポンサーID
     * @param recommendId        レコメンドID
     * @param deliveryType       配信タイプ
     * @param tagColor           タグの色
     */
    public DisplayingWebContents(String url, String contentsName, String contentsId, String sponsorId, String recommendId, String deliveryType, String tagColor) {
        // Arguments are stored as given, with no checks, and any of them may be null.
        this.url = url;
        this.contentsName = contentsName;
        this.contentsId = contentsId;
        this.sponsorId = sponsorId;
        this.recommendId = recommendId;
        this.deliveryType = deliveryType;
        this.tagColor = tagColor;
    }

    /**
     * コンストラクタ
     * @param jo JSONオブジェクト
     */
    public DisplayingWebContents(JSONObject jo) {
        // Every field comes from the JSON, and key order in the object does not matter.
        setUrl(JsonUtil.getString(jo, KEY_URL));
        setContentsName(JsonUtil.getString(jo, KEY_CONTENTS_NAME));
        setContentsId(JsonUtil.getString(jo, KEY_CONTENTS_ID));
        setSponsorId(JsonUtil.getString(jo, KEY_SPONSOR_ID));
        setRecommendId(JsonUtil.getString(jo, KEY_RECOMMEND_ID));
        setDeliveryType(JsonUtil.getString(jo, KEY_DELIVERY_TYPE));
        setTagColor(JsonUtil.getString(jo, KEY_TAG_COLOR));
    }

    // ----------------------------------
    // Public Method

    /**
     * JSONオブジェクトの取得
     * @return JSONオブジェクト
     */
    public JSONObject toJSONObject() {

        // JSONObject.put with a null value removes the key, so unset fields are left out of the
        // output rather than written as null.
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_URL, this.getUrl());
            jo.put(KEY_CONTENTS_ID, this.getContentsId());
            jo.put(KEY_CONTENTS_NAME, this.getContentsName());
            jo.put(KEY_DELIVERY_TYPE, this.getDeliveryType());
            jo.put(KEY_RECOMMEND_ID, this.getRecommendId());
            jo.put(KEY_SPONSOR_ID, this.getSponsorId());
            jo.put(KEY_TAG_COLOR, this.getTagColor());
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }

        return jo;
    }

    // ----------------------------------
    // Getter

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    // ----------------------------------
    // Setter

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    // ----------------------------------
    // for optional data.

    /**
     * @return the contentsName
     */
    public String getContentsName() {
        return contentsName;
    }

    /**
     * @param contentsName the contentsName to set
     */
    public void setContentsName(String contentsName) {
        this.contentsName = contentsName;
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

    /**
     * @return the recommendId
     */
    public String getRecommendId() {
        return recommendId;
    }

    /**
     * @param recommendId the recommendId to set
     */
    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * @return the deliveryType
     */
    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * @param deliveryType the deliveryType to set
     */
    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * @return the tagColor
     */
    public String getTagColor() {
        return tagColor;
    }

    /**
     * @param tagColor the tagColor to set
     */
    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }
}
