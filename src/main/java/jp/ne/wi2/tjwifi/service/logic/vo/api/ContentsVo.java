/*
 * Models one content item from the API and maps it to local cache paths. The JSON constructor
 * copies each field by key and wraps threadInfo in a ThreadInfoVo. It then writes a
 * contents-detail entry through the LLM singleton, so every JSON-built instance logs itself with
 * the sequence most recently set on LLM. The path builders derive cache locations from sponsorId,
 * contentsId and the size of mediaPath, and they need mediaPath to be non-null; the no-argument
 * constructor leaves it null. The remaining members are plain getters.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.common.log.LLM;
import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.common.util.LocationUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.kotlin.ArrayUtil;
import jp.ne.wi2.tjwifi.kotlin.SystemUtil;

import org.json.JSONObject;

/**
 * <pre>
 * コンテンツVO
 * </pre>
 */
public class ContentsVo  {

    private static final long serialVersionUID = -8807051990493387129L;

    /**
     * Read once, when the class loads. The detail-image builders call SystemUtil.getCacheDir()
     * again on every call, while the thumbnail path uses this stored value.
     */
    private static final String CACHE_DIR = SystemUtil.getCacheDir();

    /**
     * Thumbnail files live under this directory, for example /cache/timeline/ when the cache
     * directory is /cache.
     */
    private static final String TIMELINE_CACHE_DIR = CACHE_DIR + "/timeline/";

    /** コンテンツタイプID */
    private String contentsTypeId = null;

    /** スポンサーID */
    private String sponsorId = null;

    /** コンテンツID */
    private String contentsId = null;

    /** コンディションID */
    private String conditionId = null;

    /** 配信プラットフォーム */
    private String deliveryPlatform = null;

    /** 配信期間 */
    private String deliveryDate = null;

    /** コンテンツ種別 */
    private String contentsKbn = null;

    /** 言語コード */
    private String langCode = null;

    /** 表示タイプ */
    private List<String> viewType = null;

    /** 背景画像有フラグ */
    private Boolean backgroundImgFlag = false;

    /** コメント有フラグ */
    private Boolean commentFlag = false;

    /** SNSシェアフラグ */
    private Boolean snsShareFlag = false;

    /** コンテンツメディア区分 */
    private String contentsMediaKbn = null;

    /** カテゴリID */
    private List<String> bigCategoryId = null;

    /** タイトル */
    private String title = null;

    /** メッセージ */
    private String message = null;

    /** 詳細 */
    private String description = null;

    /** サムネイルパス */
    private String thumbnailPicPath = null;

    /** メディアパス */
    private List<String> mediaPath = null;

    /** 緯度 */
    private Double lat = null;

    /** 経度 */
    private Double lng = null;

    /** 施設名 */
    private String facilityName = null;

    /** 郵便番号 */
    private String postCode = null;

    /** 電話番号 */
    private String tel = null;

    /** 開場時間 */
    private String openCloseTime = null;

    /** 休日 */
    private String holiday = null;

    /** URL */
    private String url = null;

    /** 住所 */
    private String address = null;

    /** 優先順位 */
    private Integer priority = null;

    /** スレッド情報 */
    private ThreadInfoVo threadInfo = null;

    /** スコア */
    private Long score = null;

    /**
     * コンストラクタ
     */
    public ContentsVo() {
    }

