/*
 * Holds one contents_summary row: identifiers, a latitude and longitude plus a geohash, flags kept
 * as strings, a count and priority kept as strings in INTEGER columns, a thumbnail URL and a
 * folder change time. The three constructors fill it differently. The no-argument one sets
 * defaults such as "F" flags, count "0" and priority "3". The twenty-argument one copies values as
 * given. The ContentsSummaryVo one converts booleans through BooleanUtil and numbers through
 * String.valueOf. createThumbnailFilePath derives a local cache path from sponsorId and
 * orgContentsId, and mapUrl is empty after every constructor until setMapUrl is called.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.common.util.BooleanUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.annotation.Column;
import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.kotlin.ContentsSummaryVo;
import jp.ne.wi2.tjwifi.kotlin.SystemUtil;

/**
 * コンテンツ概要エンティティ
 *
 */
@Table(tableName="contents_summary")
public class ContentsSummary extends BaseEntity {

    /** serialVersionUID */
    private static final long serialVersionUID = -2684337378770311391L;


    /** コンテンツタイプID */
    private String contentsTypeId;

    /** オリジナルコンテンツID */
    private String orgContentsId;

    /** スポンサーID */
    private String sponsorId;

    /** スレッドID */
    private String threadId;

    /** 緯度 */
    @Column(columnType="REAL")
    private Double latitude;

    /** 経度 */
    @Column(columnType="REAL")
    private Double longitude;

    /** GEOハッシュ値 */
    private String geoHash;

    /** クリップフラグ */
    private String clipFlag;

    /** フォルダID */
    private String folderId;

    /** チェックイン数 */
    @Column(columnType="INTEGER")
    private String checkInCount;

    /** バックグラウンド取得可フラグ */
    private String backgroundAllowFlag;

    /** チェックイン実行済みフラグ */
    private String checkInPerformedFlag;

    /** チェックイン許可フラグ */
    private String checkInAllowFlag;

    /** コメント許可フラグ */
    private String commentAllowFlag;

    /** 表示優先度 */
    @Column(columnType="INTEGER")
    private String displayPriority;

    /** 表示タイプ */
    private String displayType;

    /** SNSシェア */
    private String snsShareFlag;

    /** コンテンツ区分 */
    private String contentsKbn;

    /** サムネイルファイルURL */
    private String thumbnailFileUrl;

    /** フォルダ変更日時 */
    @Column(columnType="INTEGER")
    private Long folderChangeTime;

    /** 地図URL */
    private String mapUrl;


    /**
     * コンストラクタ
     */
    public ContentsSummary() {
        // The position starts at 0.0/0.0. Fields not set here, such as the ids, geoHash, folderId,
        // backgroundAllowFlag, commentAllowFlag and displayType, stay null.
        this.latitude         = 0.0D;
        this.longitude        = 0.0D;
        this.clipFlag         = "F";
        this.checkInCount     = "0";
        this.checkInPerformedFlag = "F";
        this.checkInAllowFlag = "F";
        // Priority "3" is stored as text even though the column is declared INTEGER.
        this.displayPriority  = "3";
        this.snsShareFlag     = "F";
        // contentsKbn, thumbnailFileUrl and mapUrl start as empty strings, not null.
        this.contentsKbn      = "";
        this.thumbnailFileUrl = "";
        // 0L rather than null, so getFolderChangeTime returns a value for objects built this way.
        this.folderChangeTime = 0L;
        this.mapUrl           = "";
    }

