/*
 * Reads Pick UP contents through a ContentsRawQueryDao that each instance creates for itself, and
 * scopes every DAO call to Type.ViewType.OUR_PICKS.value. The three-argument selectContents does
 * the list work: it picks the current language, turns null paging into zero and passes the
 * background flag on. The two-argument form and the count are thin wrappers around that same DAO.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.util.LocaleUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo

/**
 * PickUPsコンテンツ取得のデフォルト実装クラスです。
 */
class OurPicksLogicDefaultImpl : BaseContentLogic(), OurPicksLogic {

    /**
     * ログタグ
     */
    private val LOG_TAG = OurPicksLogicDefaultImpl::class.java.simpleName

    /**
     * コンテンツ情報取得Daoです。
     */
    private val contentsRawQueryDao: ContentsRawQueryDao = ContentsRawQueryDao()

    // ========================================================================
    // overrideメソッド | Overrided method
    // ========================================================================
    override fun getAllOurPicksDeliveryContentsIds(): List<String> {
        // トピック指定無し | It does not specify any topics
        return contentsRawQueryDao.selectAllDeliveryContentsIdList(Type.ViewType.OUR_PICKS.value)
    }

    /**
     * Same as the three-argument form with isToBackground set to false.
     */
    override fun selectContents(countLimit: Int?, offset: Int?): List<ListContentsVo> {
        return selectContents(countLimit, offset, false)
    }

    /**
     * A null countLimit or offset becomes 0 before the DAO call, for example (null, null) is sent
     * as limit 0 and offset 0.
     */
    override fun selectContents(countLimit: Int?, offset: Int?, isToBackground: Boolean): List<ListContentsVo> {
        // The language is read on every call, so the query follows the current locale.
        val nowLocale = LocaleUtil.getLangWithInvalidLocaleToEnUs()
        return contentsRawQueryDao.getListContentsList(
                Type.ViewType.OUR_PICKS.value, nowLocale, countLimit ?: 0, offset ?: 0, isToBackground
        )
    }

    /**
     * Counts by view type only, with no language or paging, so it can differ from what the paged
     * list returns.
     */
    override fun countOurPicksList(): Int {
        return contentsRawQueryDao.countContentsList(Type.ViewType.OUR_PICKS.value)
    }
}
