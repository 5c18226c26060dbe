/*
 * Reads and writes favorites through DAOs. A contents summary is either assigned to a color
 * folder, named by a FavoriteType value, or flagged as a clip. The write paths for registering and
 * unregistering are serialized on contentsSummaryDao.dbLockObj; the read paths take no lock.
 * Listing first turns the type into a folder ID through the name-to-ID map, or uses the clip query
 * for CLIP. It then fetches one page in the current language and marks some rows as opened.
 * Finally it attaches thread data to each row and converts it to a ContentsListVo.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type.FavoriteType
import jp.ne.wi2.tjwifi.common.util.LocaleUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsFolderDao
import jp.ne.wi2.tjwifi.data.dao.table.ContentsSummaryDao
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao
import jp.ne.wi2.tjwifi.data.entity.table.ContentsFolder
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo

/**
 * お気に入り関連の機能のビジネスロジック.
 */
class FavoriteLogicDefaultImpl : FavoriteLogic {
    private val LOG_TAG = FavoriteLogicDefaultImpl::class.java!!.getSimpleName()

    /**
     * Each instance owns its own DAO objects; the only synchronization is the shared dbLockObj.
     */
    private val contentsFolderDao = ContentsFolderDao()

    private val contentsSummaryDao = ContentsSummaryDao()

    private val contentsRawQueryDao = ContentsRawQueryDao()

    private val threadDao = ThreadDao()


