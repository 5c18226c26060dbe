/*
 * Finds content placed near a coordinate and serves it as sorted, paged lists, and also asks the
 * API for contents with a widening radius. The local path runs in a fixed order: geohash cells are
 * built around the point, the DAO fetches rows for those cells, each row is joined to its thread
 * and given a distance, and the pairs are sorted and sliced by offset and limit. The delivery-unit
 * ids of all fetched rows travel on the first row only and are moved back onto the first element
 * of each returned page. Browse, open and check-in helpers delegate to the DAO, the delivery-unit
 * logic and the background service's current location.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.DateUtil
import jp.ne.wi2.tjwifi.common.util.GeoHashUtils
import jp.ne.wi2.tjwifi.common.util.LocaleUtil
import jp.ne.wi2.tjwifi.common.util.LocationUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.data.dao.service.ContentsRawQueryDao
import jp.ne.wi2.tjwifi.data.dao.table.ThreadDao
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo
import jp.ne.wi2.tjwifi.data.vo.NearByListContentsVo
import jp.ne.wi2.tjwifi.service.facade.dto.content.LocationDto
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl
import jp.ne.wi2.tjwifi.service.logic.vo.api.ContentsVo

class NearByLogicDefaultImpl : BaseContentLogic(), NearByLogic {

  private val LOG_TAG = NearByLogicDefaultImpl::class.java.simpleName

  private val apiAccessor: ApiAccessor

  private val contentsRawQueryDao: ContentsRawQueryDao

  private val threadDao: ThreadDao

  private val deliveryUnitLogic: DeliveryUnitLogicDefaultImpl

  /**
   * A city point gets the centre cell and its direct neighbours, and any other point gets two
   * rings. Both variants return an empty list for (0,0) or a failed encode, and callers treat that
   * as no results.
   */
  fun createNearGeoHashSet(lat: Double, lng: Double, isCity: Boolean): ArrayList<String> {
    return if (isCity) {
      createNearGeoHashSetForCity(lat, lng)
    } else {
      createNearGeoHashSetForCountry(lat, lng)
    }
  }

  /**
   * Returns one page of nearby contents: the first offset rows of the sorted result are skipped
   * and at most countLimit are returned, with 0 meaning no limit.
   */
  override fun getNewNearByContentsList(countLimit: Int, offset: Int, lat: Double, lng: Double,
                                        topicValueList: MutableList<String>, isCity: Boolean,
                                        contentsKbn: Int): MutableList<NearByContentsListVo> {

    val geoHashSet = createNearGeoHashSet(lat, lng, isCity)
    // An empty cell set means the point was (0,0) or could not be encoded, so the DAO is not
    // queried.
    if (geoHashSet.size == 0) {
      return ArrayList()
    }

    val nearByListContentsEntities = selectNearbyByGeoHashDesc(geoHashSet, contentsKbn)
    val entities = convertNearByListContentsVoToPairList(nearByListContentsEntities, lat, lng)
    return refineSortNearByContents(entities, countLimit, offset)
  }

  override fun getAllNearByDeliveryContentsIds(lat: Double, lng: Double, topicValueList: MutableList<String>,
                                               isCity: Boolean, contentsKbn: Int): MutableList<String> {

    val geoHashSet = createNearGeoHashSet(lat, lng, isCity)
    if (geoHashSet.size == 0) {
      return ArrayList()
    }

    val nearByListContentsEntities = selectNearbyByGeoHashDesc(geoHashSet, contentsKbn)
    val entities = convertNearByListContentsVoToPairList(nearByListContentsEntities, lat, lng)
    // Passing the full size as the limit with offset 0 returns every delivery contents id in
    // sorted order.
    return refineSortNearByContentsForDeliveryContentsId(entities, entities.size, 0)
  }

  /**
   * A point counts as urban when it lies inside either fixed rectangle, with inclusive bounds.
   * Example: 35.68, 139.76 falls inside the first box and returns true, while 34.0, 135.5 lies
   * south of both boxes and returns false.
   */
  override fun getIsCity(lat: Double, lng: Double): Boolean {
    if (TOKYO_SE_LATITUDE <= lat && lat <= TOKYO_NW_LATITUDE) {
      if (TOKYO_NW_LONGITUDE <= lng && lng <= TOKYO_SE_LONGITUDE) {
        Log.d(LOG_TAG, "都会(東京近辺) [" + lat + "," + lng + "]")
        return true
      }
    }
    if (OSAKA_SE_LATITUDE <= lat && lat <= OSAKA_NW_LATITUDE) {
      if (OSAKA_NW_LONGITUDE <= lng && lng <= OSAKA_SE_LONGITUDE) {
        Log.d(LOG_TAG, "都会(大阪近辺) [" + lat + "," + lng + "]")
        return true
      }
    }
    Log.d(LOG_TAG, "田舎 [" + lat + "," + lng + "]")
    return false
  }

  /**
   * Every delivery unit handled by this logic is marked for timeline display; nothing is persisted
   * here.
   */
  override fun addDeliveryUnitOption(deliveryUnitVo: DeliveryUnitVo) {
    deliveryUnitVo.timelineDisplayFlag = true
  }

  override fun isOpenedDeliveryContents(sponsorId: String, contentsId: String): Boolean {
    return contentsRawQueryDao.isOpenedDeliveryContents(sponsorId, contentsId)
  }

  /**
   * Returns true only when allBrowsed is already true and the DAO reports the contents as browsed.
   * With allBrowsed false the DAO is not consulted, so feeding the result back in for each item
   * keeps it false once any item is unbrowsed.
   */
  override fun isBrowsedContents(sponsorId: String, contentsId: String, allBrowsed: Boolean): Boolean {
    if (allBrowsed && !contentsRawQueryDao.isBrowsedNearByContents(sponsorId, contentsId)) {
      return false
    }
    return allBrowsed
  }

  /**
   * Only when everything was browsed is the unit stamped with the current time string and saved
   * through the delivery-unit logic; otherwise it is left untouched.
   */
  override fun updateBrowseDateTime(deliveryUnitVo: DeliveryUnitVo, allBrowsed: Boolean) {
    if (allBrowsed) {
      deliveryUnitVo.browseDatetime = DateUtil.getTimeString()
      deliveryUnitLogic.updateDeliveryUnit(deliveryUnitVo)
    }
  }

  override fun changeCheckIn() {
    val location = BackgroundService.getCurrentLocation()
    // A missing location yields 0.0 for both coordinates.
    val lat = if (location == null) .0 else NumberUtil.nullToDefault(location.latitude)
    val lng = if (location == null) .0 else NumberUtil.nullToDefault(location.longitude)
    // Either coordinate being exactly 0.0 skips the check-in, so a point on the equator or prime
    // meridian is handled like having no fix.
    if (lat != .0 && lng != .0) {
      // Check-in uses a precision-7 cell, which is finer than the precision-5 cells of the nearby
      // searches, and hands it to the String overload.
      changeCheckIn(GeoHashUtil.geohashEncode(lat, lng, 7))
    }
  }

  /**
   * Asks the API at radius 100, then 1000, then 10000, and stops at the first non-empty answer, so
   * at most three calls are made.
   */
  override fun getContentsList(epid: String, applicationId: String, viewType: String, lat: String?,
                               lng: String?, language: String, limit: Int): Pair<Type.ApiResultCode, List<ContentsVo>> {
    // A zero latitude or longitude short-circuits to SUCCESS with an empty list and no API call.
    if (NumberUtil.toDouble(lat) == NumberUtil.DOUBLE_ZERO || NumberUtil.toDouble(lng) == NumberUtil.DOUBLE_ZERO) {
      return Pair(Type.ApiResultCode.SUCCESS, ArrayList<ContentsVo>())
    }

    // Holds the latest non-null result code, so when all three radii come back empty the caller
    // sees the API's last status rather than a plain SUCCESS.
    var result: Type.ApiResultCode = Type.ApiResultCode.SUCCESS
    var distance: Int = 100
    // Widen the search radius tenfold until contents are found
    while (distance <= 10000) {
      val response = apiAccessor.callContentsThumbnail(epid, applicationId, viewType,
                                                       lat, lng, distance.toString(), language, limit)

      Log.d(LOG_TAG, String.format("getContentsList %s [%s] lat(%s) : lng(%s)",
                                   Type.ViewType.getType(viewType), response.resultCode, lat, lng))
      val contentList = response.contentsList
      if (contentList != null && contentList.size >= 1) {
        // Records the point where contents were found on the background service before returning
        // the API's own result code.
        BackgroundService.setContentsLocation(LocationDto(null, NumberUtil.toDouble(lat), NumberUtil.toDouble(lng), null))
        return Pair(Type.ApiResultCode.getType(response.resultCode), contentList)
      }
      // After 10000 the radius becomes 100000, which ends the loop.
      distance *= 10
      if (response.resultCode != null) {
        result = Type.ApiResultCode.getType(response.resultCode)
      }
    }
    return Pair(result, ArrayList<ContentsVo>())
  }

  /**
   * Runs the cell query for the given contents kind with the fallback locale and the background
   * flag off, then gathers each row's delivery-unit id through addIdToList.
   */
  private fun selectNearbyByGeoHashDesc(geoHashSet: List<String>, contentsKbn: Int): List<NearByListContentsVo> {

    val lang = LocaleUtil.getLangWithInvalidLocaleToEnUs()

    val idList = ArrayList<Int>()
    val entities = contentsRawQueryDao.getNearByListContentsByLocaleAndCsids(
        geoHashSet,
        contentsKbn.toString(), lang, false)
    for (entity in entities) {
      val distributionId = entity.deliveryUnitId
      addIdToList(distributionId, idList)
    }
    // The gathered ids go on the first row only. The conversion copies them to that row's VO, and
    // the other rows get empty lists.
    if (idList.isNotEmpty()) {
      entities[0].setIdList(idList)
    }
    return entities
  }

  /**
   * Pairs each row's VO with its distance from (lat, lng), keeping the DAO's row order. A row
   * whose thread is not found is converted against a blank Thread so it is still listed.
   */
  private fun convertNearByListContentsVoToPairList(entities: List<NearByListContentsVo>, lat: Double, lng: Double): List<Pair<NearByContentsListVo, Double>> {

    val convertedEntities = ArrayList<Pair<NearByContentsListVo, Double>>()
    for (entity in entities) {
      var threadEntity = threadDao.selectThreadById(entity.threadId)
      if (threadEntity == null) {
        threadEntity = Thread()
      }
      val pair = convertEntityToNearByVo(entity, threadEntity, lat, lng)
      val contentsVo = pair.first
      var idList: List<Int>? = entity.getIdList()
      if (idList == null) {
        idList = ArrayList<Int>()
      }
      contentsVo.idList = idList
      convertedEntities.add(pair)
    }
    return convertedEntities
  }

  /**
   * Sorts with ContentsListComparatorAsc, skips offset items and stops at countLimit, with 0
   * meaning unlimited. Example: five pairs with offset 2 and countLimit 2 return the third and
   * fourth sorted VOs, and the first of them receives the id list.
   */
  private fun refineSortNearByContents(contentsList: List<Pair<NearByContentsListVo, Double>>,
                                       countLimit: Int, offset: Int): ArrayList<NearByContentsListVo> {
    // The id list is read from the first pair before sorting, because sorting and the offset can
    // move that VO off the front or out of the page.
    var idList: List<Int> = ArrayList()
    if (contentsList.size > 0) {
      idList = contentsList[0].first.idList
    }
    val sortedList = contentsList.sortedWith(ContentsListComparatorAsc())

    val list = ArrayList<NearByContentsListVo>()

    var offsetCounter = 0
    for (pair in sortedList) {
      if (offsetCounter < offset) {
        offsetCounter++
        continue
      }
      list.add(pair.first)

      if (countLimit != 0 && list.size == countLimit) {
        if (idList.size > 0) list[0].idList = idList
        return list
      }
      offsetCounter++
    }
    // Also covers a page shorter than countLimit; an empty page gets no ids.
    if (idList.size > 0 && list.size > 0) list[0].idList = idList
    return list
  }

  /**
   * Uses the same skip-and-limit walk but yields delivery contents ids and carries no id list.
   * Because the size check follows an add, a countLimit of 0 never stops the loop.
   */
  private fun refineSortNearByContentsForDeliveryContentsId(contentsList: List<Pair<NearByContentsListVo, Double>>,
                                                            countLimit: Int, offset: Int): ArrayList<String> {

    val sortedList = contentsList.sortedWith(ContentsListComparatorAsc())

    val list = ArrayList<String>()
    var offsetCounter = 0
    for (pair in sortedList) {
      if (offsetCounter < offset) {
        offsetCounter++
        continue
      }
      list.add(pair.first.deliveryContentsId)
      if (list.size == countLimit) break
      offsetCounter++
    }
    return list
  }

  private fun convertEntityToNearByVo(listContentsEntity: NearByListContentsVo, threadEntity: Thread,
                                      lat: Double, lng: Double): Pair<NearByContentsListVo, Double> {
    // The cast requires the row to be a ListContentsVo; StructConverter builds the shared fields
    // from it and the thread.
    val vo = StructConverter.convertEntityToVo(listContentsEntity as ListContentsVo, threadEntity)

    val distance = NumberUtil.nullToDefault(LocationUtil.distanceBetween(lat, lng,
                                                 listContentsEntity.lat, listContentsEntity.lng))

    val distanceStr: String
    // Distances above 1000 are shown in kilometres with one decimal and others as whole metres.
    // For example, 1534.2 gives "1.5km", 1000.0 gives "1000m", and 87.9 gives "87m" because toInt
    // truncates.
    if (distance > 1000) {
      distanceStr = "${String.format("%.01f", (distance / 1000.0).toFloat())}km"
    } else {
      distanceStr = "${distance.toInt()}m"
    }
    val result = NearByContentsListVo(vo.id, vo.contentTitle, vo.bigCategoryName, vo.smallCategoryName,
                                      vo.thumbnailFilePath, vo.imageFilePath, vo.likeCount, vo.dislikeCount,
                                      vo.favoriteIconCode, vo.favoriteIconColor, vo.commentCount, vo.checkInCount,
                                      vo.elapsedTime, vo.openFlag, listContentsEntity.contentsType,
                                      listContentsEntity.contentsSummaryId, listContentsEntity.deliveryContentsId,
                                      listContentsEntity.lat, listContentsEntity.lng, distanceStr, vo.browseDatetime,
                                      vo.sponsorId, vo.orgContentsId, vo.checkInAllowFlag, vo.contentsKbn,
                                      vo.commentAllowFlag, vo.deliveryLanguage)
    // The raw distance rides along as the pair's second value for the sorting step; only the
    // formatted string goes into the VO.
    return Pair(result, distance)
  }

  /**
   * Runs two expansion rounds: the first adds the centre's eight neighbours, and the second adds
   * the neighbours of all nine, giving up to a 5x5 block of 25 precision-5 cells.
   */
  private fun createNearGeoHashSetForCountry(lat: Double, lng: Double): ArrayList<String> {
    val geoHashSet = ArrayList<String>()

    // (0,0) is treated as no location and yields an empty set.
    if (lat == .0 && lng == .0) {
      return geoHashSet
    }

    val geoHash = GeoHashUtils.encode(lat, lng, GEOHASH_PRECISION)
    if (geoHash.isNullOrBlank()) {
      Log.e(LOG_TAG, "GeoHashの計算に失敗しました。")
      return geoHashSet
    } else {
      geoHashSet.add(geoHash)
    }

    // Expand the area by two rings of neighbouring cells
    for (i in 0..1) {
      // Iterates over a snapshot because neighbours are appended to geoHashSet inside the loop,
      // and iterating the growing list directly would throw ConcurrentModificationException. The
      // contains check keeps each cell once.
      val list = ArrayList(geoHashSet)
      for (hash in list) {
        val neighborSet = GeoHashUtils.neighbors(hash)
        for (neighbor in neighborSet) {
          if (StringUtil.isNotBlank(neighbor) && !geoHashSet.contains(neighbor)) {
            geoHashSet.add(neighbor)
          }
        }
      }
    }
    Log.d(LOG_TAG, "neighbors(country) geo hash is [" + ArrayUtil.toCsv(geoHashSet) + "]")
    return geoHashSet
  }

  /**
   * Returns the centre cell plus its direct neighbours, up to nine cells. Unlike the country
   * variant, it makes no duplicate check.
   */
  private fun createNearGeoHashSetForCity(lat: Double, lng: Double): ArrayList<String> {
    val geoHashSet = ArrayList<String>()
    if (lat == .0 && lng == .0) {
      return geoHashSet
    }

    val geoHash = GeoHashUtils.encode(lat, lng, GEOHASH_PRECISION)
    if (geoHash.isNullOrBlank()) {
      Log.e(LOG_TAG, "GeoHashの計算に失敗しました。")
      return geoHashSet
    } else {
      geoHashSet.add(geoHash)
    }

    val neighborSet = GeoHashUtils.neighbors(geoHash)
    for (neighbor in neighborSet) {
      if (StringUtil.isNotBlank(neighbor)) {
        geoHashSet.add(neighbor)
      }
    }
    Log.d(LOG_TAG, "neighbors(city) geo hash is [" + ArrayUtil.toCsv(geoHashSet) + "]")
    return geoHashSet
  }

  /**
   * Runs the same pipeline as getNewNearByContentsList, but the query is fixed to contents kind
   * "1" and passes isToBackground through to the DAO.
   */
  fun getNewPartnerAndNonPartnerNearByContentsList(
      countLimit: Int,
      offset: Int,
      lat: Double,
      lng: Double,
      topicValueList: List<String>,
      isCity: Boolean,
      isToBackground: Boolean): List<NearByContentsListVo> {

    val geoHashSet = createNearGeoHashSet(lat, lng, isCity)
    if (geoHashSet.size == 0) {
      return ArrayList()
    }

    val nearByListContentsEntities = selectPartnerAndNonPartnerNearbyByGeoHashDesc(
        geoHashSet, topicValueList, isToBackground)

    val entities = convertNearByListContentsVoToPairList(nearByListContentsEntities, lat, lng)
    return refineSortNearByContents(entities, countLimit, offset)
  }

  private fun selectPartnerAndNonPartnerNearbyByGeoHashDesc(
      geoHashSet: List<String>, topicValueList: List<String>, isToBackground: Boolean): List<NearByListContentsVo> {

    val lang = LocaleUtil.getLangWithInvalidLocaleToEnUs()

    val entities = contentsRawQueryDao.getNearByListContentsByLocaleAndCsids(
        geoHashSet,
        "1", lang, isToBackground)

    // Ids are collected and attached to the first row as in selectNearbyByGeoHashDesc, so that
    // paging can restore them.
    val ids = ArrayList<Int>()
    for (entity in entities) {
      addIdToList(entity.deliveryUnitId, ids)
    }
    if (ids.isNotEmpty()) {
      entities[0].setIdList(ids)
    }
    return entities
  }

  /**
   * Collaborators are constructed directly here, so each instance holds its own DAOs, API accessor
   * and delivery-unit logic.
   */
  init {
    this.apiAccessor = ApiAccessorImpl()
    this.contentsRawQueryDao = ContentsRawQueryDao()
    this.threadDao = ThreadDao()
    this.deliveryUnitLogic = DeliveryUnitLogicDefaultImpl()
  }

  private companion object {

    val CHECKIN_DISTANCE = 50.0
    /**
     * Sets the precision of the cells used for nearby searches; changeCheckIn encodes at 7 on its
     * own.
     */
    val GEOHASH_PRECISION = 5

    /**
     * Each city box is given by its north-west and south-east corners. The NW corner supplies the
     * maximum latitude and minimum longitude, and the SE corner the minimum latitude and maximum
     * longitude.
     */
    val TOKYO_NW_LATITUDE = 35.799770
    val TOKYO_NW_LONGITUDE = 139.387808

    val TOKYO_SE_LATITUDE = 35.535913
    val TOKYO_SE_LONGITUDE = 139.905539

    val OSAKA_NW_LATITUDE = 34.750773
    val OSAKA_NW_LONGITUDE = 135.425021

    val OSAKA_SE_LATITUDE = 34.597268
    val OSAKA_SE_LONGITUDE = 135.582902

  }
}
