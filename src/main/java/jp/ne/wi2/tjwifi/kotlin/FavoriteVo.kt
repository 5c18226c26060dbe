/*
 * Holds one favorite entry as mutable fields, turns it into a string-keyed map and builds a cache
 * directory path from its recommendId. The two constructors leave different state behind. The
 * no-argument one leaves every field except id null, deleteFlag included. The full one copies its
 * arguments and then sets deleteFlag to "false". toDictionary copies whatever is present, so the
 * two construction paths give different deleteFlag entries.
 */
package jp.ne.wi2.tjwifi.kotlin

/**
 * お気に入り
 */
class FavoriteVo : BaseStruct {
    var id: String = ""
    var sponsorId: String? = null
    var contentsId: String? = null
    var recommendId: String? = null
    var venueId: String? = null
    var color: String? = null
    var contentsName: String? = null
    var message: String? = null
    var thumbnailFile: String? = null
    var thumbnailFileTimestamp: String? = null
    var updateTimestamp: String? = null
    var insertTimestamp: String? = null

    /**
     * Held as a string, not a Boolean; no constructor parameter feeds it.
     */
    var deleteFlag:String? = null

    /**
     * id stays "" and every other field, deleteFlag included, stays null.
     */
    constructor() {
        this.id = ""
    }

    @JvmOverloads
    constructor(id: String,
                sponsorId: String?,
                contentsId: String?,
                recommendId: String?,
                venueId: String?,
                color: String?,
                contentsName: String?,
                message: String?,
                thumbnailFile: String?,
                thumbnailFileTimestamp: String?,
                updateTimestamp: String?,
                insertTimestamp: String?) {
        this.id = id
        this.sponsorId = sponsorId
        this.contentsId = contentsId
        this.recommendId = recommendId
        this.venueId = venueId
        this.color = color
        this.contentsName = contentsName
        this.message = message
        this.thumbnailFile = thumbnailFile
        this.thumbnailFileTimestamp = thumbnailFileTimestamp
        this.updateTimestamp = updateTimestamp
        this.insertTimestamp = insertTimestamp

        // Set after the field copies, so every object built by this constructor starts with
        // deleteFlag "false".
        this.deleteFlag = "false"
    }

    /**
     * ディクショナリー変換
     * @return ディクショナリー
     */
    override fun toDictionary(): HashMap<String, Any?> {
        // Null fields still get a key with a null value, so the map always holds 13 keys, one per
        // property.
        val ret = HashMap<String, Any?>()
        ret["id"] = this.id
        ret["sponsorId"] = this.sponsorId
        ret["contentsId"] = this.contentsId
        ret["recommendId"] = this.recommendId
        ret["contentsName"] = this.contentsName
        ret["venueId"] = this.venueId
        ret["color"] = this.color
        ret["message"] = this.message
        ret["thumbnailFile"] = this.thumbnailFile
        ret["thumbnailFileTimestamp"] = this.thumbnailFileTimestamp
        ret["updateTimestamp"] = this.updateTimestamp
        ret["insertTimestamp"] = this.insertTimestamp
        ret["deleteFlag"] = this.deleteFlag
        return ret
    }

    /**
     * サムネイルファイルのフルパスを作成する
     *
     * @return サムネイルファイルのフルパス
     */
    fun createThumbnailFilePath(): String {
        // A null or empty recommendId yields "" instead of a path; for example, "R1" gives the
        // cache dir followed by "/recommendation/R1". thumbnailFile is not appended, so the result
        // names the directory only. The !! is needed because a mutable property cannot be
        // smart-cast after the check.
        val thumbnailFileDir = if (this.recommendId != null && this.recommendId != "") {
            SystemUtil.getCacheDir() + "/recommendation/" + this.recommendId!!
        } else {
            ""
        }
        return thumbnailFileDir
    }

}
