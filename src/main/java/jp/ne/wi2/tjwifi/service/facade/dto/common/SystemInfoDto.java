/*
 * Serializable holder for an app version name, set at construction and replaceable through its
 * setter.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.common;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseDto;

public class SystemInfoDto extends BaseDto {
    private static final long serialVersionUID = 4498226141825923142L;
    private String appVersionName;

    public SystemInfoDto(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }
}