    /**
     * コンストラクタ
     *
     * @param contentsTypeId コンテンツタイプID
     * @param orgContentsId オリジナルコンテンツID
     * @param sponsorId スポンサーID
     * @param threadId スレッドID
     * @param latitude 緯度
     * @param longitude 経度
     * @param geoHash GEOハッシュ値
     * @param clipFlag クリップフラグ
     * @param folderId フォルダID
     * @param checkInCount チェックイン数
     * @param backgroundAllowFlag バックグラウンド取得可フラグ
     * @param checkInPerformedFlag チェックイン実行済みフラグ
     * @param checkInAllowFlag チェックイン許可フラグ
     * @param commentAllowFlag コメント許可フラグ
     * @param displayPriority 表示優先度
     * @param displayType 表示タイプ
     * @param snsShareFlag SNSシェアフラグ
     * @param contentsKbn コンテンツ区分
     * @param thumbnailFileUrl サムネイルファイルURL
     * @param folderChangeTime フォルダ変更日時
     */
    public ContentsSummary(final String contentsTypeId, final String orgContentsId, final String sponsorId, final String threadId,
                           final Double latitude, final Double longitude, final String geoHash,
                           final String clipFlag, final String folderId, final String checkInCount,
                           final String backgroundAllowFlag, final String checkInPerformedFlag, final String checkInAllowFlag,
                           final String commentAllowFlag, final String displayPriority, final String displayType,
                           final String snsShareFlag, final String contentsKbn, final String thumbnailFileUrl,
                           final Long folderChangeTime){

        // Each argument is stored as given. A null latitude or longitude stays null here, while
        // the no-argument constructor starts them at 0.0.
        this.contentsTypeId        = contentsTypeId;
        this.orgContentsId         = orgContentsId;
        this.sponsorId             = sponsorId;
        this.threadId              = threadId;
        this.latitude              = latitude;
        this.longitude             = longitude;
        this.geoHash               = geoHash;
        this.clipFlag              = clipFlag;
        this.folderId              = folderId;
        this.checkInCount          = checkInCount;
        this.backgroundAllowFlag   = backgroundAllowFlag;
        this.checkInPerformedFlag  = checkInPerformedFlag;
        this.checkInAllowFlag      = checkInAllowFlag;
        this.commentAllowFlag      = commentAllowFlag;
        this.displayPriority       = displayPriority;
        this.displayType           = displayType;
        this.snsShareFlag          = snsShareFlag;
        this.contentsKbn           = contentsKbn;
        // folderChangeTime is assigned before thumbnailFileUrl, the reverse of the parameter
        // order; both are plain assignments, so the order has no effect.
        this.folderChangeTime      = folderChangeTime;
        this.thumbnailFileUrl      = thumbnailFileUrl;
        // mapUrl has no parameter, so it always starts empty here.
        this.mapUrl                = "";

    }


    /**
     * コンストラクタ
     *
     * @param vo コンテンツ概要Vo
     */
    public ContentsSummary(final ContentsSummaryVo vo){

        // This constructor does not call the no-argument one, so none of its defaults apply.
        // Fields the Vo does not supply stay null.
        this.setId(vo.getId());
        this.contentsTypeId       = vo.getContentsTypeId();
        this.contentsKbn          = vo.getContentsKbn();
        this.orgContentsId        = vo.getOrgContentsId();
        this.sponsorId            = vo.getSponsorId();
        this.threadId             = vo.getThreadId();
        this.longitude            = vo.getLongitude();
        this.latitude             = vo.getLatitude();
        this.geoHash              = vo.getGeoHash();
        // Each of the five Boolean flags from the Vo is turned into its stored string form by
        // BooleanUtil.booleanToString.
        this.clipFlag             = BooleanUtil.booleanToString(vo.getClipFlag());
        this.folderId             = vo.getFolderId();
        // The count becomes text, for example 12 is stored as "12".
        this.checkInCount         = String.valueOf(vo.getCheckInCount());
        this.backgroundAllowFlag  = BooleanUtil.booleanToString(vo.getBackgroundAllowFlag());
        this.checkInAllowFlag     = BooleanUtil.booleanToString(vo.getCheckInAllowFlag());
        this.commentAllowFlag     = BooleanUtil.booleanToString(vo.getCommentAllowFlag());
        this.checkInPerformedFlag = BooleanUtil.booleanToString(vo.getCheckInPerformedFlag());
        // Converted to text the same way as the count, for example 3 becomes "3".
        this.displayPriority      = String.valueOf(vo.getDisplayPriority());
        this.displayType          = vo.getDisplayType();
        // snsShareFlag, thumbnailFileUrl and folderChangeTime are not copied from the Vo and stay
        // null. mapUrl is reset to empty.
        this.mapUrl               = "";
    }

    /**
     * スポンサーIDとオリジナルコンテンツIDから、
     * サムネイルのローカル保存先ファイルパスを生成する。
     * オリジナルコンテンツIDが無い場合は空文字を返す。
     *
     * @return サムネイルファイルパス
     */
    public String createThumbnailFilePath(){

        // スポンサーIDとオリジナルコンテンツIDが存在する場合は
        //   "{キャッシュディレクトリ}/timeline/{スポンサーID}/{オリジナルコンテンツID}"
        // オリジナルコンテンツIDのみの場合
        //   "{キャッシュディレクトリ}/timeline/{オリジナルコンテンツID}"

        String thumbnailFilePath = "";

        // The two-level path needs both ids non-blank, as judged by StringUtil.isNotBlank. For
        // example, with cache dir /c, sponsorId S1 and orgContentsId C9 the result is
        // /c/timeline/S1/C9.
        if (StringUtil.isNotBlank(this.sponsorId)
         && StringUtil.isNotBlank(this.orgContentsId)) {

            // SystemUtil.getCacheDir is read on every call, so the path follows the cache dir at
            // call time and not at construction.
            thumbnailFilePath = String.format("%s/timeline/%s/%s",
                                               SystemUtil.getCacheDir(),
                                               this.sponsorId,
                                               this.orgContentsId);

        } else if (StringUtil.isNotBlank(this.orgContentsId)) {

            // Reached when sponsorId is blank but orgContentsId is not. For example, cache dir /c
            // and orgContentsId C9 give /c/timeline/C9.
            thumbnailFilePath = String.format("%s/timeline/%s",
                                               SystemUtil.getCacheDir(),
                                               this.orgContentsId);
        }

        // Stays the empty string when orgContentsId is blank, whatever sponsorId holds.
        return thumbnailFilePath;
    }



