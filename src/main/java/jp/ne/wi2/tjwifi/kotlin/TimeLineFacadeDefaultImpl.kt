/*
 * Implements TimelineFacade by passing each query to a TimelineLogicDefaultImpl built once per
 * facade, then converting the VOs it returns into DTOs for callers. Timeline pages turn
 * TimelineDataVo items into TimelineDataDto objects with one detail row per content, and a missing
 * tag colour falls back to a gray string resource. Check-in candidate queries turn TimelineListDto
 * items into BaseListContents. getLocation does no lookup: it reports whether the GPS or network
 * provider is on, next to the coordinates it was given.
 */
package jp.ne.wi2.tjwifi.kotlin

import android.content.Context
import android.location.LocationManager

import jp.ne.wi2.tjwifi.R
import jp.ne.wi2.tjwifi.TjwifiApp
import jp.ne.wi2.tjwifi.common.log.debug.DebugLogger
import jp.ne.wi2.tjwifi.common.util.NumberUtil
import jp.ne.wi2.tjwifi.data.vo.TimelineDataVo
import jp.ne.wi2.tjwifi.service.logic.vo.geolocation.AddressVo

class TimeLineFacadeDefaultImpl : TimelineFacade {

    private val timelineLogic: TimelineLogic

    init {
        timelineLogic = TimelineLogicDefaultImpl()
    }

    /**
     * The count comes from its own query, not from the size of dtoList, so it can differ from the
     * number of rows in the result.
     */
    override fun getTimelineData(id: String?, limit: String): TimelineResultDataDto {

        // データ件数取得
        val count = timelineLogic.getAllCountForDisplay()
        // データ取得
        val timelineVoList = timelineLogic.getTimelineData(id, limit)
        // DTOのListに変換
        val dtoList = convertVoListToDtoList(timelineVoList)

        return TimelineResultDataDto(dtoList, count.toString())
    }

    /**
     * タイムラインVOをDTOのListに変換します.
     *
     * @param vos タイムラインデータリスト
     * @return DTOのList
     */
    private fun convertVoListToDtoList(vos: List<TimelineDataVo>): List<TimelineDataDto> {

        // Output order follows input order, and an empty input gives an empty list.
        val dtos = ArrayList<TimelineDataDto>()
        for (vo in vos) {
            dtos.add(convertVoToDto(vo))
        }
        return dtos
    }

    /**
     * タイムラインVOをDTOに変換します.
     *
     * @param vo タイムラインデータ
     * @return DTO
     */
    private fun convertVoToDto(vo: TimelineDataVo): TimelineDataDto {

        DebugLogger.getInstance().addDebugLog("Delete Geolocation > Timeline ConvertoVoToDto")

        val dto = TimelineDataDto()
        dto.id = vo.id
        dto.timestamp = vo.timestamp
        dto.ssid = vo.ssid
        dto.lat = vo.lat
        dto.lng = vo.lng
        // The address is always set to an empty string, whatever the VO holds.
        dto.address = ""
        // The count goes through toInt(), so the DTO holds the integer text of the check-in count.
        dto.checkIn = vo.checkInCount.toInt().toString()

        // Detailsの作成
        dto.timelineDetailList = ArrayList()

        // The fallback colour is read once per VO, before the loop, and only used for rows whose
        // tagColor is null.
        val defaultColor = TjwifiApp.getContext().getString(R.string.color_base_gray_string)

        for (vo2 in vo.timelineContentsList) {

            // The arguments are positional and must keep the constructor's order;
            // thumbnailFilePath becomes thumbnailFile and checkInPreformed becomes myCheckIn.
            val t = TimelineDataDetailDto(
                    vo2.sponsorId,
                    vo2.contentsId,
                    vo2.venueId,
                    vo2.contentsName,
                    vo2.recommendId,
                    vo2.thumbnailFilePath,
                    vo2.tagColor ?: defaultColor,
                    vo2.checkInPreformed
            )

            dto.timelineDetailList.add(t)

        }

        return dto
    }

