/*
 * Registers the current user's profile through the API. It reads the application ID and locale,
 * gathers stored values from Profile, turns them into survey entries and an SNS map, and sends
 * them all in one ApiAccessorImpl.callProfileRegister call. If the ID or locale is blank, it
 * returns early and makes no API call.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.api.RegisterProfileVo

class ProfileLogicDefaultImpl : ProfileLogic {

    /**
     * Key for the item code in every survey entry map; the code is a ProfileUserDefaultKey value.
     */
    @Suppress("PropertyName")
    val SURVEY_ITEM_CODE = "surveyItemCode"
    @Suppress("PropertyName")
    val SURVEY_ITEM_VALUE = "surveyItemValue"

    // デバッグログタグ
    private val LOG_TAG = ProfileLogicDefaultImpl::class.java.name

    /**
     * プロファイルの登録
     * @return プロファイル登録結果Vo
     */
    override fun registerProfile(): RegisterProfileVo {
        // アプリケーションID
        val applicationId = ApplicationIdUtil.getApplicationId()

        // ロケール
        val locale = LocaleUtil.getLocale()
        // The register call needs both values; if either is blank, the result carries only the
        // NOT_FOUND_PARAMETER code.
        if (StringUtil.isBlank(applicationId) || StringUtil.isBlank(locale)) {
            return RegisterProfileVo(Type.ApiResultCode.NOT_FOUND_PARAMETER.value)
        }

        // A missing mail address or nickname is sent as an empty string, while a missing gender or
        // age is sent as "NA".
        val udefMailAddressOpt = Profile.getProfileUdefMailAddress()
        val udefMailAddress = udefMailAddressOpt ?: ""
        val udefNickNameOpt = Profile.getProfileUdefNickName()
        val udefNickName = udefNickNameOpt ?: ""
        val udefGenderOpt = Profile.getProfileUdefGender()
        val udefGender = udefGenderOpt ?: "NA"
        val udefAgeOpt = Profile.getProfileUdefAge()
        val udefAge = udefAgeOpt ?: "NA"
        val udefOwnTripPlan = Profile.getProfileUdefOwnTripPlan()
        val udefOwnTripPlanForStyle = Profile.getProfileUdefOwnTripPlanForStyle()
        // If the TRIP_PURPOSE entry is missing or is not an ArrayList, the safe cast gives null,
        // so an empty list is used and no purpose entries are added.
        @Suppress("UNCHECKED_CAST")
        var udefTripPurpose =
            (Profile.getProfileUdefTripPurpose()[Profile.ProfileUserDefaultKey.TRIP_PURPOSE.value]
                    as? java.util.ArrayList<String>
                ?: arrayListOf())
        @Suppress("UNCHECKED_CAST")
        var udefTripStyle =
            (Profile.getProfileUdefTripStyle()[Profile.ProfileUserDefaultKey.TRIP_STYLE.value]
                    as? java.util.ArrayList<String>
                ?: arrayListOf())
        var udefSnsCode = Profile.getProfileUdefSnsCode()
        var udefSnsToken = Profile.getProfileUdefSnsToken()
        var udefOtherProfile = Profile.getProfileUdefOtherProfile()

        // アンケート項目リスト
        val surveyItems = ArrayList<Map<String, String>>()
        // 性別の設定
        @Suppress("LocalVariableName")
        val TmpMap1 = HashMap<String, String>()
        // Gender and age entries are always added, so the list holds at least these two items.
        TmpMap1[SURVEY_ITEM_CODE] =
            Profile.ProfileUserDefaultKey.GENDER.value
        TmpMap1[SURVEY_ITEM_VALUE] = udefGender
        surveyItems.add(TmpMap1)

        // 年齢の設定
        @Suppress("LocalVariableName")
        val TmpMap2 = HashMap<String, String>()
        TmpMap2[SURVEY_ITEM_CODE] =
            Profile.ProfileUserDefaultKey.AGE.value
        TmpMap2[SURVEY_ITEM_VALUE] = udefAge
        surveyItems.add(TmpMap2)

        // 旅行の目的の設定
        if (udefOwnTripPlan!!) {
            //１以上の設定
            for (item in udefTripPurpose) {
                // Each selected value gets its own map, so three purposes add three entries with
                // the same TRIP_PURPOSE code.
                @Suppress("LocalVariableName")
                val TmpMap3 = HashMap<String, String>()
                TmpMap3[SURVEY_ITEM_CODE] =
                    Profile.ProfileUserDefaultKey.TRIP_PURPOSE.value
                // LEISURE maps to "01", SHOPPING to "02", BUSINESS to "03" and OTHER to "99"; any
                // other value falls back to "01".
                TmpMap3[SURVEY_ITEM_VALUE] =
                    if (item == Type.SurveyTripPurpose.LEISURE.value) "01" else if (item == Type.SurveyTripPurpose.SHOPPING.value) "02" else if (item == Type.SurveyTripPurpose.BUSINESS.value) "03" else if (item == Type.SurveyTripPurpose.OTHER.value) "99" else "01"
                surveyItems.add(TmpMap3)
            }
        }

        // 旅行のスタイルの設定
        if (udefOwnTripPlanForStyle!!) {
            // １以上の設定
            for (item in udefTripStyle) {
                @Suppress("LocalVariableName")
                val TmpMap3 = HashMap<String, String>()
                TmpMap3[SURVEY_ITEM_CODE] =
                    Profile.ProfileUserDefaultKey.TRIP_STYLE.value
                // SELF maps to "01", TOUR to "02" and OTHER to "99"; anything else becomes "01".
                TmpMap3[SURVEY_ITEM_VALUE] =
                    if (item == Type.SurveyTripStyle.SELF.value) "01" else if (item == Type.SurveyTripStyle.TOUR.value) "02" else if (item == Type.SurveyTripStyle.OTHER.value) "99" else "01"
                surveyItems.add(TmpMap3)
            }
        }

        // Because gender and age are always present, the size is at least 2 here, so the flag is
        // "1".
        val surveyItemFlag = if (surveyItems.size > 0) "1" else ""

        // SNSに関する設定
        val snsInfo = HashMap<String, Any?>()

        // コードがブランクでない場合
        if (StringUtil.isNotBlank(udefSnsCode)) {
            // Only non-blank SNS fields go into the map, so with no SNS data an empty map is sent.
            snsInfo["snsCode"] = udefSnsCode
        }

        // トークンがブランクでない場合
        if (StringUtil.isNotBlank(udefSnsToken)) {
            snsInfo["snsToken"] = udefSnsToken
        }

        // その他プロファイルがブランクでない場合
        if (StringUtil.isNotBlank(udefOtherProfile)) {
            snsInfo["otherProfile"] = udefOtherProfile
        }

        // 登録API実行
        val accessor: ApiAccessor = ApiAccessorImpl()
        Log.d(LOG_TAG, "callProfileRegister API called")
        return accessor.callProfileRegister(
            applicationId!!,
            udefNickName,
            udefMailAddress,
            locale,
            surveyItemFlag,
            surveyItems,
            snsInfo
        )
    }
}