    /**
     * コンテンツタイプID取得する。
     *
     * @return コンテンツタイプID
     */
    public String getContentsTypeId() {
        return contentsTypeId;
    }

    /**
     * コンテンツタイプIDをセットする。
     *
     * @param contentsTypeId コンテンツタイプID
     */
    public void setContentsTypeId(String contentsTypeId) {
        this.contentsTypeId = contentsTypeId;
    }

    /**
     * オリジナルコンテンツID取得する。
     *
     * @return オリジナルコンテンツID
     */
    public String getOrgContentsId() {
        // createThumbnailFilePath needs this value; when it is blank that method returns an empty
        // string.
        return orgContentsId;
    }

    /**
     * オリジナルコンテンツIDをセットする。
     *
     * @param orgContentsId オリジナルコンテンツID
     */
    public void setOrgContentsId(String orgContentsId) {
        this.orgContentsId = orgContentsId;
    }

    /**
     * スポンサーID取得する。
     *
     * @return スポンサーID
     */
    public String getSponsorId() {
        // An optional part of createThumbnailFilePath: when blank, the path leaves out the sponsor
        // segment.
        return sponsorId;
    }

    /**
     * スポンサーIDをセットする。
     *
     * @param sponsorId スポンサーID
     */
    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * スレッドID取得する。
     *
     * @return スレッドID
     */
    public String getThreadId() {
        return threadId;
    }

    /**
     * スレッドIDをセットする。
     *
     * @param threadId スレッドID
     */
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * 緯度取得する。
     *
     * @return 緯度
     */
    public Double getLatitude() {
        // May be null after the twenty-argument or Vo constructor received null; the no-argument
        // constructor starts it at 0.0.
        return latitude;
    }

    /**
     * 緯度をセットする。
     *
     * @param latitude 緯度
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * 経度取得する。
     *
     * @return 経度
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * 経度をセットする。
     *
     * @param longitude 経度
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * GEOハッシュ値取得する。
     *
     * @return GEOハッシュ値
     */
    public String getGeoHash() {
        return geoHash;
    }

    /**
     * GEOハッシュ値をセットする。
     *
     * @param geoHash GEOハッシュ値
     */
    public void setGeoHash(String geoHash) {
        // Each setter changes only its own field, so a new position needs setLatitude,
        // setLongitude and setGeoHash each.
        this.geoHash = geoHash;
    }

    /**
     * クリップフラグ取得する。
     *
     * @return クリップフラグ
     */
    public String getClipFlag() {
        return clipFlag;
    }

    /**
     * クリップフラグをセットする。
     *
     * @param clipFlag クリップフラグ
     */
    public void setClipFlag(String clipFlag) {
        // Takes the string form directly, with none of the BooleanUtil conversion done by the Vo
        // constructor.
        this.clipFlag = clipFlag;
    }

    /**
     * フォルダID取得する。
     *
     * @return フォルダID
     */
    public String getFolderId() {
        return folderId;
    }

    /**
     * フォルダIDをセットする。
     *
     * @param folderId フォルダID
     */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * チェックイン数取得する。
     *
     * @return チェックイン数
     */
    public String getCheckInCount() {
        // Returned as text; a caller that needs a number must parse it.
        return checkInCount;
    }

    /**
     * チェックイン数をセットする。
     *
     * @param checkInCount チェックイン数
     */
    public void setCheckInCount(String checkInCount) {
        // Any string is accepted, non-numeric text included, even though the column is declared
        // INTEGER.
        this.checkInCount = checkInCount;
    }

    /**
     * バックグラウンド取得可フラグ取得する。
     *
     * @return バックグラウンド取得可フラグ
     */
    public String getBackgroundAllowFlag() {
        // Null after the no-argument constructor, which sets no default for this flag, unlike
        // checkInAllowFlag.
        return backgroundAllowFlag;
    }

    /**
     * バックグラウンド取得可フラグをセットする。
     *
     * @param backgroundAllowFlag バックグラウンド取得可フラグ
     */
    public void setBackgroundAllowFlag(String backgroundAllowFlag) {
        this.backgroundAllowFlag = backgroundAllowFlag;
    }

