/*
 * API response for downloaded content with an acquisition timestamp and a last-update value,
 * filled directly, from parsed JSON, or left empty when built from a result code or exception.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class DownloadVo extends BaseApiResponseVo {
    private String content;
    private String acquisitionTimestamp;
    private String lastUpdate;

    /**
     * This constructor passes nothing to the superclass, so only the implicit no-argument
     * superclass constructor runs.
     */
    public DownloadVo(String content, String acquisitionTimestamp,
            String lastUpdate) {
        this.content = content;
        this.acquisitionTimestamp = acquisitionTimestamp;
        this.lastUpdate = lastUpdate;
    }

    public DownloadVo(String resultCode) {
        super(resultCode);
    }

    public DownloadVo(JSONObject jsonObject) {
        super(jsonObject);

        // Only "content" and "last_update" are read from the JSON; acquisitionTimestamp stays null
        // here until set through its setter.
        content = JsonUtil.getString(jsonObject, "content");
        lastUpdate = JsonUtil.getString(jsonObject, "last_update");
    }

    public DownloadVo(Exception exception) {
        super(exception);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAcquisitionTimestamp() {
        return acquisitionTimestamp;
    }

    public void setAcquisitionTimestamp(String acquisitionTimestamp) {
        this.acquisitionTimestamp = acquisitionTimestamp;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
