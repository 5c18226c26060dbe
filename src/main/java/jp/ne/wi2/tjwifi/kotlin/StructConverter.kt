/*
 * Turns a content row and its matching Thread into a screen-ready object through three
 * convertEntityToVo overloads: one for the contents list, one for the detail screen and one for
 * the timeline. Each overload takes the like, dislike and comment counts from the Thread and every
 * other field from the row. Each one formats the delivery time with DateUtil.calculateElapsedTime
 * and picks favorite colors through FavoriteUtil. The list overload replaces nulls with "", "0",
 * 0L or 0.0. The detail overload resolves a content type name from the passed ContentsType list.
 * The object holds no state between calls.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.data.entity.table.ContentsType
import jp.ne.wi2.tjwifi.data.entity.table.Thread
import jp.ne.wi2.tjwifi.data.vo.ContentsDetailVo
import jp.ne.wi2.tjwifi.data.vo.ListContentsVo
import jp.ne.wi2.tjwifi.data.vo.ListTimelineVo

object StructConverter {

    /**
     * コンテンツリスト用
     */
    fun convertEntityToVo(listContentsEntity: ListContentsVo, threadEntity: Thread):ContentsListVo {
        // The main image is the first comma-separated path, so "a.jpg,b.jpg" gives "a.jpg". If the
        // split yields no entries, the raw string is used instead, or "" when it is null.
        var thumb: String
        var imgFile: List<String>
        // A null image path is split as "", so the split never receives null.
        imgFile = ArrayUtil.commaSeparateStringToArray(listContentsEntity.imageFilePath?:"")
        if (imgFile.isNotEmpty()) {
            thumb = imgFile[0]
        } else {
            thumb = listContentsEntity.imageFilePath ?: ""
        }

        val contentsId = listContentsEntity.id ?: ""
        val contentTitle = listContentsEntity.contentTitle ?: ""
        val bigCategory = listContentsEntity.bigCategoryName
        val smallCategory = listContentsEntity.smallCategoryName
        val thumbnailImagePath = listContentsEntity.thumbnailFilePath ?: ""
        val imagePath = thumb
        val likeCount = threadEntity.likeCount
        val dislikeCount = threadEntity.dislikeCount
        val favoriteFolderName = listContentsEntity.favoriteFolderName ?: ""
        val clipFlag = listContentsEntity.clipFlag ?: ""
        // The icon color and the name color come from different FavoriteUtil calls, but both get
        // the same null-defaulted folder name and clip flag.
        val favoriteIconColor = FavoriteUtil.getColorCode(favoriteFolderName, clipFlag)
        val favoriteNameColor = FavoriteUtil.getUIColor(listContentsEntity.favoriteFolderName ?: "",
                listContentsEntity.clipFlag ?: "")
        val commentCount = threadEntity.commentCount
        // A missing check-in count becomes the string "0" rather than "", so the count field is
        // not blank when the row has no value.
        val checkInCount = listContentsEntity.checkInCount ?: "0"
        // A null delivery time is passed as 0L, so the elapsed text is measured from epoch zero.
        val deliveryDateTime = DateUtil.calculateElapsedTime((listContentsEntity.deliveryDatetime ?: 0L))
        val openFlag = listContentsEntity.openFlag ?: ""
        val contentsType = listContentsEntity.contentsType ?: ""
        val contentsSummaryId = listContentsEntity.contentsSummaryId ?: ""
        val deliveryContentsId = listContentsEntity.deliveryContentsId ?: ""
        val browseDatetime = listContentsEntity.browseDatetime ?: ""
        val sponsorId  = listContentsEntity.sponsorId ?: ""
        val orgContentsId = listContentsEntity.orgContentsId ?: ""
        val checkInAllowedFlag = listContentsEntity.checkInAllowFlag ?: ""
        val contentsKbn = listContentsEntity.contentsKbn ?: ""
        // Missing coordinates become 0.0 rather than null.
        val lat = listContentsEntity.lat ?: 0.0
        val lng = listContentsEntity.lng ?: 0.0
        val commentAllowFlag = listContentsEntity.commentAllowFlag ?: ""
        val deliveryLanguage = listContentsEntity.deliveryLanguage ?: ""

       // The arguments are positional and many are Strings, so a swapped pair still compiles; keep
       // this order matched to the ContentsListVo constructor.
       return ContentsListVo(contentsId, contentTitle, bigCategory, smallCategory,
                thumbnailImagePath, imagePath , likeCount, dislikeCount,
                favoriteIconColor, favoriteNameColor, commentCount, checkInCount,
                deliveryDateTime, openFlag, contentsType, contentsSummaryId,
                deliveryContentsId, browseDatetime, sponsorId, orgContentsId,
                checkInAllowedFlag, contentsKbn, lat, lng, commentAllowFlag,
                deliveryLanguage)
    }

    /**
     * コンテンツ詳細用
     */
    fun convertEntityToVo(contentsDetailEntity: ContentsDetailVo, threadEntity: Thread, contentsTypes: List<ContentsType>): ContentsDetailDto {
        // Unlike the list overload, this one keeps every split path for the gallery.
        val imgFile = ArrayUtil.commaSeparateStringToArray(contentsDetailEntity.imageFilePathListString)
        var imgFileList = ArrayList<String>()
        // imgFileList always ends up with at least one entry: either all the split paths, or the
        // unsplit string as a single element.
        if (imgFile.isNotEmpty()) {
            imgFileList.addAll(imgFile)
        } else {
            imgFileList.add(contentsDetailEntity.imageFilePathListString)
        }

        // Builds a map from type id to type name. Entries with a null id are skipped, and when ids
        // repeat, the later entry wins.
        val contentsTypeHash = HashMap<String, String>()
        for (contentsType in contentsTypes) {
            contentsType.id?.let {
                contentsTypeHash[it] = contentsType.name
            }
        }
        // An unknown or unmatched contentsTypeId gives "", which is what Type.ContentsType.getType
        // then receives.
        val contentsTypeName = contentsTypeHash[contentsDetailEntity.contentsTypeId] ?: ""
        val contentsType = Type.ContentsType.getType(contentsTypeName)

        val contentsId = contentsDetailEntity.id ?: ""
        val contentTitle = contentsDetailEntity.contentsTitle
        val bigCategory = contentsDetailEntity.bigCategoryName
        val smallCategory = contentsDetailEntity.smallCategoryName
        val mapImagePath = contentsDetailEntity.mapFilePath
        val address = contentsDetailEntity.address
        val businessHours = contentsDetailEntity.businessHours
        val tel = contentsDetailEntity.tel
        val moreInfoUrl = contentsDetailEntity.moreInfoUrl
        val deliveryDateTime = contentsDetailEntity.deliveryDatetime
        // The raw deliveryDatetime is also passed through unchanged, so the DTO carries both the
        // original value and the elapsed-time text.
        val deliveryElapsedTime = DateUtil.calculateElapsedTime(deliveryDateTime.toLong())
        val contentSummary = contentsDetailEntity.contentsSummaryMessage
        val lat = contentsDetailEntity.lat
        val lng = contentsDetailEntity.lng
        val likeCount = threadEntity.likeCount
        val dislikeCount = threadEntity.dislikeCount
        val favoriteIconColor = FavoriteUtil.getColorCode(contentsDetailEntity.favoriteFolderName, contentsDetailEntity.clipFlag)
        // Here the name color is derived from the folder name alone, without the clip flag.
        val favoriteNameColor = FavoriteUtil.getUIColor(contentsDetailEntity.favoriteFolderName)
        val commentCount = threadEntity.commentCount
        val checkInCount = contentsDetailEntity.checkInCount ?: "0"
        val checkInAllowedFlag = contentsDetailEntity.checkInAllowedFlag
        val checkInPerformedFlag = contentsDetailEntity.checkInPerformedFlag
        val contentsSummaryId = contentsDetailEntity.contentsSummaryId
        // This is a constant "" passed separately from checkInAllowedFlag, which comes from the
        // entity.
        val checkInAllowFlag = ""
        val deliveryContentId = contentsDetailEntity.deliveryContentsId
        // The performed flag comes from the Thread, not from the content row.
        val likeDislikePerformedFlag = Type.LikeDislikePerformed.getType(threadEntity.likeDislikePerformedFlag)
        val thumbImagePath = contentsDetailEntity.thumbnailImagePath
        val contentsOpen = contentsDetailEntity.contentsOpen
        val sponsorId = contentsDetailEntity.sponsorId
        val orgContentsId = contentsDetailEntity.orgContentsId
        val recommendId = contentsDetailEntity.recommendId
        // When getType returns null for the delivery type, the result falls back to PULL.
        val deliveryType = Type.DeliveryType.getType(contentsDetailEntity.deliveryType) ?: Type.DeliveryType.PULL
        val holiday = contentsDetailEntity.holiday
        val snsShareFlag = contentsDetailEntity.snsShareFlag
        val deliveryPlatform = contentsDetailEntity.deliveryPlatform
        var commentAllowFlag = contentsDetailEntity.commentAllowFlag
        var contentsKbn = contentsDetailEntity.contentsKbn
        var deliveryLanguage = contentsDetailEntity.deliveryLanguage

        // The DTO takes forty positional arguments, and several neighboring ones share a type.
        // Keep this order matched to the ContentsDetailDto constructor.
        return ContentsDetailDto(contentsId, contentTitle, bigCategory, smallCategory,
                imgFileList, mapImagePath, address, businessHours, tel, moreInfoUrl,
                deliveryDateTime, deliveryElapsedTime, contentSummary, lat, lng, likeCount,
                dislikeCount, favoriteIconColor, favoriteNameColor, commentCount, checkInCount,
                checkInAllowedFlag, checkInPerformedFlag, contentsSummaryId, checkInAllowFlag,
                deliveryContentId, likeDislikePerformedFlag, contentsType, thumbImagePath,
                contentsOpen, sponsorId, orgContentsId, recommendId, deliveryType, holiday,
                snsShareFlag, deliveryPlatform, commentAllowFlag, contentsKbn, deliveryLanguage)
    }

    /**
     * Builds a timeline item. No content id is passed, so items are told apart by the summary and
     * delivery content ids.
     */
    fun convertEntityToVo(listTimelineEntity: ListTimelineVo, threadEntity: Thread):TimelineListDto {
        val contentTitle = listTimelineEntity.contentTitle
        // The category lists are copied into new ArrayLists, so changing the DTO's lists leaves
        // the entity's lists untouched.
        val bigCategory = ArrayList(listTimelineEntity.bigCategoryName)
        val smallCategory = ArrayList(listTimelineEntity.smallCategoryName)
        val thumbnailImagePath = listTimelineEntity.thumbnailFilePath
        val imagePath = listTimelineEntity.imageFilePath
        val favoriteIconColor = FavoriteUtil.getColorCode(listTimelineEntity.favoriteFolderName ?: "",
                listTimelineEntity.clipFlag ?: "")
        // The name color here comes from the row's stored favoriteIconColor and clip flag, not
        // from the folder name.
        val favoriteNameColor = FavoriteUtil.getUIColorByClipFlag(listTimelineEntity.favoriteIconColor , listTimelineEntity.clipFlag)
        val openFlag = listTimelineEntity.openFlag
        val contentsType = listTimelineEntity.contentsType
        val contentsSummaryId = listTimelineEntity.contentsSummaryId
        val deliveryContentId = listTimelineEntity.deliveryContentsId
        val sponsorId = listTimelineEntity.sponsorId
        val orgContentsId = listTimelineEntity.orgContentsId
        // The check-in and comment flags default to "F" here, whereas the list overload defaults
        // them to "".
        val checkInAllowFlag = listTimelineEntity.checkInAllowFlag ?: "F"
        val contentsKbn = listTimelineEntity.contentsKbn
        val lat = listTimelineEntity.lat
        val lng = listTimelineEntity.lng
        val commentAllowFlag = listTimelineEntity.commentAllowFlag ?: "F"
        // Elapsed time comes from deliveryDatetime converted with toLong(). The unconverted value
        // is also passed further down.
        val deliveryElapsedTime = DateUtil.calculateElapsedTime(listTimelineEntity.deliveryDatetime.toLong())
        val likeCount = threadEntity.likeCount
        val dislikeCount = threadEntity.dislikeCount
        val commentCount = threadEntity.commentCount
        val checkInCount = listTimelineEntity.checkInCount ?: "0"
        val deliveryDateTime = listTimelineEntity.deliveryDatetime
        val deliveryLanguage = listTimelineEntity.deliveryLanguage
        val favoriteFolderName = listTimelineEntity.favoriteFolderName

       // The arguments must follow the TimelineListDto constructor order exactly.
       return TimelineListDto(contentTitle, bigCategory, smallCategory, thumbnailImagePath,
                imagePath, favoriteIconColor, favoriteNameColor, deliveryElapsedTime, openFlag,
                contentsType, contentsSummaryId, deliveryContentId, sponsorId, orgContentsId,
                checkInAllowFlag, contentsKbn, lat, lng, commentAllowFlag, likeCount, dislikeCount,
                commentCount, checkInCount, deliveryDateTime, deliveryLanguage, favoriteFolderName)
    }

}
