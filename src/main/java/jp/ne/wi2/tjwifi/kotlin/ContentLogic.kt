package jp.ne.wi2.tjwifi.kotlin

import java.util.concurrent.Future
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.data.entity.table.ContentsDetail
import jp.ne.wi2.tjwifi.data.entity.table.ContentsSummary
import jp.ne.wi2.tjwifi.data.vo.ListTimelineVo
import jp.ne.wi2.tjwifi.data.vo.TimelineDataVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo

/**
 *  コンテンツロジックのインターフェース
 */
interface ContentLogic {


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
    fun getContentsForMap(geohashNorthWest: String, geohashSouthWest: String, geohashNorthEast: String, geohashSouthEast: String, latTop: String, latBottom: String, lngLeft: String, lngRight: String):List<ContentsDetailDto>

    /**
     * Resolves a recommend ID to a delivery contents ID, the same lookup as the facade method of
     * this name, and returns a non-null String.
     */
    fun getDeliveryContentsIdByRecommendId(recommendId: String): String

    /**
     * 表紙タイル用のメインとなる画像＋文言情報を返却する
     */
    fun getContentsMainImage(): Map<String,ContentsListVo>
    /**
     * Returns the detail ID for a summary in one language. registerDetail stores one detail per
     * display language under a contentsSummaryId, so the language is part of the key.
     */
    fun getContentsDetailId(contentsSummaryId: String,lang: String): String

    /**
     * コンテンツを１件取得して返却する
     * @param sponsorId スポンサー
     * @param contentsId ContentsId
     * @param platform Platform
     * @return コンテンツ情報
     */
    fun getContents(sponsorId: String, contentsId: String, platform: String): Pair<Type.ApiResultCode, ContentsVo>

    /**
     * コンテンツのIDを元にコンテンツ情報を取得する
     * @param contentsSummaryIds contentsSummaryIdのリスト
     */
    fun getContentDetailListByContentsSummaryIds(contentsSummaryIds: List<String>): List<ContentsDetailDto>

    /**
     * コンテンツのIDを元にコンテンツ情報を取得する
     * @param deliveryContentsIds deliveryContentsIdのリスト
     */
    fun getContentDetailListByDeliveryContentsIds(deliveryContentsIds: List<String>): List<ContentsDetailDto>

    /**
     * Browse dates are updated by Int row IDs, unlike the String IDs used by the other methods of
     * this interface.
     */
    fun updateBrowseDate(idList: List<Int>)

    /**
     * コンテンツ閲覧の記録を行う
     * @param contentsSummaryId contentSummaryId
     */
    fun contentsOpen(contentsSummaryId: String)

    /**
     * Reads the open flag of one delivery. updateOpenFlag below changes that flag for the same
     * deliveryContentsId.
     */
    fun getOpenFlag(deliveryContentsId: String): Boolean
    fun updateOpenFlag(deliveryContentsId: String)

    /**
     * Records outputPath as the map file path of the given summary.
     */
    fun updateMapFilePath(contentsSummaryId: String, outputPath: String)
    /**
     * Finds a summary by its sponsorId and contentsId pair. The result is the contentsSummaryId
     * that the other methods here take.
     */
    fun getContentsSummaryId(sponsorId: String, contentsId: String): String
    /**
     * Returns the delivery language of a summary, and the method below returns the delivery year
     * and month of a delivery, both as plain Strings.
     */
    fun getDeliveryLangByContentsSummaryId(contentsSummaryId: String): String

    fun getDeliveryYearMonthByIdForDeliveryContents(deliveryContentsId: String): String

    /**
     * コンテンツのダウンロード処理を行う。
     * 一緒に情報も更新する
     * @param contentsSummaryId contentSummaryId
     * @param url ファイルURL
     * @param outputPath 出力パス
     * @return 成功したらtrue
     */
    fun downloadImage(contentsSummaryId: String,url: String, outputPath: String, isToThumbnail: Boolean): Boolean

    /**
     * These set up the initial categories, types and contents. They return Unit, so a failure can
     * only surface as an exception.
     */
    fun registerInitContentsCategory():  Unit
    fun registerInitContentsType():  Unit
    fun registerInitContents(): Unit
    /**
     * Returns a ContentsSummaryVo. registerDetail and registerContentsCategoryRelation both take a
     * contentsSummaryId, so the summary is registered before its details and category links.
     */
    fun registerSummary(vo: ContentsSummaryVo):  ContentsSummaryVo
    /**
     * Registers the detail for one display language, together with its map file path, under an
     * existing contentsSummaryId.
     */
    fun registerDetail(vo: ContentDetailVo, mapFilePath: String, contentsSummaryId: String, displayLang: String): ContentDetailVo
    /**
     * Links a summary to one categoryCode. The relation vo carries its own id.
     */
    fun registerContentsCategoryRelation(vo: ContentsCategoryRelationVo):  ContentsCategoryRelationVo

