package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.data.vo.TimelineDataVo

/**
 * タイムラインView表示に使われる情報をとってくる
 */
interface TimelineLogic {

    /**
     * 表示対象の配信単位の件数を取得
     *
     * @return 表示対象の件数
     */
    fun getAllCountForDisplay(): Int

    /**
     * タイムラインを取得
     *
     * @param countLimit 取得件数制限
     * @return 結果（新しい）
     */
    fun getNewTimelineList(countLimit: Int): List<TimelineListDto>

    /**
     * タイムラインの全タイムライン件数を取得
     *
     * @return 全タイムラインの件数
     */
    fun getTimelineAllContentsCount(): Int

    /**
     * チェックイン候補取得
     *
     * @return チェックイン候補一覧
     */
    fun getAllCheckInCandidateDeliveryContentsIds(): List<String>

    /**
     * タイムラインをoffset位置から取得
     *
     * @param countLimit 取得件数制限
     * @param offset offset
     * @return 結果
     */
    fun getCheckInCandidateListOffset(countLimit: Int, offset: Int): List<TimelineListDto>

    /**
     * 配信単位に含まれるコンテンツのID情報を取得する。
     *
     * @param deliveryUnitId deliveryUnitからのId
     * @return deliveryUnitからのコンテンツ情報一覧のデータを返す
     */
    fun getIdsAtDeliveryUnit(deliveryUnitId: String): TimelineDeliveryUnitIdsDto

    /**
     * タイムラインデータを取得
     *
     * @param id 取得開始のタイムラインID
     * @param limit 取得件数
     * @return タイムライン一覧
     */
    fun getTimelineData(id: String?, limit: String): List<TimelineDataVo>
}
