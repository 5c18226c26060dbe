/*
 * Maps one row of the content table onto a BaseEntity subclass made entirely of String columns.
 * These hold the ids of the owning service, the sponsor and the content, a type and name, facility
 * and description text, a coordinate pair, a URL and language, an address and message, and image
 * and map file values. No field has a Column annotation or a default, so every column starts null
 * until its setter runs.
 */
package jp.ne.wi2.tjwifi.data.entity.table;

import jp.ne.wi2.tjwifi.data.annotation.Table;
import jp.ne.wi2.tjwifi.data.entity.base.BaseEntity;

/**
 * コンテンツテーブル
 */
@Table(tableName = "content")
public class Content extends BaseEntity {

	/** serial version UID */
	private static final long serialVersionUID = -1733937848690415383L;

	/** 地主サービスID */
	private String landownerServiceId;
	/** スポンサーID */
	private String sponsorId;
	/** コンテンツID */
	private String contentsId;
	/** コンテンツ種別 */
	private String contentsType;
	/** コンテンツ名 */
	private String contentsName;
	/** 施設名 */
	private String facilityName;
	/** 説明 */
	private String description;
	/** 緯度 */
	private String lat;
	/** 経度 */
	private String lng;
	/** URL */
	private String url;
	/** 言語 */
	private String lang;
	/** 住所 */
	private String address;
	/** メッセージ */
	private String message;
	/** 画像ファイルURL */
	private String imageFileUrl;
	/** 画像ファイル */
	private String imageFile;
	/** 地図ファイル */
	private String mapFile;

	public Content() {
	}

	/**
	 * The landowner service id and sponsor id are plain references held as text; nothing in this
	 * class checks that they match existing rows.
	 */
	public String getLandownerServiceId() {
		return this.landownerServiceId;
	}

	public void setLandownerServiceId(String landownerServiceId) {
		this.landownerServiceId = landownerServiceId;
	}

	public String getSponsorId() {
		return this.sponsorId;
	}

	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}

	/**
	 * contentsId is this table's own content identifier and is separate from the id inherited from
	 * BaseEntity. The two are set independently and nothing here keeps them in step.
	 */
	public String getContentsId() {
		return this.contentsId;
	}

	public void setContentsId(String contentsId) {
		this.contentsId = contentsId;
	}

	public String getContentsType() {
		return this.contentsType;
	}

	public void setContentsType(String contentsType) {
		this.contentsType = contentsType;
	}

	public String getContentsName() {
		return this.contentsName;
	}

	public void setContentsName(String contentsName) {
		this.contentsName = contentsName;
	}

	public String getFacilityName() {
		return this.facilityName;
	}

	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * lat and lng are Strings here, unlike the Double REAL columns of Ap and DeliveryUnit. Callers
	 * must parse them before any arithmetic, and a value that is not a number fails only at that
	 * parse, for example with Double.parseDouble throwing NumberFormatException.
	 */
	public String getLat() {
		return this.lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return this.lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLang() {
		return this.lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * imageFileUrl and imageFile are two independent columns. Setting one does not touch the
	 * other, so a row can hold either, both or neither.
	 */
	public String getImageFileUrl() {
		return this.imageFileUrl;
	}

	public void setImageFileUrl(String imageFileUrl) {
		this.imageFileUrl = imageFileUrl;
	}

	public String getImageFile() {
		return this.imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public String getMapFile() {
		return this.mapFile;
	}

	public void setMapFile(String mapFile) {
		this.mapFile = mapFile;
	}
}
