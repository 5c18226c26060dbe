/*
 * Result DTO for my-map queries. Besides BaseResultDto's flag and code it carries a count, map ID
 * and map name. The constructor leaves all three null, so they are filled only through the
 * setters.
 */
package jp.ne.wi2.tjwifi.service.facade.dto.content;

import jp.ne.wi2.tjwifi.service.facade.dto.base.BaseResultDto;

public class MyMapDto extends BaseResultDto {
    private static final long serialVersionUID = -4539469076970842501L;
    /**
     * Count is held as a String, matching ContentFacade.countMyMap, which also returns a String.
     */
    private String count;
    private String mapId;
    private String mapname;

    public MyMapDto(String successFlag, String resultCode) {
        super(successFlag, resultCode);
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getMapname() {
        return mapname;
    }

    public void setMapname(String mapname) {
        this.mapname = mapname;
    }
}
