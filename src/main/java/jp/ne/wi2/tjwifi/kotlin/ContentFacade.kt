package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary
import jp.ne.wi2.tjwifi.service.facade.dto.content.WifiMapApListDto

/**
 * コンテンツを取得するファサードクラスのインターフェース.
 */
interface ContentFacade {

    /**
     * マップ用のタイル情報を取得する
     * @param geohashNorthWest 北西のgeohash
     * @param geohashSouthWest 南西のgeohash
     * @param geohashNorthEast 北東のgeohash
     * @param geohashSouthEast 南東のgeohash
     * @param latTop 緯度 北
     * @param latBottom 緯度 南
     * @param lngLeft 経度 西
     * @param lngRight 経度 東
     * @return Wifi情報+表示用のCP
     */
    fun getWifiMapAp(geohashNorthWest: String,geohashSouthWest: String,geohashNorthEast: String,geohashSouthEast: String,latTop:String,latBottom:String,lngLeft:String,lngRight:String):WifiMapApListDto

    /**
     * マップ上に表示する Pin をGeohash を用いて検索し取得します。
     * 画面左上が、緯度経度(geohashNorthWest,latTop,lngLeft)
     * で 画面右下が 緯度経度(geohashSouthEast,latBottom,lngRight)
     * となります。
     *
     * @param geohashNorthWest 北西のgeohash
     * @param geohashSouthWest 南西のgeohash
     * @param geohashNorthEast 北東のgeohash
     * @param geohashSouthEast 南東のgeohash
     * @param latTop 緯度 北
     * @param latBottom 緯度 南
     * @param lngLeft 経度 西
     * @param lngRight 経度 東
     * @return Wifi情報+表示用のCP
     */
    fun getContentsListForMap(geohashNorthWest: String,geohashSouthWest: String,geohashNorthEast: String,geohashSouthEast: String,latTop:String,latBottom:String,lngLeft:String,lngRight:String):WifiMapApDtoList

    /**
     * Resolves a recommend ID to its delivery contents ID. The return type is a non-null String,
     * so a missing match cannot be reported as null.
     */
    fun getDeliveryContentsIdByRecommendId(recommendId: String): String

    /**
     * コンテンツ閲覧の記録を行う
     * @param contentsSummaryId コンテンツ
     */
    fun contentsOpenRegisterHistoryLog(contentsSummaryId: String, sponsorId: String, contentsId: String, recommendId: String, deliveryTypeName: String, deliveryLanguage: String, viewTitle: String, firstOpen: Boolean)

    /**
     * コンテンツのダウンロード処理を行う。
     * 一緒に情報も更新する
     * @param contentsSummaryId contentsSummaryId
     * @param url ファイルURL
     * @param outputPath 出力パス
     * @return 成功したらtrue
     */
    fun downloadImage(contentsSummaryId: String, url: String, outputPath: String, isToThumbnail: Boolean): Boolean


    /**
     * コンテンツのIDを元にコンテンツ情報を取得する
     * @param contentsSummaryIds contentSummaryIdのList
     */
    fun getContentDetailListByContentsSummaryIds(contentsSummaryIds: List<String>): List<BaseDetailContents>

    /**
     * コンテンツのIDを元にコンテンツ情報を取得する
     * @param deliveryContentsIds deliveryContentsIdのリスト
     */
    fun getContentDetailListByDeliveryContentsIds(deliveryContentsIds: List<String>): List<BaseDetailContents>

    /**
     * 表紙タイル用のメインとなる画像＋文言情報を返却する
     */
    fun getContentsMainImage(): Map<String,BaseHomeTileListContents>


    /**
     * 閲覧データを更新する
     * @param idList Idリスト
     */
    fun updateBrowseDate(idList: List<Int>)


    /**
     * Returns the detail image rows for one contents summary in the given language. Both keys are
     * needed because details are looked up per language.
     */
    fun getImageInfo(contentsSummaryId: String,language: String): List<ContentsDetail>
    /**
     * Takes the same keys as getImageInfo, but returns the summary rows that hold thumbnail data
     * instead of detail rows.
     */
    fun getThumbnailInfo(contentsSummaryId: String, language:String): List<ContentsSummary>

    /**
     * Reads the open flag of one delivery. updateOpenFlag changes this flag to delivered, so after
     * that call this read reflects the change for the same ID.
     */
    fun getOpenFlag(deliveryContentsId: String): Boolean

