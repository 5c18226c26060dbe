package jp.ne.wi2.tjwifi.kotlin

/**
 * Single-item methods return the value object or null; list methods return an inserted-record
 * count.
 */
interface DeliveryUnitLogic {

    /**
     * 配信先情報をDBに登録する。
     */
    fun register(vo: DeliveryUnitVo): DeliveryUnitVo?

    /**
     * 配信先情報をDBに登録する。
     */
    fun register(vos: List<DeliveryUnitVo>): Int

    /**
     * 配信先情報を更新する
     *
     * @param vo 更新対象
     */
    fun updateDeliveryUnit(vo: DeliveryUnitVo)

    /**
     * スポットごと配信先-コンテンツ中間テーブルに登録する。
     *
     * @param vo 登録対象
     */
    fun registerDeliveryContents(vo: DeliveryContentsVo): DeliveryContentsVo?

    /**
     * スポットごと配信先-コンテンツ中間テーブルに複数件登録する。
     *
     * @param vo 登録対象
     * @return 登録件数
     */
    fun registerDeliveryContents(vo: List<DeliveryContentsVo>): Int

    /**
     * 最古の配信先情報取得日時を取得する
     * @return 最古の配信先情報取得日時
     */
    fun getOldestUnitDateTime(): Long
}