    /**
     * {@inheritDoc}
     */
    override fun registerContentsFolder(contentsSummaryId: String, favoriteFolder: FavoriteType) {


        // Holding the same lock as unregisterContentsFolder keeps a register and an unregister on
        // the same DAO lock from interleaving.
        synchronized(contentsSummaryDao.dbLockObj) {
            // CLIP goes through a separate DAO call that takes no folder value; every other type
            // passes its value as the folder.
            if (favoriteFolder == FavoriteType.CLIP) {
                contentsSummaryDao.registerContentsClip(contentsSummaryId)
            }
            else {
                contentsSummaryDao.registerContentsFolder(contentsSummaryId, favoriteFolder.value);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun registerInitContentsFolder() {
        // 固定の３フォルダだけ作成する。
        val folderList = ArrayList<ContentsFolder>()
        // Only RED, ORANGE and BLUE get folders. Each is built with an empty first argument and
        // the type's value in the other two; CLIP and NONE get none, so lookups for them by name
        // find nothing.
        folderList.add(ContentsFolder("", FavoriteType.RED.value, FavoriteType.RED.value))
        folderList.add(ContentsFolder("", FavoriteType.ORANGE.value, FavoriteType.ORANGE.value))
        folderList.add(ContentsFolder("", FavoriteType.BLUE.value, FavoriteType.BLUE.value))

        contentsFolderDao.insertAll(folderList)

    }

    /**
     * {@inheritDoc}
     */
    override fun unregisterContentsFolder(contentsSummaryId: String) {

        synchronized(contentsSummaryDao.dbLockObj) {
            contentsSummaryDao.unregisterContentsFolder(contentsSummaryId);
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun getFavoriteCounts(): Map<FavoriteType, String> {
        // Color types are counted with false and CLIP with true, and each count is turned into a
        // string, e.g. 3 becomes "3". Exactly four keys are set, and NONE is never among them.
        val ret = HashMap<FavoriteType, String>()
        ret.put(FavoriteType.RED, contentsSummaryDao.countFavorite(FavoriteType.RED, false).toString())
        ret.put(FavoriteType.BLUE, contentsSummaryDao.countFavorite(FavoriteType.BLUE, false).toString())
        ret.put(FavoriteType.ORANGE, contentsSummaryDao.countFavorite(FavoriteType.ORANGE, false).toString())
        ret.put(FavoriteType.CLIP, contentsSummaryDao.countFavorite(FavoriteType.CLIP, true).toString())

        return ret!!
    }

    /**
     * {@inheritDoc}
     */
    override fun countAllFavorite(): Int {
        return contentsSummaryDao.countAllFavorite()
    }

    /**
     * {@inheritDoc}
     */
    override fun getContentsFolderIdNameMap(): Map<String, String> {
        // Keys are folder names and values are folder IDs; if two folders share a name, the later
        // one in the list wins.
        val ret = HashMap<String, String>()

        val folderList = contentsFolderDao.selectAllContentsFolder()

        for (folder in folderList!!) {
            ret[folder.getName()] = folder.getId()
        }

        return ret
    }

    /**
     * {@inheritDoc}
     */
    override fun getNewFavoriteContentsList(favoriteType: FavoriteType, countLimit: Int, offset: Int): List<ContentsListVo> {
        val ret = ArrayList<ContentsListVo>()

        // お気に入り種類をフォルダIDに変換する。
        var folderId = ""
        // Trace: RED looks up RED's value in the name map, and if no folder matches, folderId
        // stays "" and the method returns an empty list at the next check. CLIP skips the lookup
        // and sets clipFlag, so the blank folderId does not stop it.
        var clipFlag = false
        if (favoriteType != FavoriteType.CLIP) {
            folderId = getContentsFolderIdNameMap().get(favoriteType.value) ?: ""
        } else {
            clipFlag = true
        }

        // 該当するフォルダがなければ空のリストを返却
        if (StringUtil.isBlank(folderId) && !clipFlag) {
            return ret
        }

        // お気に入り一覧取得
        val results : List<ListContentsVo> = selectFavoriteByLimitAndOffset(folderId, countLimit, offset, clipFlag)

        // For each row with a non-blank threadId, one extra query fetches the thread; other rows
        // get a default Thread.
        for (finalListContents in results) {
            // スレッド情報取得
            var thread : Thread = Thread()
            if (StringUtil.isNotBlank(finalListContents.threadId)) {
                thread = threadDao.selectThreadById(finalListContents.threadId)
            }

            // EntityからVOにセット
            ret.add(StructConverter.convertEntityToVo(finalListContents, thread))
        }

        return ret
    }

    /**
     * 引数の指定に従ってお気に入りを取得する。
     * @param folderId フォルダID
     * @param countLimit 上限
     * @param offset オフセット
     * @param clipFlag true:クリップを取得、false:フォルダで取得
     * @return コンテンツリスト
     */
    private fun selectFavoriteByLimitAndOffset(folderId: String, countLimit: Int, offset: Int, clipFlag: Boolean): List<ListContentsVo> {
        // 言語情報の取得
        val lang = LocaleUtil.getLangWithInvalidLocaleToEnUs()

        var results : List<ListContentsVo>

        // 取得方法が違うのでif
        if (clipFlag) {
            // The clip query needs no folder ID, and both queries take the same language, limit
            // and offset.
            results = contentsRawQueryDao.getFavoriteContentsListByClip(lang, countLimit, offset)
        } else {
            results = contentsRawQueryDao.getFavoriteContentsListByFolder(folderId, lang, countLimit, offset)
        }

        if (results != null && !results.isEmpty()) {
            for (vo in results) {
                // A row with a blank deliveryUnitId costs one extra query, and it is marked opened
                // ("T") only if opened ranking contents exist for its summary ID. The returned
                // objects are changed in place.
                if (StringUtil.isBlank(vo.deliveryUnitId)
                        && contentsRawQueryDao.isExistsOpenedRankingContents(vo.contentsSummaryId)) {
                    vo.openFlag = "T"
                }
            }
        }

        return results
    }

    /**
     * {@inheritDoc}
     */
    override fun getAllFavoriteContentsSummaryIds(favoriteType: FavoriteType): List<String> {

        // CLIP reads clip IDs directly. For other types the folder ID is found by name, and a type
        // with no folder, such as NONE, gives an empty list.
        if (favoriteType == FavoriteType.CLIP) {
            return contentsRawQueryDao.selectContentsSummaryIdByClip()
        }
        else {
            val colorFolderIdMap = getContentsFolderIdNameMap()

            if (colorFolderIdMap.containsKey(favoriteType.value)) {
                return contentsRawQueryDao.selectContentsSummaryIdByFolderId(colorFolderIdMap[favoriteType.value])

            } else {
                return ArrayList<String>()
            }
        }
    }
}
