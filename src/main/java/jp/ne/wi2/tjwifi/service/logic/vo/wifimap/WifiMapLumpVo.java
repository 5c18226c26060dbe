/*
 * Builds the full WiFi map data set, a list of place value objects and a list of map file value
 * objects, from an API response JSON object. The JSON constructor turns each maps entry into a
 * file record and each landmark and prefecture entry into a place record, after sorting those two
 * arrays by display order. The error and exception constructors defer to the response base and
 * leave both lists null, which the getters replace with empty lists on demand. addAll then appends
 * converted saved-map records.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.wifimap;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.ne.wi2.tjwifi.common.util.JsonUtil;
import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseApiResponseVo;

import org.json.JSONObject;

/**
 * WiFi MAP一式値オブジェクトクラス
 */
public class WifiMapLumpVo extends BaseApiResponseVo {

    private List<WifiMapPlaceVo> wifiMapPlaceVos;
    private List<WifiMapFileVo>  wifiMapFileVos;

    /**
     * These are JSON keys read from the response. LANDMARKS names both the top-level landmark
     * array and the string list inside each map entry.
     */
    private static final String LANDMARKS = "landmarks";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String MAPS = "maps";
    private static final String MAP_ID = "map_id";
    private static final String PREFECTURES = "prefectures";
    private static final String DISPLAY_ORDER = "display_order";
    private static final String FILE_SIZE = "file_size";
    private static final String PLACE_NAME = "place_name";
    private static final String ICON = "icon";

    /**
     * コンストラクタです。
     * @param wifiMapPlaceVos WiFi Map Placeリスト
     * @param wifiMapFileVos WiFi Map Fileリスト
     */
    public WifiMapLumpVo(List<WifiMapPlaceVo> wifiMapPlaceVos, List<WifiMapFileVo> wifiMapFileVos) {
        this.wifiMapPlaceVos = wifiMapPlaceVos;
        this.wifiMapFileVos  = wifiMapFileVos;
    }

    /**
     * コンストラクタです。
     * @param errorMessage エラーメッセージ
     */
    public WifiMapLumpVo(String errorMessage) {
        super(errorMessage);
    }

    /**
     * コンストラクタです。
     * @param jsonObject API情報
     */
    public WifiMapLumpVo(JSONObject jsonObject) {
        super(jsonObject);

        wifiMapPlaceVos = new ArrayList<WifiMapPlaceVo>();
        wifiMapFileVos  = new ArrayList<WifiMapFileVo>();

        List<JSONObject> maps        = JsonUtil.getObjectList(jsonObject, MAPS);
        List<JSONObject> landmarks   = JsonUtil.getObjectList(jsonObject, LANDMARKS);
        List<JSONObject> prefectures = JsonUtil.getObjectList(jsonObject, PREFECTURES);

        // 表示順序でソート
        Collections.sort(landmarks, new JSONObjectComparatorDisplayOrder());
        // Only these two lists are sorted, and map entries keep their JSON order. Collections.sort
        // is stable, so entries with equal display order keep their original relative order.
        Collections.sort(prefectures, new JSONObjectComparatorDisplayOrder());

        for (JSONObject mapObject : maps) {
            // Uses the six-argument file constructor, which sets id, download size and last
            // reception time to null whatever is passed. The download status is fixed to "0" for
            // every map.
            wifiMapFileVos.add(new WifiMapFileVo(
                    JsonUtil.getString(mapObject, MAP_ID),
                    JsonUtil.getString(mapObject, FILE_SIZE),
                    null,
                    null,
                    "0",
                    JsonUtil.getStringList(mapObject, LANDMARKS)));
        }

        // プレイスタイプ "1": ランドマーク
        for (JSONObject landmarkObject : landmarks) {
            // Landmark places are appended before all prefecture places, so the place list is
            // grouped by type, each group in display order. The icon value goes in as icon file
            // data with a null icon path, and id and timestamps stay null through the
            // eight-argument constructor.
            wifiMapPlaceVos.add(new WifiMapPlaceVo(
                    JsonUtil.getString(landmarkObject, MAP_ID),
                    JsonUtil.getString(landmarkObject, PLACE_NAME),
                    "1",
                    JsonUtil.getString(landmarkObject, ICON),
                    null,
                    JsonUtil.getString(landmarkObject, LAT),
                    JsonUtil.getString(landmarkObject, LNG),
                    JsonUtil.getString(landmarkObject, DISPLAY_ORDER)));
        }

        // プレイスタイプ "0": 都道府県
        for (JSONObject prefectureObject : prefectures) {
            wifiMapPlaceVos.add(new WifiMapPlaceVo(
                    JsonUtil.getString(prefectureObject, MAP_ID),
                    JsonUtil.getString(prefectureObject, PLACE_NAME),
                    "0",
                    JsonUtil.getString(prefectureObject, ICON),
                    null,
                    JsonUtil.getString(prefectureObject, LAT),
                    JsonUtil.getString(prefectureObject, LNG),
                    JsonUtil.getString(prefectureObject, DISPLAY_ORDER)));
        }
    }

    /**
     * コンストラクタです。
     * @param exception 例外
     */
    public WifiMapLumpVo(Exception exception) {
        super(exception);
    }