    /**
     * チェックイン実行済みフラグ取得する。
     *
     * @return チェックイン実行済みフラグ
     */
    public String getCheckInPerformedFlag() {
        return checkInPerformedFlag;
    }

    /**
     * チェックイン実行済みフラグをセットする。
     *
     * @param checkInPerformedFlag チェックイン実行済みフラグ
     */
    public void setCheckInPerformedFlag(String checkInPerformedFlag) {
        this.checkInPerformedFlag = checkInPerformedFlag;
    }

    /**
     * チェックイン許可フラグ取得する。
     *
     * @return チェックイン許可フラグ
     */
    public String getCheckInAllowFlag() {
        return checkInAllowFlag;
    }

    /**
     * チェックイン許可フラグをセットする。
     *
     * @param checkInAllowFlag チェックイン許可フラグ
     */
    public void setCheckInAllowFlag(String checkInAllowFlag) {
        this.checkInAllowFlag = checkInAllowFlag;
    }

    /**
     * コメント許可フラグ取得する。
     *
     * @return コメント許可フラグ
     */
    public String getCommentAllowFlag() {
        // Like backgroundAllowFlag, this has no default in the no-argument constructor and stays
        // null until set.
        return commentAllowFlag;
    }

    /**
     * コメント許可フラグをセットする。
     *
     * @param commentAllowFlag コメント許可フラグ
     */
    public void setCommentAllowFlag(String commentAllowFlag) {
        this.commentAllowFlag = commentAllowFlag;
    }

    /**
     * 表示優先度取得する。
     *
     * @return 表示優先度
     */
    public String getDisplayPriority() {
        // Text such as "3", the no-argument default. Parse it before comparing priorities as
        // numbers.
        return displayPriority;
    }

    /**
     * 表示優先度をセットする。
     *
     * @param displayPriority 表示優先度
     */
    public void setDisplayPriority(String displayPriority) {
        this.displayPriority = displayPriority;
    }

    /**
     * 表示タイプ取得する。
     *
     * @return 表示タイプ
     */
    public String getDisplayType() {
        // Null after the no-argument constructor; only the other two constructors or this getter's
        // setter give it a value.
        return displayType;
    }

    /**
     * 表示タイプをセットする。
     *
     * @param displayType 表示タイプ
     */
    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    /**
     * SNSシェアフラグ取得する。
     *
     * @return SNSシェアフラグ
     */
    public String getSnsShareFlag() {
        // "F" after the no-argument constructor, but null after the Vo constructor, which does not
        // copy it.
        return snsShareFlag;
    }

    /**
     * SNSシェアフラグをセットする。
     *
     * @param snsShareFlag SNSシェアフラグ
     */
    public void setSnsShareFlag(String snsShareFlag) {
        this.snsShareFlag = snsShareFlag;
    }

    /**
     * フォルダ変更日時取得する。
     *
     * @return フォルダ変更日時
     */
    public Long getFolderChangeTime() {
        // 0 after the no-argument constructor, null after the Vo constructor.
        return folderChangeTime;
    }

    /**
     * フォルダ変更日時をセットする。
     *
     * @param folderChangeTime フォルダ変更日時
     */
    public void setFolderChangeTime(Long folderChangeTime) {
        this.folderChangeTime = folderChangeTime;
    }

    /**
     * サムネイルファイルURL取得する。
     *
     * @return サムネイルファイルURL
     */
    public String getThumbnailFileUrl() {
        // Separate from createThumbnailFilePath, which builds a local path from the ids and never
        // reads this URL.
        return thumbnailFileUrl;
    }

    /**
     * サムネイルファイルURLをセットする。
     *
     * @param thumbnailFileUrl サムネイルファイルURL
     */
    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }


    /**
     * コンテンツ区分取得する。
     *
     * @return コンテンツ区分
     */
    public String getContentsKbn() {
        // Empty after the no-argument constructor; otherwise copied from the argument or Vo,
        // possibly null.
        return contentsKbn;
    }

    /**
     * コンテンツ区分をセットする。
     *
     * @param contentsKbn コンテンツ区分
     */
    public void setContentsKbn(String contentsKbn) {
        this.contentsKbn = contentsKbn;
    }


    /**
     * 地図URL取得する。
     *
     * @return 地図URL
     */
    public String getMapUrl() {
        // The empty string after any constructor; only setMapUrl gives it another value.
        return mapUrl;
    }

    /**
     * 地図URLをセットする。
     *
     * @param mapUrl 地図URL
     */
    public void setMapUrl(String mapUrl) {
        // Stored as given, null included, which replaces the empty-string start value.
        this.mapUrl = mapUrl;
    }

}