    /**
     * Returns the detail image paths joined by ArrayUtil.toCsv when mediaPath has two or more
     * entries, and a single path otherwise. With cache /cache, sponsorId s1, contentsId c9 and
     * three media entries, the CSV holds /cache/content/s1/c9/0, /cache/content/s1/c9/1 and
     * /cache/content/s1/c9/2. With one entry or none, it returns /cache/content/s1/c9.
     */
    public String createDetailImageFilePathToCsv() {

        // mediaPath.size() is called with no null check, so this throws NullPointerException on an
        // instance from the no-argument constructor.
        if (mediaPath.size() > 1) {
            List<String> params = new ArrayList<>();
            // Only the index i is taken from mediaPath; the entries themselves never appear in the
            // paths.
            for (int i = 0; i < mediaPath.size(); i++) {
                // A blank sponsorId drops that level, giving /cache/content/c9/0. A blank
                // contentsId adds nothing for any index, so the CSV is built from an empty list.
                if (StringUtil.isNotBlank(sponsorId) && StringUtil.isNotBlank(contentsId)) {
                    params.add(new Formatter().format("%s/content/%s/%s/%d", SystemUtil.getCacheDir(), sponsorId, contentsId, i).toString());
                } else if (StringUtil.isNotBlank(contentsId)) {
                    params.add(new Formatter().format("%s/content/%s/%d", SystemUtil.getCacheDir(), contentsId, i).toString());
                }
            }
            return ArrayUtil.toCsv(params);
        } else {
            if (StringUtil.isNotBlank(sponsorId) && StringUtil.isNotBlank(contentsId)) {
                return String.format("%s/content/%s/%s", SystemUtil.getCacheDir(), sponsorId, contentsId);
            } else if (StringUtil.isNotBlank(contentsId)){
                return String.format("%s/content/%s", SystemUtil.getCacheDir(), contentsId);
            }
        }
        // Reached only when mediaPath has at most one entry and contentsId is blank.
        return "";
    }

    /**
     * Builds the thumbnail cache path under TIMELINE_CACHE_DIR. It gives /cache/timeline/s1/c9
     * when StringUtil.isNotBlanks accepts both ids, /cache/timeline/c9 when only contentsId is
     * set, and an empty string otherwise.
     */
    public String createThumbnailFilePath() {
        String fileName;
        if (StringUtil.isNotBlanks(sponsorId, contentsId)) {
            fileName = TIMELINE_CACHE_DIR + sponsorId + "/" + contentsId;
        } else if (StringUtil.isNotBlank(contentsId)){
            fileName = TIMELINE_CACHE_DIR + contentsId;
        } else {
            return "";
        }
        return fileName;
    }

    /**
     * Follows the same path rules as createDetailImageFilePathToCsv but returns a list. There is
     * one indexed path per mediaPath entry when there are two or more, otherwise a single
     * unindexed path, and an empty list when contentsId is blank.
     */
    public List<String> createDetailImageFilePath() {
        List<String> images = new ArrayList<>();

        // Two or more media entries switch to indexed paths, one per entry, starting at index 0.
        if (mediaPath.size() > 1) {
            for (int i = 0; i < mediaPath.size(); i++) {
                if (StringUtil.isNotBlank(sponsorId) && StringUtil.isNotBlank(contentsId)) {
                    images.add(new Formatter().format("%s/content/%s/%s/%d", SystemUtil.getCacheDir(), sponsorId, contentsId, i).toString());
                } else if (StringUtil.isNotBlank(contentsId)) {
                    images.add(new Formatter().format("%s/content/%s/%d", SystemUtil.getCacheDir(), contentsId, i).toString());
                }
            }
        } else {
            if (StringUtil.isNotBlank(sponsorId) && StringUtil.isNotBlank(contentsId)) {
                images.add(String.format("%s/content/%s/%s", SystemUtil.getCacheDir(), sponsorId, contentsId));
            } else if (StringUtil.isNotBlank(contentsId)){
                images.add(String.format("%s/content/%s", SystemUtil.getCacheDir(), contentsId));
            }
        }
        return images;
    }


