/*
 * Serves favorite lists, counts and folder changes to callers, and hands storage work to a
 * FavoriteLogicDefaultImpl and history writes to a HistoryLogLogicDefaultImpl, both created per
 * instance. Register and unregister run in the same order. They update storage first, then
 * broadcast a timeline change carrying the sponsor, contents and venue IDs and the new color
 * value, then maybe write a history entry. Whether history is written depends on the before and
 * after FavoriteType. List reads take ContentsListVo rows from the logic layer and wrap each one
 * in a BaseListContents.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.content.Intent
import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.consts.Type.FavoriteType
import jp.ne.wi2.tjwifi.common.util.MappingUtil
import jp.ne.wi2.tjwifi.presentation.plugin.timeline.TimelinePlugin

/**
 * お気に入りの表示と登録を行うクラス.
 */
class FavoriteFacadeDefaultImpl : FavoriteFacade {
    private val LOG_TAG = FavoriteFacadeDefaultImpl::class.java!!.getSimpleName()

    /**
     * Default page size for the one-argument getFavoriteList, which always starts at offset 0.
     */
    private val GET_FAVORITE_LIST_LIMIT_CNT = 20

    private val historyLogLogic: HistoryLogLogic = HistoryLogLogicDefaultImpl()

    private val favoriteLogic: FavoriteLogic = FavoriteLogicDefaultImpl()

    /**
     * {@inheritDoc}
     */
    override fun getFavoriteList(favoriteType : FavoriteType) : MutableList<BaseListContents> {
        return getFavoriteList(favoriteType, GET_FAVORITE_LIST_LIMIT_CNT, 0)
    }

    /**
     * {@inheritDoc}
     */
    override fun getFavoriteList(favoriteType : FavoriteType, limit : Int, offset : Int) : MutableList<BaseListContents> {
        // Limit and offset pass through unchanged; mapping the type to a folder or the clip query
        // happens inside the logic layer.
        val contentsListVoList = favoriteLogic.getNewFavoriteContentsList(favoriteType, limit, offset)

        val ret = ArrayList<BaseListContents>()

        if (contentsListVoList.isEmpty()) {
            return ret
        }

        for (contentsListVo in contentsListVoList) {
            ret.add(BaseListContents(contentsListVo))
        }

        return ret
    }

    /**
     * {@inheritDoc}
     */
    override fun getAllFavoriteContentsSummaryIds(favoriteType: FavoriteType) : List<String> {
        return favoriteLogic.getAllFavoriteContentsSummaryIds(favoriteType)
    }

    /**
     * {@inheritDoc}
     */
    override fun registerContentsFolder(contentsSummaryId: String, favoriteType: FavoriteType, beforeFavoriteType: FavoriteType,
                                   sponsorId: String, contentsId: String, venueId: String) {
        // Storage is written before the broadcast and the history entry, so a failure here stops
        // both from happening.
        favoriteLogic.registerContentsFolder(contentsSummaryId, favoriteType)

        // The new type's value is sent as the broadcast "color", so a move to CLIP sends CLIP's
        // value.
        callFavoriteChangeListener(sponsorId, contentsId, venueId, favoriteType.value)

        // 履歴を書き込む
        if (favoriteType == FavoriteType.CLIP
                && (beforeFavoriteType == FavoriteType.RED
                    || beforeFavoriteType == FavoriteType.BLUE
                    || beforeFavoriteType == FavoriteType.ORANGE)) {
            // A move from a color (RED, BLUE or ORANGE) to CLIP is logged as a removal. The else
            // branch logs a registration only when the new type is not CLIP and the old one was
            // not a color. Examples: RED→CLIP removes; NONE→RED and CLIP→BLUE register; RED→BLUE
            // and NONE→CLIP log nothing.
            historyLogLogic.registerFavoriteRemove(sponsorId, contentsId, venueId)
        } else if (favoriteType != FavoriteType.CLIP
                && beforeFavoriteType != FavoriteType.RED
                && beforeFavoriteType != FavoriteType.BLUE
                && beforeFavoriteType != FavoriteType.ORANGE) {
            // 登録
            historyLogLogic.registerFavoriteRegister(sponsorId, contentsId, venueId)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun unregisterContentsFolder(contentsSummaryId: String, beforeFavoriteType : FavoriteType,
                                     sponsorId: String, contentsId: String, venueId: String) {
        favoriteLogic.unregisterContentsFolder(contentsSummaryId)

        // Unregistering always broadcasts NONE's value as the color.
        callFavoriteChangeListener(sponsorId, contentsId, venueId, FavoriteType.NONE.value)

        // Only an old type other than CLIP or NONE produces a removal entry; clearing a clip-only
        // or empty item leaves no history.
        if (beforeFavoriteType == FavoriteType.CLIP
                || beforeFavoriteType == FavoriteType.NONE) {
            // 履歴には残さない
        } else {
            // ○からの登録解除
            historyLogLogic.registerFavoriteRemove(sponsorId, contentsId, venueId)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun getFavoriteCounts() : Map<FavoriteType, String> {
        return favoriteLogic.getFavoriteCounts()
    }

    /**
     * {@inheritDoc}
     */
    override fun countAllFavorite() : Int {
        return favoriteLogic.countAllFavorite()
    }

    /**
     * Puts the four values under the keys sponsorId, contentsId, venueId and color, turns the map
     * into JSON and stores it in the "timelineChange" extra. It always returns true, and the
     * callers here ignore the result.
     */
    private fun callFavoriteChangeListener(sedsSpn : String, sedsCc : String, sedsVenCd : String, fvrCol : String) : Boolean {
        val intent = Intent(TimelinePlugin.TIMELINE_FAVORITE_CHANGE_ACTION)

        val map = HashMap<String, Any>()
        map["sponsorId"] = sedsSpn
        map["contentsId"] = sedsCc
        map["venueId"] = sedsVenCd
        map["color"] = fvrCol

        intent.putExtra("timelineChange", MappingUtil.transformMapToJson(map))

        // Sent through the application context, so the facade needs no Activity. Android delivers
        // broadcasts asynchronously, after this method returns.
        TjwifiApp.getContext().sendBroadcast(intent)

        return true
    }
}