    /**
     * 配信通知のフラグを配信済に変更する
     */
    fun updateOpenFlag(deliveryContentsId: String)

    /**
     * マップ用ファイルのパスを更新する
     */
    fun updateMapFilePath(contentsSummaryId: String, outputPath: String)

    /**
     * Returns the delivery language of a contents summary as a non-null String, like the other
     * single-value lookups in this interface.
     */
    fun getDeliveryLangByContentsSummaryId(contentsSummaryId: String): String

    /**
     * Returns the delivery year and month for a delivery contents ID as a String, not as a date
     * type, so callers parse it themselves.
     */
    fun getDeliveryYearMonthByIdForDeliveryContents(deliveryContentsId: String): String


    /**
     * 現在のチェックイン先をチェックイン中のものに変更する
     */
    fun changeCheckIn(geohash: String)


    /**
     * チェックインフラグ更新処理
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @param venueId お店ID
     * @param deliveryContentsId 配信履歴ID
     * @param deliveryDate 配信日
     * @param deliveryLanguage 配信言語
     * @param langCode 言語コード
     */
    fun doCheckinContents(sponsorId: String, contentsId: String, venueId: String, deliveryContentsId: String, deliveryDate: String, deliveryLanguage: String, langCode: String)


    /**
     * チェックインフラグ更新キャンセル処理
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @param venueId お店ID
     * @param deliveryContentsId 配信履歴ID
     * @param deliveryDate 配信日
     * @param deliveryLanguage 配信言語
     * @param langCode 言語コード
     */
    fun cancelCheckinContents(sponsorId: String, contentsId: String, venueId: String, deliveryContentsId: String, deliveryDate: String, deliveryLanguage: String, langCode: String)


    /**
     * プッシュ配信コンテンツを取得する
     * @param sponsorId スポンサーID
     * @param contentsId コンテンツID
     * @param recommendId RecommendId
     * @param platform Platform
     */
    fun getPushContents(sponsorId: String, contentsId: String, recommendId: String, platform: String): Pair<Boolean, List<String>>


    /**
     * コンテンツの登録処理
     * @param sponsorId SponsorId
     * @param contentsId ContentsId
     * @param recommendId RecommendId
     * @param contentsSummaryId ContentsSummaryId
     * @param platform Platform
     * @param thumbnailImagePath サムネイル画像のファイルパス
     */
    fun getMigrationData(sponsorId: String, contentsId: String, recommendId: String, contentsSummaryId: String, platform: String, thumbnailImagePath: String): Pair<Boolean, String>


    /**
     * コンテンツ閲覧履歴のデータに、コンテンツの履歴から商用SDK経由のコンテンツへの変換IDを追加する処理
     * @param deliveryContentsId 配信コンテンツID
     * @param openDate コンテンツ閲覧日付
     * @param rankingContentsId 履歴ランキング用コンテンツID
     */
    fun contentsConversion(deliveryContentsId: String, openDate: String, rankingContentsId: String): Boolean

    /**
     * サムネイル画像のダウンロード処理
     */
    fun downloadThumbnailContents(lat: String, lng: String, address: String, viewTypeList: List<Type.ViewType>, limit: Int, deliveryDateTime: Long?, isBackground: Boolean): Pair<Type.ApiResultCode?, Boolean>


    /**
     * 配信対象コンテンツの情報を一括でAPIで送信する
     */
    fun sendContentsInfo(): Boolean

    /**
     * 配信コンテンツIDから画像のパスを取得する
     */
    fun getImagePaths(deliveryContentsId:String): MutableMap<String, String?>

    /**
     * 配信対象のコンテンツが開封済みか返却する
     */
    fun isContentsOpenForDelivery(contentsSummaryId: String): Boolean

    /**
     * いいねの登録
     */
    fun doLikeContents(contentsSummaryId: String, conentsTitle: String)

    /**
     * いいねの取り消し
     */
    fun cancelLikeContents(contentsSummaryId: String)

    /**
     * コンテンツに飽きるを選択する
     */
    fun doDislikeContents(contentsSummaryId: String, conentsTitle: String)

    /**
     * コンテンツに飽きるを取り消す
     */
    fun cancelDislikeContents(contentsSummaryId: String)
}