    /**
     * コンストラクタ
     */
    public ContentsVo(JSONObject json) {

        // コンテンツタイプID
        this.contentsTypeId = JsonUtil.getString(json, "contentsTypeId");
        // スポンサーID
        this.sponsorId = JsonUtil.getString(json, "sponsorId");
        // コンテンツID
        this.contentsId = JsonUtil.getString(json, "contentsId");
        // コンディションID
        this.conditionId = JsonUtil.getString(json, "conditionId");
        // 配信プラットフォーム
        this.deliveryPlatform = JsonUtil.getString(json, "deliveryPlatform");
        // 配信期間
        this.deliveryDate = JsonUtil.getString(json, "deliveryDate");
        // コンテンツ種別
        this.contentsKbn = JsonUtil.getString(json, "contentsKbn");
        // 言語コード
        this.langCode = JsonUtil.getString(json, "langCode");
        // 表示タイプ
        this.viewType = JsonUtil.getStringList(json, "viewType");
        // 背景画像有フラグ
        this.backgroundImgFlag = JsonUtil.getBoolean(json, "backgroundImgFlag");
        // コメント有フラグ
        this.commentFlag = JsonUtil.getBoolean(json, "commentFlag");
        // SNSシェアフラグ
        this.snsShareFlag = JsonUtil.getBoolean(json, "snsShareFlag");
        // コンテンツメディア区分
        this.contentsMediaKbn = JsonUtil.getString(json, "contentsMediaKbn");
        // カテゴリID
        this.bigCategoryId = JsonUtil.getStringList(json, "bigCategoryId");
        // タイトル
        this.title = JsonUtil.getString(json, "title");
        // メッセージ
        this.message = JsonUtil.getString(json, "message");
        // 詳細
        this.description = JsonUtil.getString(json, "description");
        // サムネイルパス
        this.thumbnailPicPath = JsonUtil.getString(json, "thumbnailPicPath");
        // メディアパス
        this.mediaPath = JsonUtil.getStringList(json, "mediaPath");
        // 緯度
        this.lat = JsonUtil.getDouble(json, "lat", 0.0);
        // 経度
        this.lng = JsonUtil.getDouble(json, "lng", 0.0);
        // 施設名
        this.facilityName = JsonUtil.getString(json, "facilityName");
        // 郵便番号
        this.postCode = JsonUtil.getString(json, "postCode");
        // 電話番号
        this.tel = JsonUtil.getString(json, "tel");
        // 開場時間
        this.openCloseTime = JsonUtil.getString(json, "openCloseTime");
        // 休日
        this.holiday = JsonUtil.getString(json, "holiday");
        // URL
        this.url = JsonUtil.getString(json, "url");
        // 住所
        this.address = JsonUtil.getString(json, "address");
        // 優先順位
        this.priority = JsonUtil.getInt(json, "priority", 3);
        // スコア
        this.score = JsonUtil.getLong(json, "score", null);
        // スレッド情報
        this.threadInfo = new ThreadInfoVo(JsonUtil.getObject(json, "threadInfo"));

        // ログ (フォアグラウンド時 0、バックグラウンド時 1)
        LLM llm = LLM.getInstace();
        // Runs after every field is read, so the log uses the parsed values. The sequence comes
        // from whatever setNowSeq last stored, and the sixth argument is always an empty string.
        // The last argument is the distance from the app's current position to lat/lng, passed
        // through NumberUtil.nullToDefault. Because lat and lng are read with 0.0 as the default
        // argument, an item without coordinates is measured against 0.0, 0.0.
        llm.writeContentsDetail(
                (TjwifiApp.isForeground()) ? 0L : 1L,
                String.valueOf(llm.getNowSeq()),
                this.sponsorId,
                this.contentsId,
                this.conditionId,
                "",
                this.facilityName,
                this.url,
                NumberUtil.nullToDefault(LocationUtil.distanceBetween(
                        TjwifiApp.getInstance().getCurrentLat(),
                        TjwifiApp.getInstance().getCurrentLon(),
                        this.lat,
                        this.lng)));
    }

    /**
     * getter of contentsTypeId.
     *
     * @return contentsTypeId
     */
    public String getContentsTypeId() {
        return contentsTypeId;
    }

    /**
     * getter of sponsorId.
     *
     * @return sponsorId
     */
    public String getSponsorId() {
        // Used together with contentsId to build every cache path, and logged as sponsor_id by
        // ContentsListVo.
        return sponsorId;
    }

    /**
     * getter of contentsId.
     *
     * @return contentsId
     */
    public String getContentsId() {
        return contentsId;
    }