    override fun getCheckInCandidateList(): List<BaseListContents> {

        // This overload always asks for up to 1000 rows.
        val timelineList = timelineLogic.getNewTimelineList(1000)

        val dto = ArrayList<BaseListContents>()
        if(timelineList.size==0){
            return dto
        }

        // VO から　DTOへ変換
        for (t in timelineList) {
            val obj = convertVoToStruct(t)
            dto.add(obj)
        }

        // 先頭のデータに id 一覧データを追加する
        if(timelineList.size!=0){
            // The first element gets the first VO's idList, so callers can read the id list from
            // index 0.
            dto.get(0).idList = timelineList.get(0).idList
        }

        return dto
    }

    override fun getCheckInCandidateList(countLimit: Int): List<BaseListContents> {

        // A countLimit of 10 or less is raised to 1000: 5 gives 1000, 10 gives 1000, and 25 gives
        // 25. Any value from 11 to 999 therefore fetches fewer rows than the no-argument overload.
        val limit =
            if(countLimit <=10){
                1000
            }else{
                countLimit
            }

        val timelineList = timelineLogic.getNewTimelineList(limit)

        val dto = ArrayList<BaseListContents>()
        if(timelineList.size==0){
            return dto
        }

        // VO から　DTOへ変換
        for (t in timelineList) {
            val obj = convertVoToStruct(t)
            dto.add(obj)
        }

        // 先頭のデータに id 一覧データを追加する
        if(timelineList.size!=0){
            dto.get(0).idList = timelineList.get(0).idList
        }

        return dto
    }

    override fun getCheckInAllContentsCount(): Int {

        return timelineLogic.getTimelineAllContentsCount()
    }

    override fun getAllCheckInCandidateDeliveryContentsIds(): List<String> {

        return timelineLogic.getAllCheckInCandidateDeliveryContentsIds()
    }

    override fun getCheckInCandidateListOffset(offset: Int): List<BaseListContents> {

        // The page size is fixed at 1000 and the offset is passed through. Unlike the other
        // candidate queries, no id list is copied onto the first element here.
        val timelineList = timelineLogic.getCheckInCandidateListOffset(1000, offset)

        val dto = ArrayList<BaseListContents>()
        if (timelineList.size == 0) {
            return dto
        }

        // VO から　DTOへ変換
        for (t in timelineList) {
            val obj = convertVoToStruct(t)
            dto.add(obj)
        }

        return dto
    }

    override fun getIdsAtDeliveryUnit(deliveryUnitId: String): TimelineDeliveryUnitIdsDto {

        return timelineLogic.getIdsAtDeliveryUnit(deliveryUnitId)
    }

    /**
     * 位置情報取得ロジック
     */
    override fun getLocation(lat: Double, lng: Double): LocationDto? {

        // The LocationManager is fetched even when the coordinates then fail the check.
        val locationManager = TjwifiApp.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var param: LocationDto? = null

        // If either coordinate fails NumberUtil.isNotEmpty, the method returns null.
        if (NumberUtil.isNotEmpty(lat) && NumberUtil.isNotEmpty(lng)) {

            // The AddressVo is newly built and never filled, so the AddressStruct wraps a default
            // address.
            val addressDto = AddressVo()
            // 位置情報サービス有効フラグ 0：無効、1：有効
            var enabledLocation = "0"

            //ＧＰＳ・ネットワークの状態を取得
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // One enabled provider is enough: GPS off with network on still gives "1".
            if (gpsEnabled || networkEnabled) {
                enabledLocation = "1"
            }

            param = LocationDto(enabledLocation, lat, lng, AddressStruct(addressDto))

        }

        return param
    }

    /**
     * The arguments are positional and must match the BaseListContents constructor's order; the
     * seventeenth argument is always an empty string.
     */
    private fun convertVoToStruct(vo: TimelineListDto): BaseListContents {

        return BaseListContents(
                vo.contentTitle,
                vo.bigCategoryName,
                vo.smallCategoryName,
                vo.thumbnailFilePath,
                vo.imageFilePath,
                vo.likeCount,
                vo.dislikeCount,
                vo.favoriteIconCode,
                vo.favoriteIconColor,
                vo.commentCount,
                vo.checkInCount,
                vo.elapsedTime,
                vo.openFlag,
                vo.contentsType,
                vo.contentsSummaryId,
                vo.deliveryContentsId,
                "",
                vo.idList,
                vo.sponsorId,
                vo.orgContentsId,
                vo.checkInAllowFlag,
                vo.contentsKbn,
                vo.lat,
                vo.lng,
                vo.commentAllowFlag)
    }
}
