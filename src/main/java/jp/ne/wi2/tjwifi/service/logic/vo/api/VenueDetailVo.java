/*
 * Carries one venue's details: its identifiers, name, address, link, position, photo data and
 * local file paths. The id, photoPaths and mapFile can be reset through setters; the rest is fixed
 * at construction.
 */
package jp.ne.wi2.tjwifi.service.logic.vo.api;

import java.util.List;

import jp.ne.wi2.tjwifi.service.logic.vo.base.BaseVo;

/**
 * ベニュー詳細VO
 */
public class VenueDetailVo extends BaseVo {

    /** ID */
    private String id;

    /** ベニューID */
    private final String venueId;

    /** 名称 */
    private final String name;

    /** 住所 */
    private final String address;

    /** URL */
    private final String url;

    /** 緯度 */
    private final String lat;

    /** 経度 */
    private final String lng;

    /** 写真データ（Base64） */
    private final List<?> photoDatas;

    /** 写真ファイルパス */
    private List<String> photoPaths;

    /** 地図ファイルパス */
    private String mapFile;

    /**
     * コンストラクター
     *
     * @param id ID
     * @param venueId ベニューID
     * @param name 名称
     * @param address 住所
     * @param url URL
     * @param lat 緯度
     * @param lng 経度
     * @param photoDatas 写真データ（Base64）
     * @param photoPaths 写真ファイルパス
     * @param mapFile 地図ファイルパス
     */
    public VenueDetailVo(
            String id,
            String venueId,
            String name,
            String address,
            String url,
            String lat,
            String lng,
            List<?> photoDatas,
            List<String> photoPaths,
            String mapFile) {
        this.id = id;
        this.venueId = venueId;
        this.name = name;
        this.address = address;
        this.url = url;
        // Coordinates are kept as unparsed strings.
        this.lat = lat;
        this.lng = lng;
        // Both lists are stored by reference, not copied, so later changes the caller makes to
        // them show through the getters; final on photoDatas fixes only the reference, not the
        // list contents.
        this.photoDatas = photoDatas;
        this.photoPaths = photoPaths;
        this.mapFile = mapFile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * The element type is left open as List<?>, so elements come out as Object and must be cast
     * before use as anything more specific.
     */
    public List<?> getPhotoDatas() {
        return photoDatas;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Replaces the whole list reference; it does not merge into the old list.
     */
    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
    }

    public String getMapFile() {
        return mapFile;
    }

    public void setMapFile(String mapFile) {
        this.mapFile = mapFile;
    }
}
