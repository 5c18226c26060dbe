package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import java.util.ArrayList;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * WiFi MAP AP一覧値オブジェクトクラス
 */
public class WifiMapApListVo extends BaseApiResponseVo {
    private List<WifiMapApVo> wifiMapApVos;

    /**
     * コンストラクタです。
     * @param wifiMapApVos {@link WifiMapApVo} のリストを格納している配列クラス
     */
    public WifiMapApListVo(List<WifiMapApVo> wifiMapApVos) {
        // The list is stored as passed and may be null. The getter replaces a null list with an
        // empty one.
        this.wifiMapApVos = wifiMapApVos;
    }

    /**
     * レスポンスステータス以外のAPI情報付きコンストラクタです。
     * @param errorMessage エラーメッセージ
     */
    public WifiMapApListVo(String errorMessage) {
        super(errorMessage);
    }

    /**
     * コンストラクタです。
     * @param jsonObject API情報
     */
    public WifiMapApListVo(JSONObject jsonObject) {
        super(jsonObject);

        wifiMapApVos = new ArrayList<WifiMapApVo>();

        // Each element of "apList" becomes one WifiMapApVo, in array order.
        for (JSONObject jo : JsonUtil.getObjectList(jsonObject, "apList")) {
            wifiMapApVos.add(new WifiMapApVo(jo));
        }
    }

    /**
     * コンストラクタです。
     * @param exception 例外
     */
    public WifiMapApListVo(Exception exception) {
        super(exception);
    }

    /**
     * {@link WifiMapApVo} のリストを返します。
     * @return {@link WifiMapApVo} のリスト
     */
    public List<WifiMapApVo> getWifiMapApVos() {
        // getterが、nullの場合、インスタンス生成する
        if (wifiMapApVos == null) {
            wifiMapApVos = new ArrayList<WifiMapApVo>();
        }
        // The created list is kept in the field, so items added through the returned list persist.
        return wifiMapApVos;
    }

    /**
     * {@link WifiMapApVo} のリストをセットします。
     * @param wifiMapApVos セットする {@link WifiMapApVo} のリスト
     */
    public void setWifiMapApVos(List<WifiMapApVo> wifiMapApVos) {
        this.wifiMapApVos = wifiMapApVos;
    }
}
