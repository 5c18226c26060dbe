/*
 * Holds the delivery and open record of one content item as ten strings. The JSON constructor
 * passes the same object to BaseApiResponseVo and then reads each field by key. The result-code
 * and exception constructors set only the base part and leave every field null. Instances are read
 * back through plain getters, and toString renders them as text.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class ContentsOpenVo extends BaseApiResponseVo {

    private String sponsorId;
    private String contentsId;
    private String conditionId;
    private String deliveryPlatform;
    private String applicationId;
    private String endpointId;
    private String deliveryDate;
    private String openDatetime;
    private String deliveryLanguage;
    private String newCmsContentsId;

    public ContentsOpenVo(String resultCode) {
        super(resultCode);
    }

    /**
     * ContentsOpenListVo calls this once per element of its contentsList array.
     */
    public ContentsOpenVo(JSONObject json) {
        super(json);

        sponsorId = JsonUtil.getString(json, "sponsorId");
        contentsId = JsonUtil.getString(json, "contentsId");
        conditionId = JsonUtil.getString(json, "conditionId");
        deliveryPlatform = JsonUtil.getString(json, "deliveryPlatform");
        applicationId = JsonUtil.getString(json, "applicationId");
        // The endpoint id comes from the short key epid, not endpointId.
        endpointId = JsonUtil.getString(json, "epid");
        deliveryDate = JsonUtil.getString(json, "deliveryDate");
        // The key is openDateTime with a capital T, while the field and getter use openDatetime.
        openDatetime = JsonUtil.getString(json, "openDateTime");
        deliveryLanguage = JsonUtil.getString(json, "deliveryLanguage");
        newCmsContentsId = JsonUtil.getString(json, "newCmsContentsId");

    }

    public ContentsOpenVo(Exception exception) {
        super(exception);
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public String getContentsId() {
        return contentsId;
    }

    public String getConditionId() {
        return conditionId;
    }

    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getEndpointId() {
        return endpointId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getOpenDatetime() {
        return openDatetime;
    }

    public String getDeliveryLanguage() {
        return deliveryLanguage;
    }

    public String getNewCmsContentsId() {
        return newCmsContentsId;
    }

    @Override
    public String toString() {
        // Lists every field except newCmsContentsId, each in single quotes; a null field prints as
        // 'null'.
        return "ContentsOpenVo{" +
                "sponsorId='" + sponsorId + '\'' +
                ", contentsId='" + contentsId + '\'' +
                ", conditionId='" + conditionId + '\'' +
                ", deliveryPlatform='" + deliveryPlatform + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", endpointId='" + endpointId + '\'' +
                ", deliveryDate='" + deliveryDate + '\'' +
                ", openDatetime='" + openDatetime + '\'' +
                ", deliveryLanguage='" + deliveryLanguage + '\'' +
                '}';
    }
}
