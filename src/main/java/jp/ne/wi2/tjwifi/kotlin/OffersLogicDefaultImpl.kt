/*
 * Reads offer contents through a ContentsRawQueryDao that each instance creates for itself, and
 * passes Type.ViewType.OFFER.value to every DAO call so all queries cover only offers. List reads
 * all go through the three-argument selectContents. That method picks the current language and
 * turns null paging values into zero before calling the DAO. The two-argument form only fixes the
 * background flag.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.util.LocaleUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo

/**
 * OffersLogicのデフォルト実装クラスです。
 */
class OffersLogicDefaultImpl : BaseContentLogic(), OffersLogic {

    /**
     * ログタグ
     */
    private val LOG_TAG = OffersLogicDefaultImpl::class.java.simpleName

    /**
     * ContentsRawQueryDaoオブジェクトです。
     */
    private val contentsRawQueryDao: ContentsRawQueryDao = ContentsRawQueryDao()

    // ========================================================================
    // overrideメソッド | Overrided method
    // ========================================================================
    override fun getAllOffersDeliveryContentsIds(topicValueList: MutableList<String>): MutableList<String> {
        // トピック指定無し | It does not specify any topics
        return contentsRawQueryDao.selectAllDeliveryContentsIdList(Type.ViewType.OFFER.value)
    }

    /**
     * Foreground variant: gives the same rows as the three-argument form with isToBackground set
     * to false.
     */
    override fun selectContents(countLimit: Int?, offset: Int?): List<ListContentsVo> {
        return selectContents(countLimit, offset, false)
    }

    /**
     * A null countLimit or offset becomes 0 before the DAO call. What a limit of 0 returns is up
     * to the DAO.
     */
    override fun selectContents(countLimit: Int?, offset: Int?, isToBackground: Boolean): MutableList<ListContentsVo> {

        // The language is read from LocaleUtil on every call, so a locale change shows up in the
        // next query.
        val nowLocale = LocaleUtil.getLangWithInvalidLocaleToEnUs()
        return contentsRawQueryDao.getListContentsList(
            Type.ViewType.OFFER.value, nowLocale, countLimit ?: 0, offset ?: 0, isToBackground
        )


    }

    /**
     * Both IDs go to the DAO unchanged, and the DAO alone decides the answer.
     */
    override fun isOpenedDeliveryContents(sponsorId: String, contentsId: String): Boolean {

        return contentsRawQueryDao.isOpenedDeliveryContents(sponsorId, contentsId)
    }

    /**
     * Counts by view type only. Unlike the list query, it passes no language, paging or background
     * flag.
     */
    override fun countOffersList(): Int {
        return contentsRawQueryDao.countContentsList(Type.ViewType.OFFER.value)
    }
}
