/*
 * API response that parses two lists from JSON: timeline entries from "contents_detail_list" into
 * TimelineDetailVo, and offline recommendations from "offline_recommendation_list" into
 * OfflineRecommendationAndContentVo. The key constants are shared by both loops, so sponsor,
 * contents, recommend and thumbnail keys read the same names in each. Only the JSON constructor
 * fills the lists; the result-code and exception forms leave them null, and only the timeline
 * getter replaces null with an empty list.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;
import jp.ne.wi2.tjwifi.service.logic.vo.recommendation.OfflineRecommendationAndContentVo;
import jp.ne.wi2.tjwifi.service.logic.vo.timeline.TimelineDetailVo;

import org.json.JSONObject;

public class TimelineThumbnailVo extends BaseApiResponseVo {
    private static final String SPONSOR_ID = "sponsor_id";
    private static final String CONTENTS_ID = "contents_id";
    private static final String CONTENTS_NAME = "contents_name";
    private static final String RECOMMEND_ID = "recommend_id";
    private static final String VENUE_ID = "venue_id";
    private static final String THUMBNAIL_FILE = "thumbnail_file";
    private List<TimelineDetailVo> timelineDetailVos;
    /**
     * JSON keys are case-sensitive, so this key is looked up exactly as spelled, with a capital
     * "I".
     */
    private static final String LANDOWNER_SERVICE_ID = "landowner_service_Id";
    private static final String CONTENTS_TYPE = "contents_type";
    private static final String FACILITY_NAME = "facility_name";
    private static final String DESCRIPTION = "description";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String URL = "url";
    private static final String LANG = "lang";
    private static final String ADDRESS = "address";
    private static final String MESSAGE = "message";
    private static final String IMAGE_FILE_URL = "image_file_url";
    private static final String DELIVERY_HOUR = "delivery_hour";
    private List<OfflineRecommendationAndContentVo> offlineRecommendationAndContentVos;


    public TimelineThumbnailVo(String resultCode) {
        super(resultCode);
    }

    public TimelineThumbnailVo(JSONObject jsonObject) {
        super(jsonObject);

        timelineDetailVos = new ArrayList<TimelineDetailVo>();

        List<JSONObject> contentsDetailList = JsonUtil.getObjectList(
                jsonObject,
                "contents_detail_list"
                );

        for (JSONObject contentsDetail : contentsDetailList) {
            // Values are passed positionally, so this order must match the TimelineDetailVo
            // constructor's parameters: sponsor, contents id, contents name, recommend id, venue
            // id, thumbnail.
            timelineDetailVos.add(new TimelineDetailVo(
                    JsonUtil.getString(contentsDetail, SPONSOR_ID),
                    JsonUtil.getString(contentsDetail, CONTENTS_ID),
                    JsonUtil.getString(contentsDetail, CONTENTS_NAME),
                    JsonUtil.getString(contentsDetail, RECOMMEND_ID),
                    JsonUtil.getString(contentsDetail, VENUE_ID),
                    JsonUtil.getString(contentsDetail, THUMBNAIL_FILE)
                    ));
        }

        // A separate list is built from its own array key; an entry appears in one list or the
        // other depending on which array it came from.
        offlineRecommendationAndContentVos = new ArrayList<OfflineRecommendationAndContentVo>();
        List<JSONObject> offlineRecommendationAndContentList = JsonUtil.getObjectList(
                jsonObject,
                "offline_recommendation_list"
                );
        for (JSONObject offlineRecommendationAndContent : offlineRecommendationAndContentList) {
            // Seventeen string values are passed positionally, with lat and lng kept as strings
            // and the recommend id last here, unlike its fourth place in timeline entries; the
            // order must match the OfflineRecommendationAndContentVo constructor.
            offlineRecommendationAndContentVos.add(new OfflineRecommendationAndContentVo(
                    JsonUtil.getString(offlineRecommendationAndContent, LANDOWNER_SERVICE_ID),
                    JsonUtil.getString(offlineRecommendationAndContent, SPONSOR_ID),
                    JsonUtil.getString(offlineRecommendationAndContent, CONTENTS_ID),
                    JsonUtil.getString(offlineRecommendationAndContent, CONTENTS_TYPE),
                    JsonUtil.getString(offlineRecommendationAndContent, CONTENTS_NAME),
                    JsonUtil.getString(offlineRecommendationAndContent, FACILITY_NAME),
                    JsonUtil.getString(offlineRecommendationAndContent, DESCRIPTION),
                    JsonUtil.getString(offlineRecommendationAndContent, LAT),
                    JsonUtil.getString(offlineRecommendationAndContent, LNG),
                    JsonUtil.getString(offlineRecommendationAndContent, URL),
                    JsonUtil.getString(offlineRecommendationAndContent, LANG),
                    JsonUtil.getString(offlineRecommendationAndContent, ADDRESS),
                    JsonUtil.getString(offlineRecommendationAndContent, MESSAGE),
                    JsonUtil.getString(offlineRecommendationAndContent, THUMBNAIL_FILE),
                    JsonUtil.getString(offlineRecommendationAndContent, IMAGE_FILE_URL),
                    JsonUtil.getString(offlineRecommendationAndContent, DELIVERY_HOUR),
                    JsonUtil.getString(offlineRecommendationAndContent, RECOMMEND_ID)
                    ));
        }

    }

    public TimelineThumbnailVo(Exception exception) {
        super(exception);
    }

    public List<TimelineDetailVo> getTimelineDetailVos() {
        // Lazy creation means callers always get a list, even from VOs built from a result code or
        // an exception.
        if (timelineDetailVos == null) {
            timelineDetailVos = new ArrayList<TimelineDetailVo>();
        }

        return timelineDetailVos;
    }

    public void setTimelineDetailVos(List<TimelineDetailVo> timelineDetailVos) {
        this.timelineDetailVos = timelineDetailVos;
    }

    public List<OfflineRecommendationAndContentVo> getOfflineRecommendationAndContentVos() {
        // Unlike the timeline getter, this returns null for VOs built from a result code or an
        // exception, so callers must check before iterating.
        return offlineRecommendationAndContentVos;
    }

    public void setOfflineRecommendationAndContentVos(
            List<OfflineRecommendationAndContentVo> offlineRecommendationAndContentVos) {
        this.offlineRecommendationAndContentVos = offlineRecommendationAndContentVos;
    }
}
