package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

/**
 * Holds a user's saved places and saved map files together. Unlike WifiMapLumpVo, the getters here
 * do not replace null lists.
 */
public class MyMapLumpVo extends BaseApiResponseVo {

    private List<MyMapPlaceVo> myMapPlaceVos;
    private List<MyMapFileVo>  myMapFileVos;

    /**
     *
     * コンストラクター
     *
     * @param myMapPlaceVos 保存済みプレイス値オブジェクトリスト
     * @param myMapFileVos  保存済みMap File値オブジェクトリスト
     */
    public MyMapLumpVo(List<MyMapPlaceVo> myMapPlaceVos, List<MyMapFileVo> myMapFileVos) {
        this.myMapPlaceVos = myMapPlaceVos;
        this.myMapFileVos  = myMapFileVos;
    }

    /**
     *
     * コンストラクター
     *
     * @param e 例外
     */
    public MyMapLumpVo(Exception e) {
        // Both lists stay null in this case. Callers must check them before iterating, because
        // WifiMapLumpVo.addAll iterates them without a check.
        super(e);
    }

    /**
     * myMAP Placeリストgetter
     * @return myMAP Placeリスト
     */
    public List<MyMapPlaceVo> getMyMapPlaceVos() {
        return myMapPlaceVos;
    }

    /**
     * myMAP Placeリストsetter
     * @param myMapPlaceVos myMAP Placeリスト
     */
    public void setMyMapPlaceVos(List<MyMapPlaceVo> myMapPlaceVos) {
        this.myMapPlaceVos = myMapPlaceVos;
    }

    /**
     * myMAP Map Fileリストgetter
     * @return myMAP Map Fileリスト
     */
    public List<MyMapFileVo> getMyMapFileVos() {
        return myMapFileVos;
    }

    /**
     * myMAP Map Fileリストsetter
     * @param myMapFileVos myMAP Map Fileリスト
     */
    public void setMyMapFileVos(List<MyMapFileVo> myMapFileVos) {
        this.myMapFileVos = myMapFileVos;
    }
}