    /**
     * プッシュ配信コンテンツを登録する
     * @param contentsVos コンテンツ一覧
     * @param recommendId recommendId
     * @param ssid ssid
     * @return 配信コンテンツID
     */
    fun registerPushContents(contentsVos: List<ContentsVo>, recommendId: String, ssid: String): List<String>

    /**
     * マイグレーション
     * @param contentsVo /CONTENTS/PUSH・MAPから取得したデータ
     * @param recommendId recommendId
     * @param deliveryUnitId deliveryUnitId
     * @param ssid ssid
     * @param thumbnailFilePath サムネイル画像のファイルパス
     */
    fun registerMigrationData(contentsVo: ContentsVo, recommendId: String, deliveryUnitId: String, ssid: String, thumbnailFilePath: String): String

    /**
     * コンテンツ閲覧日数の変換（コンテンツ閲覧履歴テーブルにある配信コンテンツIDで構成されているコンテンツ閲覧日数（deliveryContentsOpenDays）を今のタイプのIDに変更）
     * @param deliveryContentsId 配信コンテンツID
     * @param openDate コンテンツ閲覧日（日時をyyyy-MM-dd形式にしたもの）
     * @param rankingContentsId 今のタイプのId
     * @return true / false
     */
    fun contentsConversion(deliveryContentsId: String, openDate: String, rankingContentsId: String): Boolean

    /**
     * チェックインフラグ更新処理
     * @param deliveryContentsId 配信ID
     * @param deliveryDate 配信日
     * @param deliveryLanguage 配信言語
     * @param langCode 言語コード
     */
    fun doCheckinContents(deliveryContentsId: String, deliveryDate: String, deliveryLanguage: String, langCode: String)


    /**
     * チェックインフラグ戻し処理
     * @param deliveryContentsId 配信ID
     * @param deliveryDate 配信日
     * @param deliveryLanguage 配信言語
     * @param langCode 言語コード
     */
    fun cancelCheckinContents(deliveryContentsId: String, deliveryDate: String, deliveryLanguage: String, langCode: String)


    /**
     * 現在のチェックイン先を変更する
     */
    fun changeCheckIn(geohash: String)


    /**
     * 配信対象コンテンツの情報を一括でAPIで送信する
     */
    fun sendContentsInfo(): Boolean


    /**
     * サムネイルコンテンツを非同期でダウンロードする
     * @param lat 端末の緯度
     * @param lng 端末の経度
     * @param viewType 表示種別
     * @param limit データ取得対象件数
     * @return 結果(ファイル・データ本体)
     */
    fun asyncDownloadThumbnailContents(lat: String?,lng: String?,viewType: Type.ViewType, limit: Int): Future<Pair<Type.ApiResultCode, List<ContentsVo>>>?


    /**
     * 分析用のタイムラインを取得する
     * @param countLimit 1ページあたりの取得件数
     * @param offset 取得開始位置
     * @param isToBackground バックグランドから呼び出す場合true
     * @return タイムライン
     */
    fun selectTimelineByLimitAndOffset(countLimit: Int, offset: Int, isToBackground: Boolean): List<ListTimelineVo>


    /**
     * タイムラインのデータを取得する
     * @param id id
     * @param limit 取得件数
     * @param isToBackground バックグランドから呼び出す場合true
     * @return タイムラインのデータ
     */
    fun selectTimelineData(id: String?, limit: String, isToBackground: Boolean): List<TimelineDataVo>

    /**
     * いいねの登録
     * @param contentsSummaryId contentsSummaryId
     * @param contentsTitle contentsTitle
     */
    fun doLikeContents(contentsSummaryId: String, contentsTitle: String)

    /**
     * いいねの取り消し
     * @param contentsSummaryId contentsSummaryId
     */
    fun cancelLikeContents(contentsSummaryId: String)

    /**
     * コンテンツに飽きるを選択する
     * @param contentsSummaryId contentsSummaryId
     * @param contentsTitle contentsTitle
     */
    fun doDislikeContents(contentsSummaryId: String, contentsTitle: String)


    /**
     * コンテンツに飽きるを取り消す
     * @param contentsSummaryId contentsSummaryId
     */
    fun cancelDislikeContents(contentsSummaryId: String)

    /**
     * 配信コンテンツIDから画像のパスを取得する
     */
    fun getImagePaths(deliveryContentsId:String): MutableMap<String, String?>

    /**
     * 配信対象のコンテンツが開封済みか返却する
     */
    fun isContentsOpenForDelivery(contentsSummaryId: String): Boolean

    /**
     * サマリーIDと言語から詳細画像の情報を取得する
     */
    fun getImageInfo(contentsSummaryId: String,language: String): List<ContentsDetail>

    /**
     * サマリーIDと言語からサムネイルの情報を取得する
     */
    fun getThumbnailInfo(contentsSummaryId: String, language:String): List<ContentsSummary>
}
