/*
 * Converts delivery-unit and delivery-contents view objects into table entities and writes them
 * through two DAOs created once per instance. Single-record registration stores the generated key
 * in the passed object as a string and returns that object, or returns null when the DAO throws
 * SQLException. The list variants return the DAO's count and do not catch exceptions. Unit
 * conversion rejects a null geoHash, address, deliveryDatetime or browseDatetime with
 * NullPointerException before any DB call, and both converters store booleans as "T" or "F".
 */
package jp.ne.wi2.tjwifi.kotlin

import java.sql.SQLException

import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryContentsDao
import jp.ne.wi2.tjwifi.data.dao.table.DeliveryUnitDao
import jp.ne.wi2.tjwifi.data.entity.table.DeliveryContents
import jp.ne.wi2.tjwifi.data.entity.table.DeliveryUnit

/**
 * DeliveryUnit に関する DB 操作を行うクラス.
 *
 * @see DeliveryUnitLogic
 */
class DeliveryUnitLogicDefaultImpl : DeliveryUnitLogic {
    private val LOG_TAG = DeliveryUnitLogicDefaultImpl::class.java.getName()

    val deliveryUnitDao: DeliveryUnitDao
    val deliveryContentsDao: DeliveryContentsDao

    init {
        deliveryUnitDao = DeliveryUnitDao()
        deliveryContentsDao = DeliveryContentsDao()
    }

    /**
     * convertVoToEntity runs outside the try, so a missing required field reaches the caller as
     * NullPointerException rather than as a null return; the address lookup runs only after a
     * successful insert.
     */
    override fun register(vo: DeliveryUnitVo): DeliveryUnitVo? {

        val deliveryUnit = convertVoToEntity(vo)

        try {
            // DBへデータのインサート
            vo.id = java.lang.String.valueOf(deliveryUnitDao.insert(deliveryUnit))

            // 住所が必要な配信先情報を取得する
            interpolateAddressForDeliveryUnit()

            return vo
        } catch (e: SQLException){
            Log.e(LOG_TAG, "delivery_unit テーブルへのデータインサートに失敗しました。", e)
            return null
        }
    }

    /**
     * Every element is converted before insertAll, so one element with a null required field
     * throws before anything is written.
     */
    override fun register(vos: List<DeliveryUnitVo>): Int {

        val deliveryUnits = ArrayList<DeliveryUnit>()
        for (vo in vos) {
            deliveryUnits.add(convertVoToEntity(vo))
        }

        val rec = deliveryUnitDao.insertAll(deliveryUnits)

        return rec
    }

    /**
     * Example: a vo with geoHash "xn76" but address null throws at the address check; with all
     * four required fields set and timelineDisplayFlag true, the entity gets "T". id, ssid, lat
     * and lng are copied without checks.
     */
    private fun convertVoToEntity(vo: DeliveryUnitVo): DeliveryUnit {
        val deliveryUnit = DeliveryUnit()

        deliveryUnit.id = vo.id
        deliveryUnit.ssid = vo.ssid
        deliveryUnit.lat = vo.lat
        deliveryUnit.lng = vo.lng
        if (vo.geoHash == null) {
            throw NullPointerException()
        }
        deliveryUnit.geoHash = vo.geoHash!!
        if (vo.address == null) {
            throw NullPointerException()
        }
        deliveryUnit.address = vo.address!!
        if (vo.deliveryDatetime == null) {
            throw NullPointerException()
        }
        deliveryUnit.deliveryDatetime = vo.deliveryDatetime!!
        if (vo.browseDatetime == null) {
            throw NullPointerException()
        }
        deliveryUnit.browseDatetime = vo.browseDatetime!!
        deliveryUnit.timelineDisplayFlag = if (vo.timelineDisplayFlag) "T" else "F"

        return deliveryUnit
    }

    /**
     * Called only from the single-record register, after the insert has succeeded.
     */
    private fun interpolateAddressForDeliveryUnit() {
        deliveryUnitDao.getGetAddressRequiredDeliveryUnit(10)
    }

    /**
     * Uses the same converter, so the same four required fields apply, and SQLException is not
     * caught here.
     */
    override fun updateDeliveryUnit(vo: DeliveryUnitVo) {

        val deliveryUnit = convertVoToEntity(vo)

        // DBへデータのアップデート
        deliveryUnitDao.update(deliveryUnit)
    }

    /**
     * As with unit registration, conversion happens before the try, so only DAO failures turn into
     * a null return.
     */
    override fun registerDeliveryContents(vo: DeliveryContentsVo): DeliveryContentsVo? {
        val deliveryContents = convertVoToEntity(vo)

        try {
            // DBへデータをインサート
            val id = deliveryContentsDao.insert(deliveryContents)
            vo.id = java.lang.String.valueOf(id)

        } catch (e: SQLException){
            Log.e(LOG_TAG, "delivery_unit テーブルへのデータインサートに失敗しました。", e)
            return null
        }

        return vo
    }

    override fun registerDeliveryContents(vos: List<DeliveryContentsVo>): Int {
        val deliveryContentsList = ArrayList<DeliveryContents>()
        for (vo in vos) {
            deliveryContentsList.add(convertVoToEntity(vo))
        }

        val rec = deliveryContentsDao.insertAll(deliveryContentsList)
        return rec
    }

    /**
     * Example: openFlag true and offlinePushFlag false become "T" and "F". A vo built without an
     * offlinePushFlag argument keeps false, so it is stored as "F". deliveryYearMonth is copied as
     * is, including the empty default.
     */
    private fun convertVoToEntity(vo: DeliveryContentsVo): DeliveryContents {
        val deliveryContents = DeliveryContents()

        deliveryContents.id = vo.id
        deliveryContents.deliveryConditionId = vo.deliveryConditionId
        if (StringUtil.isBlank(vo.deliveryConditionId)) {
            print("")
        }
        deliveryContents.deliveryUnitId = vo.deliveryUnitId
        deliveryContents.contentsSummaryId = vo.contentsSummaryId
        deliveryContents.deliveryPlatform = vo.deliveryPlatform

        if(vo.openFlag){
            deliveryContents.openFlag = "T"
        }else{
            deliveryContents.openFlag = "F"
        }

        if(vo.offlinePushFlag){
            deliveryContents.offlinePushFlag = "T"
        }else{
            deliveryContents.offlinePushFlag= "F"
        }

        deliveryContents.deliveryYearMonth = vo.deliveryYearMonth

        deliveryContents.deliveryType = vo.deliveryType

        return deliveryContents
    }

    /**
     * A DAO result of 0 is taken to mean that no date is stored.
     */
    override fun getOldestUnitDateTime() : Long {
        val oldestUnitDateTime: Long = deliveryUnitDao.getOldestUnitDateTime()

        // 未取得(0)の場合は現在時刻を返す
        return if(oldestUnitDateTime == 0L) DateUtil.getTime() else oldestUnitDateTime
    }
}
