package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type.FavoriteType

/**
 * お気に入りfacade
 */
interface FavoriteFacade {

    /**
     * フォルダごとのお気に入り数を取得する.
     *
     * @return フォルダごとのお気に入り数
     */
    fun getFavoriteCounts(): Map<FavoriteType, String>

    /**
     * 全お気に入り数を取得する.
     *
     * @return 全お気に入り数
     */
    fun countAllFavorite(): Int

    /**
     * お気に入りコンテンツ一覧を取得する.
     *
     * @param favoriteType フォルダ種別
     * @return お気に入りコンテンツ一覧
     */
    fun getFavoriteList(favoriteType: FavoriteType): MutableList<BaseListContents>

    /**
     * お気にいりコンテンツ一覧を取得する.
     *
     * @param favoriteType フォルダ種別
     * @param limit 取得件数
     * @param offset オフセット
     * @return お気に入りコンテンツ一覧
     */
    fun getFavoriteList(favoriteType: FavoriteType, limit: Int, offset: Int): MutableList<BaseListContents>

    /**
     * 各フォルダごとのお気に入りコンテンツ概要IDリストを取得する.
     *
     * @param favoriteType フォルダ種別
     * @return 各フォルダごとのお気に入りコンテンツ概要IDリスト
     */
    fun getAllFavoriteContentsSummaryIds(favoriteType: FavoriteType): List<String>

    /**
     * お気に入りフォルダにコンテンツを登録する.
     *
     * @param contentsSummaryId コンテンツ概要ID
     * @param favoriteType フォルダ種別
     * @param beforeFavoriteType 移動前フォルダ種別
     * @param sponsorId 広告主ID
     * @param contentsId コンテンツID
     * @param venueId 会場ID
     */
    fun registerContentsFolder(contentsSummaryId: String, favoriteType: FavoriteType,
                               beforeFavoriteType: FavoriteType, sponsorId: String, contentsId: String,
                               venueId: String)

    /**
     * お気に入りコンテンツを削除する.
     *
     * @param contentsSummaryId         コンテンツ概要ID
     * @param beforeFavoriteType        移動前フォルダ種別
     * @param sponsorId                 広告主ID
     * @param contentsId                コンテンツID
     * @param venueId                   会場ID
     */
    fun unregisterContentsFolder(contentsSummaryId: String, beforeFavoriteType: FavoriteType
                                 , sponsorId: String, contentsId: String , venueId: String)
}