    /**
     * wifiMapPlaceVos Listを返します。
     * @return WiFi Map Placeリスト
     */
    public List<WifiMapPlaceVo> getWifiMapPlaceVos() {

        if (wifiMapPlaceVos == null) {
            this.wifiMapPlaceVos = new ArrayList<WifiMapPlaceVo>();
        }
        return this.wifiMapPlaceVos;
    }

    /**
     * wifiMapPlaceVos Listをセットします。
     * @param wifiMapPlaceVos WiFi Map Placeリスト
     */
    public void setWifiMapPlaceVos(List<WifiMapPlaceVo> wifiMapPlaceVos) {
        this.wifiMapPlaceVos = wifiMapPlaceVos;
    }

    /**
     * wifiMapFileVos Listを返します。
     * @return WiFi Map Fileリスト
     */
    public List<WifiMapFileVo> getWifiMapFileVos() {

        if (wifiMapFileVos == null) {
            this.wifiMapFileVos = new ArrayList<WifiMapFileVo>();
        }
        return this.wifiMapFileVos;
    }

    /**
     * wifiMapFileVos Fileリストをセットします。
     * @param wifiMapFileVos WiFi Map Fileリスト
     */
    public void setWifiMapFileVos(List<WifiMapFileVo> wifiMapFileVos) {
        this.wifiMapFileVos = wifiMapFileVos;
    }

    /**
     * Add to the end of wifiMapLumpVo from the input myMapLumpVo
     * @param myMapLumpVo
     */
    public void addAll(MyMapLumpVo myMapLumpVo) {
        // The saved-map lists are read without a null check, so both must be set on the given
        // object. Both lists of this object must also be non-null, as after the list or JSON
        // constructor, because the appends below use the fields directly.
        List<MyMapPlaceVo> myMapPlaceVos = myMapLumpVo.getMyMapPlaceVos();
        List<MyMapFileVo>  myMapFileVos  = myMapLumpVo.getMyMapFileVos();
        List<WifiMapPlaceVo> placeVos = new ArrayList<WifiMapPlaceVo>();
        List<WifiMapFileVo>  fileVos  = new ArrayList<WifiMapFileVo>();
        for(MyMapPlaceVo myMapPlaceVo : myMapPlaceVos) {
            WifiMapPlaceVo wifiMapPlaceVo;
            // Copies every base place field except id, which is left null. The four bounding
            // coordinates of MyMapPlaceVo have no counterpart here and are dropped.
            placeVos.add(wifiMapPlaceVo = new WifiMapPlaceVo(
                null,
                myMapPlaceVo.getMapId(),
                myMapPlaceVo.getPlaceName(),
                myMapPlaceVo.getPlaceType(),
                myMapPlaceVo.getIconFileData(),
                myMapPlaceVo.getIconFilePath(),
                myMapPlaceVo.getMapCenterLat(),
                myMapPlaceVo.getMapCenterLng(),
                myMapPlaceVo.getDisplayOrder(),
                myMapPlaceVo.getInsertTimestamp(),
                myMapPlaceVo.getUpdateTimestamp()
            ));
        }
        for(MyMapFileVo myMapFileVo : myMapFileVos) {
            // Uses the seven-argument constructor, so download size and last reception time
            // survive, unlike on the JSON path. The landmark list object is shared with the
            // source, not copied.
            fileVos.add(new WifiMapFileVo(
                null,
                myMapFileVo.getMapId(),
                myMapFileVo.getMapFileSize(),
                myMapFileVo.getMapFileDownloadSize(),
                myMapFileVo.getMapFileLastReceptionTimestamp(),
                myMapFileVo.getMapFileDownloadStatus(),
                myMapFileVo.getLandmarks()
            ));
        }
        // Conversion finishes before anything is appended, so an exception while converting leaves
        // both lists unchanged.
        wifiMapPlaceVos.addAll(placeVos);
        wifiMapFileVos.addAll(fileVos);
    }

    /**
     * 表示順序の昇順で比較する。表示順序が取得できない場合は99999とみなす。
     */
    @SuppressFBWarnings("SE_NO_SERIALVERSIONID")
    private static final class JSONObjectComparatorDisplayOrder implements Comparator<JSONObject>, Serializable {

        @Override
        public int compare(JSONObject jo1, JSONObject jo2) {
            Integer order1, order2;
            try {
                // A missing or non-numeric display order counts as 99999, which puts such entries
                // after every entry numbered below that. For orders "3", absent and "1", the
                // sorted result is 1, 3, absent.
                order1 = Integer.parseInt(JsonUtil.getString(jo1, DISPLAY_ORDER));
            } catch (NullPointerException | NumberFormatException e) {
                order1 = 99999;
            }
            try {
                order2 = Integer.parseInt(JsonUtil.getString(jo2, DISPLAY_ORDER));
            } catch (NullPointerException | NumberFormatException e) {
                order2 = 99999;
            }

            // Returns 1, 0 or -1 from the two order values. Equality uses equals because == on
            // Integer objects compares references outside the small cached range.
            if (order1 > order2) {
                return 1;
            } else if (order1.equals(order2)) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
