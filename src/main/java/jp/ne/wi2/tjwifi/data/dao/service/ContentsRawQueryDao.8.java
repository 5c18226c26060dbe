package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.log.Log;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary;
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo;
import jp.ne.wi2.tjwifi.data.vo.ContentsOpenVo;
import jp.ne.wi2.tjwifi.kotlin.ArrayUtil;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;

/**
 * Runs hand-written SQL against the contents tables and converts cursors into ContentsDetailVo,
 * ContentsOpenVo and ContentsSummary lists. The public methods do their database work inside
 * synchronized(dbLockObj). Each converter takes ownership of the cursor it is given and closes it.
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {

    /**
     * SQLの実行結果(resultSetToContentsDetailEntity1用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entity エンティティ
     */
    private static List<ContentsDetailVo> resultSetToContentsDetailEntity1(
            Cursor cursor) {

        List<ContentsDetailVo> entityList = new ArrayList<>();

        try {
            // Every key read from map below is named in this list. When a column is added to the
            // query, it must be added here and read below in step.
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    //contents_summary
                    "csid",
                    "contents_type_id",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_performed_flag",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "sns_share_flag",
                    "contents_kbn",
                    //delivery_contents
                    "dcid",
                    "delivery_condition_id",
                    "delivery_platform",
                    "open_flag",
                    "delivery_type",
                    "delivery_datetime",
                    //contents_detail
                    "cdid",
                    "delivery_language",
                    "image_file_path",
                    "map_file_path",
                    "thumbnail_image_path",
                    "url",
                    "address",
                    "business_days",
                    "business_hours",
                    "tel",
                    "contents_title",
                    "contents_summary",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    //favorite_folder
                    "name",
                    "color",
            })) {
                ContentsDetailVo entity = new ContentsDetailVo();
                //contents_summary
                entity.setContentsSummaryId(StringUtil.nullToDefault(map.get("csid"), ""));
                entity.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                entity.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                entity.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                entity.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                entity.setLat(NumberUtil.toDouble(map.get("latitude")));
                entity.setLng(NumberUtil.toDouble(map.get("longitude")));
                // Only the exact string "T" gives true. Null is first mapped to "F", and any other
                // value such as "t" or "1" also gives false. Every boolean flag in these
                // converters follows the same rule.
                entity.setClipFlag(("T".equals(StringUtil.nullToDefault(map.get("clip_flag"), "F"))));
                entity.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), ""));
                entity.setCheckInPerformedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_performed_flag"), "F"))));
                entity.setCheckInAllowedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_allow_flag"), "F"))));
                // comment_allow_flag and sns_share_flag stay strings rather than booleans. A null
                // comment flag becomes "", while a null SNS flag becomes "F".
                entity.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                entity.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), "F"));
                entity.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                //delivery_contents
                entity.setDeliveryContentsId(StringUtil.nullToDefault(map.get("dcid"), ""));
                // delivery_condition_id is stored as the recommend id.
                entity.setRecommendId(StringUtil.nullToDefault(map.get("delivery_condition_id"), ""));
                entity.setDeliveryPlatform(StringUtil.nullToDefault(map.get("delivery_platform"), ""));
                entity.setContentsOpen("T".equals(StringUtil.nullToDefault(map.get("open_flag"), "F")));
                entity.setDeliveryType(StringUtil.nullToDefault(map.get("delivery_type"), ""));
                entity.setDeliveryDatetime(StringUtil.nullToDefault(map.get("delivery_datetime"), ""));
                //contents_detail
                entity.setId(StringUtil.nullToDefault(map.get("cdid"), ""));
                entity.setDeliveryLanguage(StringUtil.nullToDefault(map.get("delivery_language"), ""));
                entity.setImageFilePathListString(StringUtil.nullToDefault(map.get("image_file_path"), ""));
                entity.setMapFilePath(StringUtil.nullToDefault(map.get("map_file_path"), ""));
                entity.setThumbnailImagePath(StringUtil.nullToDefault(map.get("thumbnail_image_path"), ""));
                entity.setMoreInfoUrl(StringUtil.nullToDefault(map.get("url"), ""));
                entity.setAddress(StringUtil.nullToDefault(map.get("address"), ""));
                // business_days is stored through setHoliday.
                entity.setHoliday(StringUtil.nullToDefault(map.get("business_days"), ""));
                entity.setBusinessHours(StringUtil.nullToDefault(map.get("business_hours"), ""));
                entity.setTel(StringUtil.nullToDefault(map.get("tel"), ""));
                entity.setContentsTitle(StringUtil.nullToDefault(map.get("contents_title"), ""));
                entity.setContentsSummaryMessage(StringUtil.nullToDefault(map.get("contents_summary"), ""));
                // A null CSV column becomes "" before splitting, so commaSeparateStringToArray
                // always receives a non-null string.
                entity.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil
                        .nullToDefault(map.get("small_category_names_csv"), "")));
                entity.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil
                        .nullToDefault(map.get("big_category_names_csv"), "")));
                //favorite_folder
                entity.setFavoriteFolderName(StringUtil.nullToDefault(map.get("name"), ""));
                entity.setFavoriteFolderColor(StringUtil.nullToDefault(map.get("color"), ""));
                //DB検索結果挿入
                entityList.add(entity);
            }
        } finally {
            // The cursor is closed here whether conversion ends normally or throws, so the caller
            // must not use it after this call; every converter in this class does the same.
            SqlUtil.closeCursor(cursor);
        }

        // Returns an empty list, never null, when the cursor has no rows.
        return entityList;
    }

    /**
     * SQLの実行結果(resultSetToContentsDetailEntity2用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsDetailVo> resultSetToContentsDetailEntity2(
            Cursor cursor) {

        // Same mapping as resultSetToContentsDetailEntity1, but for a query that returns
        // ranking_contents_id instead of dcid and has no thumbnail, delivery platform, delivery
        // type or condition columns.
        List<ContentsDetailVo> entityList = new ArrayList<>();

        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    "cdid",
                    "ranking_contents_id",
                    "contents_title",
                    "image_file_path",
                    "map_file_path",
                    "address",
                    "business_hours",
                    "business_days",
                    "tel",
                    "url",
                    "delivery_datetime",
                    "contents_summary",
                    "latitude",
                    "longitude",
                    //favorite_folder
                    "name",
                    "color",
                    //contents_summary
                    "csid",
                    "thread_id",
                    "check_in_count",
                    "check_in_allow_flag",
                    "check_in_performed_flag",
                    "contents_type_id",
                    "open_flag",
                    "clip_flag",
                    "sponsor_id",
                    "org_contents_id",
                    "sns_share_flag",
                    "comment_allow_flag",
                    "contents_kbn",
                    //contents_detail
                    "small_category_names_csv",
                    "big_category_names_csv",
                    "delivery_language",
            })) {
                ContentsDetailVo vo = new ContentsDetailVo();
                vo.setId(StringUtil.nullToDefault(map.get("cdid"), ""));
                // Unlike the other converters, the delivery contents id here comes from
                // ranking_contents_id, not dcid. thumbnail_image_path, delivery_platform and
                // delivery_type are not read, so those fields keep whatever a new ContentsDetailVo
                // starts with.
                vo.setDeliveryContentsId(StringUtil.nullToDefault(map.get("ranking_contents_id"), ""));
                // The column list carries no timestamps, so both are set to "" explicitly.
                vo.setInsertTimestamp("");
                vo.setUpdateTimestamp("");
                vo.setContentsTitle(StringUtil.nullToDefault(map.get("contents_title"), ""));
                vo.setImageFilePathListString(StringUtil.nullToDefault(map.get("image_file_path"), ""));
                vo.setMapFilePath(StringUtil.nullToDefault(map.get("map_file_path"), ""));
                vo.setAddress(StringUtil.nullToDefault(map.get("address"), ""));
                vo.setBusinessHours(StringUtil.nullToDefault(map.get("business_hours"), ""));
                vo.setHoliday(StringUtil.nullToDefault(map.get("business_days"), ""));
                vo.setTel(StringUtil.nullToDefault(map.get("tel"), ""));
                vo.setMoreInfoUrl(StringUtil.nullToDefault(map.get("url"), ""));
                vo.setDeliveryDatetime(StringUtil.nullToDefault(map.get("delivery_datetime"), ""));
                vo.setContentsSummaryMessage(StringUtil.nullToDefault(map.get("contents_summary"), ""));
                vo.setLat(NumberUtil.toDouble(map.get("latitude")));
                vo.setLng(NumberUtil.toDouble(map.get("longitude")));
                //favorite_folder
                vo.setFavoriteFolderName(StringUtil.nullToDefault(map.get("name"), ""));
                vo.setFavoriteFolderColor(StringUtil.nullToDefault(map.get("color"), ""));
                //contents_summary
                vo.setContentsSummaryId(StringUtil.nullToDefault(map.get("csid"), ""));
                vo.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                vo.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), ""));
                vo.setCheckInAllowedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_allow_flag"), "F"))));
                vo.setCheckInPerformedFlag(("T".equals(StringUtil.nullToDefault(map.get
                        ("check_in_performed_flag"), "F"))));
                vo.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                vo.setContentsOpen("T".equals(StringUtil.nullToDefault(map.get("open_flag"), "F")));
                // Equivalent to the single "T".equals form used for the other flags.
                if ("T".equals(StringUtil.nullToDefault(map.get("clip_flag"), "F"))) {
                    vo.setClipFlag(true);
                } else {
                    vo.setClipFlag(false);
                }
                vo.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                vo.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                vo.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), "F"));
                vo.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                vo.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                //contents_detail
                vo.setDeliveryLanguage(StringUtil.nullToDefault(map.get("delivery_language"), ""));
                vo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.
                        get("small_category_names_csv"), "")));
                vo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.
                        get("big_category_names_csv"), "")));
                //DB検索結果挿入
                entityList.add(vo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }

    /**
     * SQLの実行結果(resultSetToRankingContentsDetailEntity用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsDetailVo> resultSetToRankingContentsDetailEntity(
            Cursor cursor) {

        // Uses the column set of resultSetToContentsDetailEntity1 minus delivery_condition_id,
        // delivery_platform and delivery_type, and takes the delivery contents id from dcid.
        // Unlike resultSetToContentsDetailEntity2, it reads thumbnail_image_path.
        List<ContentsDetailVo> entityList = new ArrayList<>();

        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    // contents_summary
                    "csid",
                    "contents_type_id",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_performed_flag",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "sns_share_flag",
                    "contents_kbn",
                    // delivery_contents
                    "dcid",
                    "open_flag",
                    "delivery_datetime",
                    // contents_detail
                    "cdid",
                    "delivery_language",
                    "image_file_path",
                    "map_file_path",
                    "thumbnail_image_path",
                    "url",
                    "address",
                    "business_days",
                    "business_hours",
                    "tel",
                    "contents_title",
                    "contents_summary",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    // favorite_folder
                    "name",
                    "color",
            })) {
                ContentsDetailVo vo = new ContentsDetailVo();
                //contents_detail
                vo.setId(StringUtil.nullToDefault(map.get("cdid"), ""));
                vo.setDeliveryContentsId(StringUtil.nullToDefault(map.get("dcid"), ""));
                vo.setInsertTimestamp("");
                vo.setUpdateTimestamp("");
                vo.setContentsTitle(StringUtil.nullToDefault(map.get("contents_title"), ""));
                vo.setImageFilePathListString(StringUtil.nullToDefault(map.get("image_file_path"), ""));
                vo.setMapFilePath(StringUtil.nullToDefault(map.get("map_file_path"), ""));
                vo.setThumbnailImagePath(StringUtil.nullToDefault(map.get("thumbnail_image_path"), ""));
                vo.setAddress(StringUtil.nullToDefault(map.get("address"), ""));
                vo.setBusinessHours(StringUtil.nullToDefault(map.get("business_hours"), ""));
                vo.setHoliday(StringUtil.nullToDefault(map.get("business_days"), ""));
                vo.setTel(StringUtil.nullToDefault(map.get("tel"), ""));
                vo.setMoreInfoUrl(StringUtil.nullToDefault(map.get("url"), ""));
                vo.setDeliveryDatetime(StringUtil.nullToDefault(map.get("delivery_datetime"), ""));
                vo.setContentsSummaryMessage(StringUtil.nullToDefault(map.get("contents_summary"), ""));
                vo.setLat(NumberUtil.toDouble(map.get("latitude")));
                vo.setLng(NumberUtil.toDouble(map.get("longitude")));
                //favorite_folder
                vo.setFavoriteFolderName(StringUtil.nullToDefault(map.get("name"), ""));
                vo.setFavoriteFolderColor(StringUtil.nullToDefault(map.get("color"), ""));
                //contents_summary
                vo.setContentsSummaryId(StringUtil.nullToDefault(map.get("csid"), ""));
                vo.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                vo.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), ""));
                vo.setCheckInAllowedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_allow_flag"), "F"))));
                vo.setCheckInPerformedFlag(("T".equals(StringUtil.nullToDefault(map.get("check_in_performed_flag"), "F"))));
                vo.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                vo.setContentsOpen("T".equals(StringUtil.nullToDefault(map.get("open_flag"), "F")));
                if ("T".equals(StringUtil.nullToDefault(map.get("clip_flag"), "F"))) {
                    vo.setClipFlag(true);
                } else {
                    vo.setClipFlag(false);
                }
                vo.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                vo.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                vo.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), "F"));
                vo.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                vo.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                //contents_detail
                vo.setDeliveryLanguage(StringUtil.nullToDefault(map.get("delivery_language"), ""));
                vo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.get("small_category_names_csv"), "")));
                vo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(map.get("big_category_names_csv"), "")));
                //DB検索結果挿入
                entityList.add(vo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }
    /**
     * SQLの実行結果(resultSetToContentsOpenStruct用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsOpenVo> resultSetToContentsOpenStruct(
            Cursor cursor) {

        List<ContentsOpenVo> entityList = new ArrayList<>();

        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor, new String[]{
                    "org_contents_id",
                    "delivery_condition_id",
                    "delivery_language",
                    "delivery_platform",
                    "sponsor_id",
                    "delivery_year_month",
            })) {
                ContentsOpenVo vo = new ContentsOpenVo();
                // org_contents_id and delivery_language, and delivery_year_month below, are passed
                // on without nullToDefault, so these VO fields can be null. Condition id, platform
                // and sponsor id default to "".
                String orgContentsId = map.get("org_contents_id");
                String conditionId = StringUtil.nullToDefault(map.get("delivery_condition_id"), "");
                String deliveryLanguage = map.get("delivery_language");
                String deliveryPlatform = StringUtil.nullToDefault(map.get("delivery_platform"), "");
                String sponsorId = StringUtil.nullToDefault(map.get("sponsor_id"), "");

                // Only the exact value "A" selects the ARS branch; null, empty or any other
                // platform value goes to the CMS branch. The two branches fill different fields:
                // ARS gets an endpoint id but no delivery date or application id, and CMS gets
                // delivery_year_month and an application id but no endpoint id.
                if ("A".equals(deliveryPlatform)) {
                    vo.setSponsorId(sponsorId);
                    vo.setContentsId(orgContentsId);
                    vo.setConditionId(conditionId);
                    vo.setDeliveryLanguage(deliveryLanguage);
                    vo.setDeliveryPlatform(Type.DeliveryPlatform.ARS);
                    // A null endpoint id from the profile is stored as "".
                    vo.setEndpointId(StringUtil.nullToDefault(Profile.getI2Account().getEpid(), ""));
                } else {
                    String deliveryDate = map.get("delivery_year_month");
                    vo.setSponsorId(sponsorId);
                    vo.setContentsId(orgContentsId);
                    vo.setConditionId(conditionId);
                    vo.setDeliveryDate(deliveryDate);
                    vo.setDeliveryLanguage(deliveryLanguage);
                    // A null application id is stored as "".
                    vo.setApplicationId(StringUtil.nullToDefault(ApplicationIdUtil.getApplicationId(),
                            ""));
                    vo.setDeliveryPlatform(Type.DeliveryPlatform.CMS);
                }
                //DB検索結果挿入
                entityList.add(vo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }

    /**
     * SQLの実行結果(resultSetToEntity用)をエンティティに変換します。
     *
     * @param cursor SQLの実行結果
     * @return entityList エンティティ
     */
    private static List<ContentsSummary> resultSetToEntity(
            Cursor cursor) {

        List<ContentsSummary> entityList = new ArrayList<>();
        try {
            for (Map<String, String> map : SqlUtil.getRawQueryResult(cursor,new String[]{
                    "id",
                    "insert_timestamp",
                    "update_timestamp",
                    "ext",
                    "contents_type_id" ,
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "longitude",
                    "latitude",
                    "geo_hash",
                    "clip_flag",
                    "folder_id",
                    "check_in_count",
                    "background_allow_flag",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "display_priority",
                    "display_type",
                    "check_in_performed_flag",
                    "sns_share_flag",
                    "contents_kbn",
                    "thumbnail_file_url",
                    "folder_change_time",
            })) {
                ContentsSummary entity = new ContentsSummary();
                entity.setId(StringUtil.nullToDefault(map.get("id"), ""));
                entity.setInsertTimestamp(StringUtil.nullToDefault(map.get("insert_timestamp"), ""));
                entity.setUpdateTimestamp(StringUtil.nullToDefault(map.get("update_timestamp"), ""));
                entity.setExt(StringUtil.nullToDefault(map.get("ext"), ""));
                entity.setContentsTypeId(StringUtil.nullToDefault(map.get("contents_type_id"), ""));
                entity.setOrgContentsId(StringUtil.nullToDefault(map.get("org_contents_id"), ""));
                entity.setSponsorId(StringUtil.nullToDefault(map.get("sponsor_id"), ""));
                entity.setThreadId(StringUtil.nullToDefault(map.get("thread_id"), ""));
                entity.setLongitude(NumberUtil.toDouble(map.get("longitude")));
                entity.setLatitude(NumberUtil.toDouble(map.get("latitude")));
                entity.setGeoHash(StringUtil.nullToDefault(map.get("geo_hash"), ""));
                // This entity keeps flags as raw strings with "" for null, not as booleans.
                entity.setClipFlag(StringUtil.nullToDefault(map.get("clip_flag"), ""));
                entity.setFolderId(StringUtil.nullToDefault(map.get("folder_id"), ""));
                // check_in_count and display_priority default to "0" rather than "", so a null
                // reads as zero.
                entity.setCheckInCount(StringUtil.nullToDefault(map.get("check_in_count"), "0"));
                entity.setBackgroundAllowFlag(StringUtil.nullToDefault(map.get("background_allow_flag"), ""));
                entity.setCheckInAllowFlag(StringUtil.nullToDefault(map.get("check_in_allow_flag"), ""));
                entity.setCommentAllowFlag(StringUtil.nullToDefault(map.get("comment_allow_flag"), ""));
                entity.setDisplayPriority(StringUtil.nullToDefault(map.get("display_priority"), "0"));
                entity.setDisplayType(StringUtil.nullToDefault(map.get("display_type"), ""));
                entity.setCheckInPerformedFlag(StringUtil.nullToDefault(map.get("check_in_performed_flag"), ""));
                entity.setSnsShareFlag(StringUtil.nullToDefault(map.get("sns_share_flag"), ""));
                entity.setContentsKbn(StringUtil.nullToDefault(map.get("contents_kbn"), ""));
                entity.setThumbnailFileUrl(StringUtil.nullToDefault(map.get("thumbnail_file_url"), ""));
                // folder_change_time is converted to a long, while longitude and latitude above
                // are converted to doubles.
                entity.setFolderChangeTime(NumberUtil.toLong(map.get("folder_change_time")));
                entityList.add(entity);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }

        return entityList;
    }



    /**
     * バインド部分に入れる文字列（?のカンマ区切り）を生成します。
     *
     * @param count バインドする数
     * @return バインドに入れる文字列
     */
    private String createBindParams(int count) {
        // Builds one "?" per bound value, joined by commas with no spaces: count 3 gives "?,?,?",
        // and a count of 0 or less gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * オフラインプッシュテーブルを削除します。
     */
    public void dropOfflinePushTable() {
        // Log.lockStart and lockStop bracket the locked section. lockStop sits outside any
        // finally, so it runs only when the block completes without throwing.
        Long s = Log.lockStart(new Throwable().getStackTrace());
        synchronized (dbLockObj) {
            try {
                // オフラインプッシュテーブルの削除を実行
                if (getDb().isOpen()
                        && !getDb().inTransaction()) {
                    getDb().beginTransaction();
                }
                // IF EXISTS lets the call succeed when offline_push is already absent.
                getDb().execSQL("DROP TABLE IF EXISTS offline_push");
                // Success is marked and the transaction ended inside try, so the finally block has
                // nothing left to end on the normal path.
                if (getDb().isOpen()
                        && getDb().inTransaction()) {
                    getDb().setTransactionSuccessful();
                    getDb().endTransaction();
                }
            } finally {
                // This runs when execSQL throws before success is marked. Ending a transaction
                // without setTransactionSuccessful rolls it back on Android's SQLiteDatabase. On
                // the normal path endTransaction has already run above.
                if (getDb().isOpen()
                        && getDb().inTransaction()) {
                    getDb().endTransaction();
                }
            }
        }
        Log.lockStop(new Throwable().getStackTrace(), s);
    }

    /**
     * 配信コンテンツIDに対応するサムネイルと画像のURLを取得します。
     *
     * @param deliveryContentsId 配信コンテンツID
     * @return "thumbnail" と "image" をキーとするマップ（該当なしの場合は空）
     */
    public Map<String, String> getImagePaths(String deliveryContentsId) {
        // Collections.emptyMap() is immutable. A caller receiving it, when there is no database or
        // no matching row, must not put into it.
        Map<String, String> map = Collections.emptyMap();

        Long s = Log.lockStart(new Throwable().getStackTrace());

        // With no database, the empty map is returned before the lock is taken.
        if (getDb() == null) {
            return map;
        }

        synchronized (dbLockObj) {
            Cursor c = null;
            try {
                // LIMIT 1 means at most one row even if several details share the summary. The
                // aliases thumbnail and image must match the column names passed to
                // getRawQueryResult below.
                final String SQL = ""
                        + "SELECT cs.thumbnail_file_url AS thumbnail, cd.image_file_url AS image \n"
                        + "FROM delivery_contents dc \n"
                        + "       INNER JOIN contents_summary cs \n"
                        + "               ON cs.id = dc.contents_summary_id \n"
                        + "       INNER JOIN contents_detail cd \n"
                        + "               ON cd.contents_summary_id = cs.id \n"
                        + "WHERE dc.id = ? \n"
                        + "LIMIT 1";
                c = getDb().rawQuery(SQL, new String[]{
                        deliveryContentsId
                });

                List<Map<String, String>> listMap = SqlUtil.getRawQueryResult(c, new String[]{
                        "thumbnail", "image",
                });

                // Only the first row is used; with no match, the empty map from above is returned.
                if (listMap.size() > 0) {
                    map = listMap.get(0);
                }
            } finally {
                // The cursor is closed on both normal and exceptional exit.
                SqlUtil.closeCursor(c);
            }
        }

        Log.lockStop(new Throwable().getStackTrace(), s);

        return map;
    }
}
