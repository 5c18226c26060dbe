/*
 * Holds the detail of one content item as a response object. The result code goes to
 * BaseResponseVo, and every other value is a nullable string, coordinates included, so nothing is
 * parsed or checked on the way in. Either only the code is given, leaving all nineteen fields
 * null, or all of them are given by position through the second constructor.
 */
package jp.ne.wi2.tjwifi.kotlin

class ContentDetailVo : BaseResponseVo {
    var id: String? = null
    var description: String? = null
    var url: String? = null
    var contentsName: String? = null
    var facilityName: String? = null
    var lat: String? = null
    var lng: String? = null
    var sponsorId: String? = null
    var contentsId: String? = null
    var lang: String? = null
    var imageFileData: String? = null
    var imageFileUrl: String? = null
    var imageFile: String? = null
    var contentsType: String? = null
    var landownerServiceId: String? = null
    var address: String? = null
    var message: String? = null
    var mapFile: String? = null
    var thumbnailImagePath: String? = null

    /**
     * Passes only the result code to the superclass, and each property keeps its null initializer.
     */
    constructor(resultCode: String) : super(resultCode) {

    }

    /**
     * Delegates to the one-argument constructor first, so the result code reaches the superclass
     * before the fields are filled. Since every parameter is a String, swapping two arguments
     * still compiles.
     */
    constructor(resultCode: String,
                id:                 String?,
                description:        String?,
                url:                String?,
                contentsName:       String?,
                facilityName:       String?,
                lat:                String?,
                lng:                String?,
                sponsorId:          String?,
                contentsId:         String?,
                lang:               String?,
                imageFileData:      String?,
                imageFileUrl:       String?,
                imageFile:          String?,
                contentsType:       String?,
                landownerServiceId: String?,
                address:            String?,
                message:            String?,
                mapFile:            String?,
                thumbnailImagePath: String?
                ) : this(resultCode) {
        // Each argument is stored as given, null included, with no trimming or defaulting.
        this.id =                 id
        this.description =        description
        this.url =                url
        this.contentsName =       contentsName
        this.facilityName =       facilityName
        this.lat =                lat
        this.lng =                lng
        this.sponsorId =          sponsorId
        this.contentsId =         contentsId
        this.lang =               lang
        this.imageFileData =      imageFileData
        this.imageFileUrl =       imageFileUrl
        this.imageFile =          imageFile
        this.contentsType =       contentsType
        this.landownerServiceId = landownerServiceId
        this.address =            address
        this.message =            message
        this.mapFile =            mapFile
        this.thumbnailImagePath = thumbnailImagePath

    }
}
