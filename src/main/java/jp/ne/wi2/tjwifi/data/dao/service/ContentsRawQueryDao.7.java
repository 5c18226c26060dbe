package jp.ne.wi2.tjwifi.data.dao.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.NumberUtil;
import jp.ne.wi2.tjwifi.common.util.SqlUtil;
import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.data.dao.base.ContentsBaseDao;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo;
import jp.ne.wi2.tjwifi.data.vo.ListRankingVo;
import jp.ne.wi2.tjwifi.data.vo.ListTimelineVo;
import jp.ne.wi2.tjwifi.data.vo.NearByListContentsVo;
import jp.ne.wi2.tjwifi.data.vo.TimelineIdVo;
import jp.ne.wi2.tjwifi.data.vo.TimelineVo;
import jp.ne.wi2.tjwifi.kotlin.ArrayUtil;

/**
 * Maps raw-query cursors into the VOs used by the ranking, timeline, list and nearby screens. Each
 * helper consumes and closes the cursor it is given. String fields read from the query default to
 * "" rather than null unless another default is written next to them.
 */
public class ContentsRawQueryDao extends ContentsBaseDao<BaseEntity> {
    /**
     * ランキング画面で使用するDB装置から取得したデータをVoへ紐付け
     * @param cursor カーソル
     * @return List<ListRankingVo> DB取得結果
     */
    private static List<ListRankingVo> resultSetToListRankingEntity(Cursor cursor) {
        // The list is created before the try block, so an empty cursor yields an empty list and
        // never null.
        List<ListRankingVo> listRankingEntityList = new ArrayList<>();
        try {
            // These aliases must match the column names produced by the raw query and the keys
            // read with resultMap.get below. Renaming one in only one place makes the lookup
            // return null, which then silently becomes the default value.
            String[] columns = {
                    "csid",
                    "contents_title",
                    "thumbnail_image_path",
                    "image_file_path",
                    "name",
                    "color",
                    "check_in_count",
                    "thread_id",
                    "open_flag",
                    "contents_type",
                    "rcid",
                    "clip_flag",
                    "display_datetime",
                    "sponsor_id",
                    "org_contents_id",
                    "check_in_allow_flag",
                    "contents_kbn",
                    "latitude",
                    "longitude",
                    "comment_allow_flag",
                    "delivery_language",
                    "small_category_names_csv",
                    "big_category_names_csv"
            };
            // Rows are gathered into a list of column-to-value maps before mapping starts. The
            // loop below therefore never touches the cursor directly.
            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                ListRankingVo listRankingVo = new ListRankingVo();

                listRankingVo.setId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                listRankingVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                listRankingVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                listRankingVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                listRankingVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("name"), ""));
                listRankingVo.setFavoriteFolderColor(StringUtil.nullToDefault(resultMap.get("color"), ""));
                listRankingVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                // Ranking rows carry no delivery time, rank or delivery contents ID. These are
                // fixed to 0 and "" so the VO never holds nulls.
                listRankingVo.setDeliveryDatetime(0L);
                listRankingVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                listRankingVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                listRankingVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));
                // csid fills both id and contentsSummaryId for ranking rows.
                listRankingVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                listRankingVo.setRank("");
                listRankingVo.setRankingContentsId(StringUtil.nullToDefault(resultMap.get("rcid"), ""));
                listRankingVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), ""));
                listRankingVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("display_datetime"), ""));
                listRankingVo.setDeliveryLanguage(StringUtil.nullToDefault(resultMap.get("delivery_language"), ""));
                listRankingVo.setDeliveryContentsId("");
                listRankingVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                listRankingVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                listRankingVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                listRankingVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                // A missing or unparsable coordinate becomes 0.0. A row at exactly 0,0 therefore
                // cannot be told apart from one with no position.
                listRankingVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                listRankingVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                listRankingVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                // A null category CSV is turned into "" before splitting. How an empty string is
                // split is decided by ArrayUtil.
                listRankingVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                listRankingVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));

                listRankingEntityList.add(listRankingVo);
            }
        } finally {
            // This helper owns the cursor and closes it even when mapping throws. Callers must not
            // read or close it again after the call.
            SqlUtil.closeCursor(cursor);
        }
        return listRankingEntityList;
    }

    /**
     * DB取得結果をタイムラインIDのVoへ紐付け<br>
     * <br>
     * [deliveryContentsId] 配信商品ID<br>
     * [sponsorId] 提供ID<br>
     * [orgContentsId] 元商品ID<br>
     * [recommendId] おすすめID<br>
     * @param cursor カーソル
     * @return List<TimelineIdVo> DB取得結果
     */
    private static List<TimelineIdVo> resultSetToTimelineIdVo(Cursor cursor) {
        List<TimelineIdVo> timelineIdEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "dcid",
                    "sponsor_id",
                    "org_contents_id",
                    "delivery_condition_id"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                TimelineIdVo timelineIdVo = new TimelineIdVo();

                timelineIdVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                timelineIdVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                timelineIdVo.setContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                // recommendId is read from delivery_condition_id, and contentsId from
                // org_contents_id.
                timelineIdVo.setRecommendId(StringUtil.nullToDefault(resultMap.get("delivery_condition_id"), ""));
                timelineIdEntityList.add(timelineIdVo);
            }
        } finally {
            // Closing in finally holds for every helper here, so each cursor is closed exactly
            // once per call.
            SqlUtil.closeCursor(cursor);
        }
        return timelineIdEntityList;
    }

    /**
     * タイムライン画面で使用するDB装置から取得したデータをVoへ紐付け
     * @param cursor カーソル
     * @return List<ListTimelineVo> DB取得結果
     */
    private static List<ListTimelineVo> resultSetToListTimelineEntity (Cursor cursor) {
        List<ListTimelineVo> listTimelineEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "csid",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "contents_kbn",
                    "dcid",
                    "open_flag",
                    "delivery_unit_id",
                    "delivery_datetime",
                    "browse_datetime",
                    "delivery_language",
                    "image_file_path",
                    "thumbnail_image_path",
                    "contents_title",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    "name",
                    "color",
                    "contents_type"
            };
            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                ListTimelineVo listTimelineVo = new ListTimelineVo();

                listTimelineVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                listTimelineVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                listTimelineVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                listTimelineVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                listTimelineVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                listTimelineVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                listTimelineVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), ""));
                listTimelineVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                listTimelineVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                listTimelineVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                listTimelineVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                listTimelineVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                listTimelineVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                listTimelineVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                listTimelineVo.setDeliveryDatetime(StringUtil.nullToDefault(resultMap.get("delivery_datetime"), ""));
                listTimelineVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                listTimelineVo.setDeliveryLanguage(StringUtil.nullToDefault(resultMap.get("delivery_language"), ""));
                listTimelineVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                listTimelineVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                listTimelineVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                listTimelineVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                listTimelineVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));
                // The name column fills both favouriteIconCode and favouriteFolderName, while
                // color fills the icon colour.
                listTimelineVo.setFavoriteIconCode(StringUtil.nullToDefault(resultMap.get("name"), ""));
                listTimelineVo.setFavoriteIconColor(StringUtil.nullToDefault(resultMap.get("color"), ""));
                listTimelineVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("name"), ""));
                listTimelineVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));

                // The timeline-list query supplies no id, timestamps or ext. They are set to "" so
                // the VO never holds null for them.
                listTimelineVo.setId("");
                listTimelineVo.setInsertTimestamp("");
                listTimelineVo.setUpdateTimestamp("");
                listTimelineVo.setExt("");

                listTimelineEntityList.add(listTimelineVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return listTimelineEntityList;
    }

    /**
     * DB取得結果をタイムラインのVoへ紐付け
     */
    private static List<TimelineVo> resultSetToTimelineVo(Cursor cursor) {
        List<TimelineVo> timelineEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "duid",
                    "delivery_datetime",
                    "browse_datetime",
                    "lat",
                    "lng",
                    "geo_hash",
                    "address",
                    "ssid",
                    "timeline_display_flag",
                    "dcid",
                    "delivery_condition_id",
                    "delivery_unit_id",
                    "contents_summary_id",
                    "delivery_platform",
                    "open_flag",
                    "delivery_year_month",
                    "offline_push_flag",
                    "csid",
                    "contents_type_id",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_performed_flag",
                    "image_file_path",
                    "image_file_url",
                    "thumbnail_image_path",
                    "contents_title",
                    "color",
                    "contents_type"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                TimelineVo timelineVo = new TimelineVo();

                timelineVo.setDuid(StringUtil.nullToDefault(resultMap.get("duid"), ""));
                // Uses the single-argument toLong. The result for a null or non-numeric value is
                // whatever NumberUtil returns without a supplied default.
                timelineVo.setDeliveryDatetime(NumberUtil.toLong(resultMap.get("delivery_datetime")));
                timelineVo.setSsid(StringUtil.nullToDefault(resultMap.get("ssid"), ""));
                timelineVo.setLat(NumberUtil.toDouble(resultMap.get("lat")));
                timelineVo.setLng(NumberUtil.toDouble(resultMap.get("lng")));
                timelineVo.setAddress(StringUtil.nullToDefault(resultMap.get("address"), ""));
                timelineVo.setGeoHash(StringUtil.nullToDefault(resultMap.get("geo_hash"), ""));
                timelineVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                // A missing timeline_display_flag defaults to "T", so such rows come out as
                // "true". Any stored value other than "T", including "F" or an empty string, gives
                // "false". The VO receives the strings "true" or "false", not "T" or "F".
                timelineVo.setTimelineDisplayFlag(
                        "T".equals(StringUtil.nullToDefault(resultMap.get("timeline_display_flag"), "T")) ? "true" : "false");
                timelineVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("contents_summary_id"), ""));
                timelineVo.setDeliveryConditionId(StringUtil.nullToDefault(resultMap.get("delivery_condition_id"), ""));
                timelineVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                // Unlike the other fields, delivery_platform defaults to "C" and open_flag to "F"
                // when null, not to "".
                timelineVo.setDeliveryPlatform(StringUtil.nullToDefault(resultMap.get("delivery_platform"), "C"));
                timelineVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), "F"));
                timelineVo.setDeliveryYearMonth(StringUtil.nullToDefault(resultMap.get("delivery_year_month"), ""));
                timelineVo.setOfflinePushFlag(StringUtil.nullToDefault(resultMap.get("offline_push_flag"), ""));
                timelineVo.setDcid(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                // summaryId comes from csid while contentsSummaryId comes from
                // contents_summary_id. These are two distinct columns.
                timelineVo.setSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                timelineVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                timelineVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));

                // コンテンツタイプが来訪の場合はvenueIdに、それ以外はcontentsIdに元コンテンツIDを格納
                String contentsType = StringUtil.nullToDefault(resultMap.get("contents_type"), "");
                // contents_type decides where org_contents_id goes: venueId for VENUE, contentsId
                // for everything else, never both. The contentsType field itself is filled from
                // contents_type_id further down, so the two columns must stay consistent.
                if (Type.ContentsType.VENUE.getValue().equals(contentsType)) {
                    timelineVo.setVenueId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                } else {
                    timelineVo.setContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                }

                timelineVo.setContentsName(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                // recommendId and deliveryConditionId are both read from delivery_condition_id.
                timelineVo.setRecommendId(StringUtil.nullToDefault(resultMap.get("delivery_condition_id"), ""));
                timelineVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                timelineVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type_id"), ""));
                // A missing check_in_performed_flag defaults to "F", so it becomes "false". Only
                // exactly "T" gives "true".
                timelineVo.setCheckInPreformed(
                        "T".equals(StringUtil.nullToDefault(resultMap.get("check_in_performed_flag"), "F")) ? "true" : "false");
                // clip_flag only feeds the tag colour choice below and is true only for exactly
                // "T". A missing value defaults to "F".
                Boolean clipFlag = "T".equals(StringUtil.nullToDefault(resultMap.get("clip_flag"), "F"));

                String tagColor = StringUtil.nullToDefault(resultMap.get("color"), "");
                // Tag colour rule: a favourite colour always wins over the clip flag. A blank
                // colour gives "clip" only when clip_flag is exactly "T". A colour that matches
                // none of RED, ORANGE or BLUE leaves the tag colour unset rather than empty.
                if (StringUtil.isBlank(tagColor)) {
                    if (clipFlag) {
                        timelineVo.setTagColor("clip");
                    }
                } else {
                    if (tagColor.equals(Type.FavoriteType.RED.getValue())) {
                        timelineVo.setTagColor("red");
                    } else if (tagColor.equals(Type.FavoriteType.ORANGE.getValue())) {
                        timelineVo.setTagColor("orange");
                    } else if (tagColor.equals(Type.FavoriteType.BLUE.getValue())) {
                        timelineVo.setTagColor("blue");
                    }
                }

                timelineVo.setImageFileUrl(StringUtil.nullToDefault(resultMap.get("image_file_url"), ""));
                timelineVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                timelineVo.setLatitude(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                timelineVo.setLongitude(NumberUtil.toDouble(resultMap.get("longitude"), 0D));

                timelineEntityList.add(timelineVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return timelineEntityList;
    }

    /**
     * リスト画面で使用するDB装置から取得したデータをVoへ紐付け
     * @param cursor カーソル
     * @return List<ListContentsVo> DB取得結果
     */
    private static List<ListContentsVo> resultSetToListContentsEntity(Cursor cursor) {
        List<ListContentsVo> listContentsEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "id",
                    "insert_timestamp",
                    "update_timestamp",
                    "ext",
                    "contents_title",
                    "thumbnail_image_path",
                    "image_file_path",
                    "check_in_count",
                    "thread_id",
                    "fname",
                    "fcolor",
                    "delivery_datetime",
                    "open_flag",
                    "contents_type",
                    "csid",
                    "dcid",
                    "rcid",
                    "clip_flag",
                    "browse_datetime",
                    "sponsor_id",
                    "org_contents_id",
                    "check_in_allow_flag",
                    "contents_kbn",
                    "latitude",
                    "longitude",
                    "comment_allow_flag",
                    "delivery_unit_id",
                    "small_category_names_csv",
                    "big_category_names_csv"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                ListContentsVo listContentsVo = new ListContentsVo();

                listContentsVo.setId(StringUtil.nullToDefault(resultMap.get("id"), ""));
                listContentsVo.setInsertTimestamp(StringUtil.nullToDefault(resultMap.get("insert_timestamp"), ""));
                listContentsVo.setUpdateTimestamp(StringUtil.nullToDefault(resultMap.get("update_timestamp"), ""));
                listContentsVo.setExt(StringUtil.nullToDefault(resultMap.get("ext"), ""));
                listContentsVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                listContentsVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                listContentsVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                listContentsVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                listContentsVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                listContentsVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("fname"), ""));
                listContentsVo.setFavoriteFolderColor(StringUtil.nullToDefault(resultMap.get("fcolor"), ""));
                // delivery_datetime is converted to a number here, while the timeline-list mapping
                // keeps it as the raw string.
                listContentsVo.setDeliveryDatetime(NumberUtil.toLong(resultMap.get("delivery_datetime")));
                listContentsVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                listContentsVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));
                listContentsVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));

                // dcidがある場合はdcidを、ない場合はrcidをdeliveryContentsIdへ設定
                if (StringUtil.isNotBlank(resultMap.get("dcid"))) {
                    listContentsVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                } else {
                    listContentsVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("rcid"), ""));
                }

                // clip_flag defaults to "F" in the list and nearby mappings, while the ranking and
                // timeline-list mappings default it to "". Code comparing against "F" sees
                // different results per screen.
                listContentsVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), "F"));
                listContentsVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                listContentsVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                listContentsVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                listContentsVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                listContentsVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                listContentsVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                listContentsVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                listContentsVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                listContentsVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                listContentsVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                listContentsVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));
                listContentsEntityList.add(listContentsVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return listContentsEntityList;
    }

    /**
     * DB取得結果を近くの施設で使用するNearByListContentsVoにマッピングする<br>
     * @param cursor カーソル
     * @return List<NearByListContentsVo> 近くの施設で使用するVoのリスト
     */
    private static List<NearByListContentsVo> resultSetToNearByListContentsVo(Cursor cursor) {
        List<NearByListContentsVo> nearByListContentsEntityList = new ArrayList<>();
        try {
            String[] columns = {
                    "csid",
                    "org_contents_id",
                    "sponsor_id",
                    "thread_id",
                    "latitude",
                    "longitude",
                    "clip_flag",
                    "check_in_count",
                    "check_in_allow_flag",
                    "comment_allow_flag",
                    "contents_kbn",
                    "dcid",
                    "delivery_unit_id",
                    "open_flag",
                    "delivery_datetime",
                    "browse_datetime",
                    "cdid",
                    "image_file_path",
                    "thumbnail_image_path",
                    "contents_title",
                    "insert_timestamp",
                    "update_timestamp",
                    "ext",
                    "small_category_names_csv",
                    "big_category_names_csv",
                    "fname",
                    "fcolor",
                    "contents_type"
            };

            List<Map<String, String>> result = SqlUtil.getRawQueryResult(cursor, columns);

            for (Map<String, String> resultMap : result) {
                NearByListContentsVo nearByListContentsVo = new NearByListContentsVo();

                // The nearby VO's id comes from cdid, not from an id column as in the list
                // mapping.
                nearByListContentsVo.setId(StringUtil.nullToDefault(resultMap.get("cdid"), ""));
                nearByListContentsVo.setInsertTimestamp(StringUtil.nullToDefault(resultMap.get("insert_timestamp"), ""));
                nearByListContentsVo.setUpdateTimestamp(StringUtil.nullToDefault(resultMap.get("update_timestamp"), ""));
                nearByListContentsVo.setExt(StringUtil.nullToDefault(resultMap.get("ext"), ""));
                nearByListContentsVo.setContentTitle(StringUtil.nullToDefault(resultMap.get("contents_title"), ""));
                nearByListContentsVo.setThumbnailFilePath(StringUtil.nullToDefault(resultMap.get("thumbnail_image_path"), ""));
                nearByListContentsVo.setImageFilePath(StringUtil.nullToDefault(resultMap.get("image_file_path"), ""));
                nearByListContentsVo.setCheckInCount(StringUtil.nullToDefault(resultMap.get("check_in_count"), ""));
                nearByListContentsVo.setThreadId(StringUtil.nullToDefault(resultMap.get("thread_id"), ""));
                nearByListContentsVo.setFavoriteFolderName(StringUtil.nullToDefault(resultMap.get("fname"), ""));
                nearByListContentsVo.setFavoriteFolderColor(StringUtil.nullToDefault(resultMap.get("fcolor"), ""));
                nearByListContentsVo.setDeliveryDatetime(NumberUtil.toLong(resultMap.get("delivery_datetime")));
                nearByListContentsVo.setOpenFlag(StringUtil.nullToDefault(resultMap.get("open_flag"), ""));
                nearByListContentsVo.setContentsType(StringUtil.nullToDefault(resultMap.get("contents_type"), ""));
                nearByListContentsVo.setContentsSummaryId(StringUtil.nullToDefault(resultMap.get("csid"), ""));
                nearByListContentsVo.setDeliveryContentsId(StringUtil.nullToDefault(resultMap.get("dcid"), ""));
                nearByListContentsVo.setLng(NumberUtil.toDouble(resultMap.get("longitude"), 0D));
                nearByListContentsVo.setLat(NumberUtil.toDouble(resultMap.get("latitude"), 0D));
                nearByListContentsVo.setClipFlag(StringUtil.nullToDefault(resultMap.get("clip_flag"), "F"));
                nearByListContentsVo.setBrowseDatetime(StringUtil.nullToDefault(resultMap.get("browse_datetime"), ""));
                nearByListContentsVo.setSponsorId(StringUtil.nullToDefault(resultMap.get("sponsor_id"), ""));
                nearByListContentsVo.setOrgContentsId(StringUtil.nullToDefault(resultMap.get("org_contents_id"), ""));
                nearByListContentsVo.setCheckInAllowFlag(StringUtil.nullToDefault(resultMap.get("check_in_allow_flag"), ""));
                nearByListContentsVo.setContentsKbn(StringUtil.nullToDefault(resultMap.get("contents_kbn"), ""));
                nearByListContentsVo.setCommentAllowFlag(StringUtil.nullToDefault(resultMap.get("comment_allow_flag"), ""));
                nearByListContentsVo.setDeliveryUnitId(StringUtil.nullToDefault(resultMap.get("delivery_unit_id"), ""));
                nearByListContentsVo.setSmallCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("small_category_names_csv"), "")));
                nearByListContentsVo.setBigCategoryName(ArrayUtil.commaSeparateStringToArray(StringUtil.nullToDefault(resultMap.get("big_category_names_csv"), "")));

                nearByListContentsEntityList.add(nearByListContentsVo);
            }
        } finally {
            SqlUtil.closeCursor(cursor);
        }
        return nearByListContentsEntityList;
    }
}
