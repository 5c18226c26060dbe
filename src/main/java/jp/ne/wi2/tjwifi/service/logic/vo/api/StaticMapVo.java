/*
 * Response holding a static map value; it has no JSON constructor, so the map is set only through
 * setStaticMap, typically after the no-argument constructor.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

public class StaticMapVo extends BaseApiResponseVo {
    private String staticMap;

    public StaticMapVo() {
    }

    public StaticMapVo(String resultCode) {
        super(resultCode);
    }

    public StaticMapVo(Exception exception) {
        super(exception);
    }

    public String getStaticMap() {
        return staticMap;
    }

    public void setStaticMap(String staticMap) {
        this.staticMap = staticMap;
    }
}
