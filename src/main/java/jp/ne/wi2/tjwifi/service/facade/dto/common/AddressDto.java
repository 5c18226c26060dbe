/*
 * Holds an address as seven strings, from country name down to sub-thoroughfare. They are either
 * copied from an AddressVo or passed in one by one. Every field has a getter and setter, and
 * neither the constructors nor the setters validate, trim or default any value.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.common;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo;

/**
 * 住所を格納するDTO
 */
public class AddressDto extends BaseDto {
    /**
     * Serialization version id. Leave it unchanged unless previously serialized AddressDto data
     * should be rejected.
     */
    private static final long serialVersionUID = -4312887606204155203L;

    private String countryName;
    private String adminArea;
    private String subAdminArea;
    private String locality;
    private String subLocality;
    private String thoroughfare;
    private String subThoroughfare;

    /**
     * Copies the seven AddressVo getters in field order through the string constructor. A null
     * addressVo throws NullPointerException at the first getter call.
     */
    public AddressDto(AddressVo addressVo) {
        this(addressVo.getCountryName(), addressVo.getAdminArea(), addressVo.getSubAdminArea(),
                addressVo.getLocality(), addressVo.getSubLocality(), addressVo.getThoroughfare(),
                addressVo.getSubThoroughfare());
    }

    /**
     * All parameters are strings in the same order as the fields. Swapping two arguments therefore
     * puts values in the wrong fields silently instead of failing. Null values are kept as they
     * are.
     */
    public AddressDto(String countryName, String adminArea, String subAdminArea, String locality,
                      String subLocality, String thoroughfare, String subThoroughfare) {
        this.countryName = countryName;
        this.adminArea = adminArea;
        this.subAdminArea = subAdminArea;
        this.locality = locality;
        this.subLocality = subLocality;
        this.thoroughfare = thoroughfare;
        this.subThoroughfare = subThoroughfare;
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
}