    /**
     * getter of conditionId.
     *
     * @return conditionId
     */
    public String getConditionId() {
        // Not used in any path; it appears in the detail log and, as condition_id, in
        // ContentsListVo's summary.
        return conditionId;
    }

    /**
     * getter of deliveryPlatform.
     *
     * @return deliveryPlatform
     */
    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    /**
     * getter of deliveryDate.
     *
     * @return deliveryDate
     */
    public String getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * getter of contentsKbn.
     *
     * @return contentsKbn
     */
    public String getContentsKbn() {
        return contentsKbn;
    }

    /**
     * getter of langCode.
     *
     * @return langCode
     */
    public String getLangCode() {
        return langCode;
    }

    /**
     * getter of viewType.
     *
     * @return viewType
     */
    public List<String> getViewType() {
        return viewType;
    }

    /**
     * getter of backgroundImgFlag.
     *
     * @return backgroundImgFlag
     */
    public Boolean getBackgroundImgFlag() {
        // Starts as false, but the JSON constructor replaces it with the result of
        // JsonUtil.getBoolean, so only no-argument instances are sure to hold false.
        return backgroundImgFlag;
    }

    /**
     * getter of commentFlag.
     *
     * @return commentFlag
     */
    public Boolean getCommentFlag() {
        return commentFlag;
    }

    /**
     * getter of snsShareFlag.
     *
     * @return snsShareFlag
     */
    public Boolean getSnsShareFlag() {
        return snsShareFlag;
    }

    /**
     * getter of contentsMediaKbn.
     *
     * @return contentsMediaKbn
     */
    public String getContentsMediaKbn() {
        return contentsMediaKbn;
    }

    /**
     * getter of bigCategoryId.
     *
     * @return bigCategoryId
     */
    public List<String> getBigCategoryId() {
        return bigCategoryId;
    }

    /**
     * getter of title.
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * getter of message.
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * getter of description.
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * getter of thumbnailPicPath.
     *
     * @return thumbnailPicPath
     */
    public String getThumbnailPicPath() {
        return thumbnailPicPath;
    }

    /**
     * getter of mediaPath.
     *
     * @return mediaPath
     */
    public List<String> getMediaPath() {
        // Returns the stored list itself, so changes made by a caller also change what the path
        // builders see. Its size decides between indexed and single paths.
        return mediaPath;
    }

    /**
     * getter of lat.
     *
     * @return lat
     */
    public Double getLat() {
        // Read with 0.0 as the default argument. ContentsListVo passes it to setSiteInfo, and the
        // detail log uses it for the distance.
        return lat;
    }

    /**
     * getter of lng.
     *
     * @return lng
     */
    public Double getLng() {
        return lng;
    }

    /**
     * getter of facilityName.
     *
     * @return facilityName
     */
    public String getFacilityName() {
        return facilityName;
    }

    /**
     * getter of postCode.
     *
     * @return postCode
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * getter of tel.
     *
     * @return tel
     */
    public String getTel() {
        return tel;
    }

    /**
     * getter of openCloseTime.
     *
     * @return openCloseTime
     */
    public String getOpenCloseTime() {
        return openCloseTime;
    }

    /**
     * getter of holiday.
     *
     * @return holiday
     */
    public String getHoliday() {
        return holiday;
    }

    /**
     * getter of url.
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * getter of address.
     *
     * @return address
     */
    public String getAddress() {
        return address;
    }

    /**
     * getter of priority.
     *
     * @return priority
     */
    public Integer getPriority() {
        // Holds 3 when parsing found no priority, since 3 is the default argument given when
        // reading it.
        return priority;
    }

    /**
     * getter of threadInfo.
     *
     * @return threadInfo
     */
    public ThreadInfoVo getThreadInfo() {
        // Never null for a JSON-built instance, because the constructor always creates a
        // ThreadInfoVo from whatever getObject returns for threadInfo. It is null only after the
        // no-argument constructor.
        return threadInfo;
    }

    /**
     * getter of score.
     *
     * @return score
     */
    public Long getScore() {
        // May be null after parsing, because null is the default argument given for score.
        return score;
    }
}
