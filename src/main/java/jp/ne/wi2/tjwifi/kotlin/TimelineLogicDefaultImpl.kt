/*
 * Implements TimelineLogic by passing work to the DAOs and to ContentLogicDefaultImpl. The list
 * methods fetch timeline value objects, look up each one's thread and convert the pair into a
 * TimelineListDto with StructConverter. The other methods return DAO or content logic results
 * directly, or regroup them. Each instance creates its own DAO and logic objects.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryUnitDao
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.vo.TimelineDataVo

class TimelineLogicDefaultImpl : TimelineLogic {

    private val contentsRawQueryDao = ContentsRawQueryDao()
    private val deliveryUnitDao = DeliveryUnitDao()
    private val threadDao = ThreadDao()
    private val contentLogic = ContentLogicDefaultImpl()

    override
    fun getAllCountForDisplay(): Int {
        return this.deliveryUnitDao.countAllForDisplay()
    }

    override
    fun getNewTimelineList(countLimit: Int): List<TimelineListDto> {
        val timelineListDtoList = java.util.ArrayList<TimelineListDto>()

        // Always starts at offset 0, so this returns the newest page of at most countLimit rows.
        val timelineDataList = contentLogic.selectTimelineByLimitAndOffset(countLimit, 0, false)


        for (timelineVo in timelineDataList) {
            var threadEntity = threadDao.selectThreadById(timelineVo.threadId)
            // A missing thread is replaced by an empty Thread, so the row is still converted
            // instead of being dropped.
            if (threadEntity == null) {
                threadEntity = Thread()
            }
            val timelineList = StructConverter.convertEntityToVo(timelineVo, threadEntity)
            timelineListDtoList.add(timelineList)
        }

        //先頭の要素にidListを設定する
        if(timelineListDtoList.size!=0) {
            // The result holds one DTO per value object, in the same order, so index 0 matches.
            // For three rows, dto[0] gets vo[0].idList, or an empty list if that is null, and
            // dto[1] and dto[2] keep their default empty idList.
            timelineListDtoList[0].idList = timelineDataList[0].idList ?: java.util.ArrayList<Int>()
        }

        return timelineListDtoList
    }

    override fun getTimelineAllContentsCount(): Int = contentsRawQueryDao.getTimelineByAllContentsCount()

    override fun getAllCheckInCandidateDeliveryContentsIds(): List<String> =
            contentsRawQueryDao.selectAllCheckInCandidateDeliveryContentsIds()

    override fun getCheckInCandidateListOffset(countLimit: Int, offset: Int): List<TimelineListDto> {
        val timelineListDtoList = java.util.ArrayList<TimelineListDto>()
        // A null result from the content logic ends in a NullPointerException rather than an empty
        // list.
        val timelineValuesList = contentLogic.selectTimelineByLimitAndOffset(countLimit, offset, false)
                ?: throw NullPointerException()
        for (timelineVo in timelineValuesList) {
            var threadEntity = threadDao.selectThreadById(timelineVo.getThreadId())
            if (threadEntity == null) {
                threadEntity = Thread()
            }
            timelineListDtoList.add(StructConverter.convertEntityToVo(timelineVo, threadEntity))
        }
        return timelineListDtoList
    }

    override fun getIdsAtDeliveryUnit(deliveryUnitId: String): TimelineDeliveryUnitIdsDto {
        val contentsRawQueryDataList = contentsRawQueryDao.getIdsAtDeliveryUnit(deliveryUnitId)
        val deliveryContentsIds = java.util.ArrayList<String>()
        val sponsorIds = java.util.ArrayList<String>()
        val contentsIds = java.util.ArrayList<String>()
        val recommendIds = java.util.ArrayList<String>()

        // Builds four parallel lists, where index i of each comes from row i. Two rows give four
        // lists of length two.
        for (contentsRawQueryDataData in contentsRawQueryDataList) {
            deliveryContentsIds.add(contentsRawQueryDataData.deliveryContentsId)
            sponsorIds.add(contentsRawQueryDataData.sponsorId)
            contentsIds.add(contentsRawQueryDataData.contentsId)
            recommendIds.add(contentsRawQueryDataData.recommendId)
        }
        val ids = TimelineDeliveryUnitIdsDto(deliveryContentsIds, sponsorIds, contentsIds, recommendIds)

        return ids
    }

    /**
     * The value objects are returned as they are, with no thread lookup or DTO conversion.
     */
    override fun getTimelineData(id: String?, limit: String): List<TimelineDataVo> =
            contentLogic.selectTimelineData(id, limit, false)
}
