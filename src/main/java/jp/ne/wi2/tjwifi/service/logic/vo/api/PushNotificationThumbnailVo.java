/*
 * API response listing thumbnail file names, taken from the "thumbnail_file_list" array in the
 * parsed JSON by reading each object's "thumbnail_file" value.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

public class PushNotificationThumbnailVo extends BaseApiResponseVo {
    private List<String> thumbnailFiles;

    public PushNotificationThumbnailVo(String resultCode) {
        super(resultCode);
    }

    public PushNotificationThumbnailVo(JSONObject jsonObject) {
        super(jsonObject);

        thumbnailFiles = new ArrayList<String>();

        List<JSONObject> objs = JsonUtil.getObjectList(
                jsonObject,
                "thumbnail_file_list"
                );

        // Entries keep the array's order, one name per object.
        for (JSONObject obj : objs) {
            thumbnailFiles.add(JsonUtil.getString(obj, "thumbnail_file"));
        }
    }

    public PushNotificationThumbnailVo(Exception exception) {
        super(exception);
    }

    public List<String> getThumbnailFiles() {
        // Created lazily so VOs built from a result code or an exception return an empty list
        // rather than null.
        if (thumbnailFiles == null) {
            thumbnailFiles = new ArrayList<String>();
        }

        return thumbnailFiles;
    }

    public void setThumbnailFiles(List<String> thumbnailFiles) {
        this.thumbnailFiles = thumbnailFiles;
    }
}
