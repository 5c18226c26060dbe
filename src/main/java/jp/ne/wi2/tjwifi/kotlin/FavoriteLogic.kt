package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type.FavoriteType

/**
 * お気に入り関連のビジネスロジッククラスのインターフェース.
 */
interface FavoriteLogic {

    /**
     * コンテンツをフォルダに登録する。
     * @param contentsSummaryId コンテンツサマリーID
     * @param favoriteFolder フォルダ種別
     */
    fun registerContentsFolder(contentsSummaryId: String, favoriteFolder: FavoriteType)

    /**
     * 初期フォルダを新規作成する。
     */
    fun registerInitContentsFolder()

    /**
     * お気に入り種別ごとの件数を取得する。
     * @return お気に入り種別と件数
     */
    fun getFavoriteCounts(): Map<FavoriteType, String>

    /**
     * お気に入りをコンテンツサマリーIDから解除する。
     * @param contentsSummaryId コンテンツサマリーID。
     */
    fun unregisterContentsFolder(contentsSummaryId: String)

    /**
     * フォルダ名とフォルダIDのマッピングを取得する。
     * @return フォルダ名とフォルダIDのマッピング
     */
    fun getContentsFolderIdNameMap(): Map<String, String>

    /**
     * お気に入りのコンテンツリストを取得する。
     * @param favoriteType お気に入り種別
     * @param countLimit 取得件数
     * @param offset オフセット
     * @return お気に入りコンテンツリスト
     */
    fun getNewFavoriteContentsList(favoriteType: FavoriteType, countLimit: Int, offset: Int): List<ContentsListVo>

    /**
     * お気に入りに何件登録されているか取得する。
     * @return お気に入り件数
     */
    fun countAllFavorite(): Int

    /**
     * コンテンツサマリーIDリストを取得する。
     * @param favoriteType お気に入り種別
     * @return コンテンツサマリーIDリスト
     */
    fun getAllFavoriteContentsSummaryIds(favoriteType: FavoriteType): List<String>
}
