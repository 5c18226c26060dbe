/*
 * Holds the parts of a postal address, from country down to street number, plus the country code.
 * It is filled either field by field through the no-argument constructor and setters, or in one
 * step from an Android Address. isEmpty reports whether a usable locality was found.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.geolocation;

import android.location.Address;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jp.ne.wi2.tjwifi.common.util.StringUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

/**
 * 住所情報VO
 */
public class AddressVo extends BaseVo {

    /** 国名 */
    private String countryName;
    /** 都道府県 */
    private String adminArea;
    /** 郡 */
    private String subAdminArea;
    /** 市区町村 */
    private String locality;
    /** 町域 */
    private String subLocality;
    /** 通り・丁目 */
    private String thoroughfare;
    /** 番地 */
    private String subThoroughfare;
    /** 国コード */
    private String countryCode;

    /**
     * コンストラクター(JSONからのマッピング用)
     */
    public AddressVo() {
    }

    /**
     * {@link Address} から生成する。
     *
     * @param address 住所
     */
    public AddressVo(Address address) {
        // Copies the eight parts one to one; Address getters may return null, and such fields then
        // stay null. A null address throws NullPointerException on this first call.
        this.countryName = address.getCountryName();
        this.adminArea = address.getAdminArea();
        this.subAdminArea = address.getSubAdminArea();
        this.locality = address.getLocality();
        this.subLocality = address.getSubLocality();
        this.thoroughfare = address.getThoroughfare();
        this.subThoroughfare = address.getSubThoroughfare();
        this.countryCode = address.getCountryCode();
    }

    /**
     * 住所が取得できていないか(市区町村・町域のどちらもない)
     *
     * @return true:住所なし
     */
    @JsonIgnore
    public boolean isEmpty() {
        // @JsonIgnore keeps Jackson from treating isEmpty as a boolean property named empty. Only
        // locality and subLocality are checked. An address with countryName and adminArea set but
        // both of those blank still counts as empty, while one with only subLocality set does not.
        return StringUtil.isBlank(locality) && StringUtil.isBlank(subLocality);
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    public void setSubThoroughfare(String subThoroughfare) {
        this.subThoroughfare = subThoroughfare;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
