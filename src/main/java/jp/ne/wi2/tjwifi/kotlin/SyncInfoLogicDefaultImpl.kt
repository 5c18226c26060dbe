package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.background.service.BackgroundService
import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.common.log.Log
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil
import jp.ne.wi2.tjwifi.common.util.NumberUtil
import jp.ne.wi2.tjwifi.common.util.StringUtil
import jp.ne.wi2.tjwifi.service.logic.account.AccountLogic
import jp.ne.wi2.tjwifi.service.logic.account.impl.AccountLogicImpl
import jp.ne.wi2.tjwifi.service.logic.api.ApiAccessor
import jp.ne.wi2.tjwifi.service.logic.api.impl.ApiAccessorImpl
import jp.ne.wi2.tjwifi.service.logic.core.Profile
import jp.ne.wi2.tjwifi.service.logic.vo.api.LandmarkVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.MapVo
import jp.ne.wi2.tjwifi.service.logic.vo.api.PrefectureVo
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapFileVo
import jp.ne.wi2.tjwifi.service.logic.vo.wifimap.WifiMapPlaceVo
import jp.ne.wi2.tjwifi.service.logic.wifimap.WifiMapLogic
import jp.ne.wi2.tjwifi.service.logic.wifimap.impl.WifiMapLogicImpl

@Suppress("unused")
class SyncInfoLogicDefaultImpl : SyncInfoLogic {

    private val apiAccessor: ApiAccessor = ApiAccessorImpl()
    private val accountLogic: AccountLogic = AccountLogicImpl()

    /**
     * 同期処理を実行します([Profile.setExtensionAreaDisplayInterval]が更新されます)。
     *
     * @param isNeedDateCheck 更新間隔を検討し、更新の必要が無ければ処理を行わない場合true
     * @param isNeedGetAllData 全データ取得フラグ
     * @return 同期処理の結果
     */
    override fun syncInfo(isNeedDateCheck: Boolean, isNeedGetAllData: Boolean): String {
        // The two-argument form always applies updates, so Profile.setExtensionAreaDisplayInterval
        // is updated on success.
        return syncInfo(isNeedDateCheck, isNeedGetAllData, true)
    }

    /**
     * 同期処理を実行します。
     *
     * @param isNeedDateCheck 更新間隔を検討し、更新の必要が無ければ処理を行わない場合true
     * @param isNeedGetAllData 全データ取得フラグ
     * @param modifyFlag 更新フラグ
     * @return 同期処理の結果
     */
    override fun syncInfo(isNeedDateCheck: Boolean, isNeedGetAllData: Boolean, modifyFlag: Boolean): String {

        // [接続確認]配信情報同期時
        if (!BackgroundService.isInternetConnected()) {
            // Returns before the profile is read, so an offline call changes no stored state.
            return Type.ApiResultCode.NETWORK_ERROR.value
        }

        // [プロファイル情報確認]配信情報同期処理

        // 更新日時取得
        val lastUpdateDate = Profile.getUdefLastUpdateDate()
        // 更新間隔チェックが必要であれば差分時間が24時間以内であれば更新しない
        if (isNeedDateCheck && NumberUtil.toLong(lastUpdateDate) + 86400000 > DateUtil.getTime()) {
            return Type.ApiResultCode.SUCCESS.value
        }

        // An empty request asks for all data; otherwise only data changed since the last update
        // date is requested.
        var request = ""
        // 全データが必要ないケースで更新日時があれば、更新日以降のデータを取得
        if (!isNeedGetAllData && !StringUtil.isBlank(lastUpdateDate)) {
            request = DateUtil.timeStringToDateString(lastUpdateDate, "yyyy/MM/dd HH:mm:ss")
        }
        // Throws if applicationId is null.
        var response = apiAccessor.callSyncInfo(ApplicationIdUtil.getApplicationId()!!, LocaleUtil.getLocale(), request)
        if (Type.ApiResultCode.SUCCESS.value == response.resultCode) {

            // With modifyFlag false, Wi-Fi auth, the Wi2 config and the flush still run, but maps,
            // messages, history settings, the extension-area intervals and the last update date
            // are left as they are, so the 24-hour check is not reset.
            if (modifyFlag) {

                // [データ保存処理]ユーザー情報保存（取得できた場合のみ）
                response.userInfo?.let { user ->
                    // アカウント状態を保存
                    if (StringUtil.isNotBlank(user.statusCode)) {
                        // Only a non-blank status code overwrites the stored account status.
                        Profile.setUdefAccountStatus(user.statusCode!!)
                    }
                }

                val wifiMapLogic: WifiMapLogic = WifiMapLogicImpl()

                //・[データ保存処理]WiFiスポットマップ（ランドマーク・都道府県）情報保存
                val placeList = ArrayList<WifiMapPlaceVo>()
                // A null list from the server is treated as empty, so the loops below simply add
                // nothing.
                val landmarkList: List<LandmarkVo> = response.mapDownloadInfo.landmarks?:ArrayList<LandmarkVo>()
                val prefectureList: List<PrefectureVo> = response.mapDownloadInfo.prefectures?:ArrayList<PrefectureVo>()
                val mapsList:List<MapVo> = response.mapDownloadInfo.maps?:ArrayList<MapVo>()
                for (landmark in landmarkList) {
                    placeList.add(WifiMapPlaceVo(
                        landmark.mapId,
                        landmark.placeName,
                        "1",
                        landmark.icon,
                        "",
                        landmark.lat.toString(),
                        landmark.lng.toString(),
                        landmark.displayOrder.toString()))
                }
                for (prefecture in prefectureList) {
                    placeList.add(WifiMapPlaceVo(
                        prefecture.mapId,
                        prefecture.placeName,
                        "0",
                        "",
                        "",
                        prefecture.lat.toString(),
                        prefecture.lng.toString(),
                        prefecture.displayOrder.toString()))
                }
                // Called even when both lists are empty.
                wifiMapLogic.registerPlaces(placeList)
                //・[データ保存処理]WiFiスポットマップファイルリスト情報保存
                val mapFileList = ArrayList<WifiMapFileVo>()
                for (map in mapsList) {
                    mapFileList.add(WifiMapFileVo(
                        map.mapId,
                        map.fileSize.toString(),
                        null,
                        null,
                        "0",
                        map.landmarks))
                }
                // Called even when the map list is empty.
                wifiMapLogic.registerFiles(mapFileList)

                //・[データ保存処理]配信メッセージ情報保存
                val msgLogic: MessageLogic = MessageLogicDefaultImpl()
                for (message in response.messageInfo) {
                    for (messageLang in message.messageLangInfo) {
                        // One call per message and language pair, so a message with three
                        // languages is saved three times.
                        msgLogic.modifyMessage(message.messageId, messageLang.message, messageLang.langCode)
                    }
                }

                // 履歴ログ制御情報の保存
                val historyLogControlInfo = response.historyLogControlInfo
                if (historyLogControlInfo.isNotEmpty()) {
                    // Built fresh on every sync and filled only with values that pass their range
                    // check, so an out-of-range or missing key is dropped rather than clamped.
                    val historyTmpUdefProps = HashMap<String, Int>()
                    // 履歴採取チェック間隔
                    if (historyLogControlInfo.containsKey(Profile.HistoryLogSetting.CHECK_CYCLE_MINUTES.value) &&
                        StringUtil.isNotBlank(historyLogControlInfo[Profile.HistoryLogSetting.CHECK_CYCLE_MINUTES.value])) {
                        // A non-numeric value makes toInt throw NumberFormatException, which is
                        // not caught here.
                        val tmpCheckCycleMinutes = historyLogControlInfo[Profile.HistoryLogSetting.CHECK_CYCLE_MINUTES.value]!!.toInt()
                        // 10～1440まで使う(分単位)
                        if (10 <= tmpCheckCycleMinutes && tmpCheckCycleMinutes <= 1440) {
                            Log.d(3.toString(), "HistoryLogSetting.CHECK_CYCLE_MINUTES is rewritten from ${historyTmpUdefProps[Profile.HistoryLogSetting.CHECK_CYCLE_MINUTES.value]} to $tmpCheckCycleMinutes")
                            historyTmpUdefProps[Profile.HistoryLogSetting.CHECK_CYCLE_MINUTES.value] = tmpCheckCycleMinutes
                        }
                    }
                    // フォアグランド接続時(Wi-Fi)の送信制限
                    if (historyLogControlInfo.containsKey(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND.value) &&
                        StringUtil.isNotBlank(historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND.value])) {
                        val tmpSendLimitPerTimesForWiFiForeground = historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND.value]!!.toInt()
                        // 0～5000まで使う(回単位)
                        // 0:送信しない
                        // 5000:実質開放(実質無制限)
                        if (tmpSendLimitPerTimesForWiFiForeground in 0..5000) {
                            Log.d(3.toString(), "HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND is rewritten from ${historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND.value]} to $tmpSendLimitPerTimesForWiFiForeground")
                            historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_FOREGROUND.value] = tmpSendLimitPerTimesForWiFiForeground
                        }
                    }
                    // バックグランド接続時(Wi-Fi)の送信制限
                    if (historyLogControlInfo.containsKey(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND.value) &&
                        StringUtil.isNotBlank(historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND.value])) {
                        val tmpSendLimitPerTimesForWiFiBackground = historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND.value]!!.toInt()
                        // 0～5000まで使う(回単位)
                        // 0:送信しない
                        // 5000:実質開放(実質無制限)
                        if (tmpSendLimitPerTimesForWiFiBackground >= 0 && tmpSendLimitPerTimesForWiFiBackground <= 5000) {
                            Log.d(3.toString(), "HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND is rewritten from ${historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND.value]} to $tmpSendLimitPerTimesForWiFiBackground")
                            historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_WIFI_BACKGROUND.value] = tmpSendLimitPerTimesForWiFiBackground
                        }
                    }
                    // フォアグランド接続時(携帯網)の送信制限
                    if (historyLogControlInfo.containsKey(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND.value) &&
                        StringUtil.isNotBlank(historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND.value])) {
                        val tmpSendLimitPerTimesForCellularForeground = historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND.value]!!.toInt()
                        // 0～5000まで使う(回単位)
                        // 0:送信しない
                        // 5000:実質開放(実質無制限)
                        if (tmpSendLimitPerTimesForCellularForeground >= 0 && tmpSendLimitPerTimesForCellularForeground <= 5000) {
                            Log.d(3.toString(), "HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND is rewritten from ${historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND.value]} to $tmpSendLimitPerTimesForCellularForeground")
                            historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_FOREGROUND.value] = tmpSendLimitPerTimesForCellularForeground
                        }
                    }
                    // バックグランド接続時(携帯網)の送信制限
                    if (historyLogControlInfo.containsKey(Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND.value) &&
                        StringUtil.isNotBlank(historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND.value])) {
                        val tmpSendLimitPerTimesForCellularBackground = historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND.value]!!.toInt()
                        // 0～5000まで使う(回単位)
                        // 0:送信しない
                        // 5000:実質開放(実質無制限)
                        if (tmpSendLimitPerTimesForCellularBackground >= 0 && tmpSendLimitPerTimesForCellularBackground <= 5000) {
                            Log.d(3.toString(), "HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND is rewritten from ${historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND.value]} to $tmpSendLimitPerTimesForCellularBackground")
                            historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_TIMES_FOR_CELLULAR_BACKGROUND.value] = tmpSendLimitPerTimesForCellularBackground
                        }
                    }
                    // 1日の送信制限(Wi-Fi)
                    if (historyLogControlInfo.containsKey(Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI.value) &&
                        StringUtil.isNotBlank(historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI.value])) {
                        val tmpSendLimitPerDaysForWifi = historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI.value]!!.toInt()
                        // -1～5000まで使う(回単位)
                        // -1:送信制限なし
                        // 0:送信しない
                        // 5000:実質開放(実質無制限)
                        if (tmpSendLimitPerDaysForWifi >= -1 && tmpSendLimitPerDaysForWifi <= 5000) {
                            Log.d(3.toString(), "HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI is rewritten from ${historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI.value]} to $tmpSendLimitPerDaysForWifi")
                            historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_WIFI.value] = tmpSendLimitPerDaysForWifi
                        }
                    }
                    // 1日の送信制限(携帯網)
                    if (historyLogControlInfo.containsKey(Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR.value) &&
                        StringUtil.isNotBlank(historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR.value])) {
                        val tmpSendLimitPerDaysForCellular = historyLogControlInfo[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR.value]!!.toInt()
                        // -1～5000まで使う(回単位)
                        // -1:送信制限なし
                        // 0:送信しない
                        // 5000:実質開放(実質無制限)
                        if (tmpSendLimitPerDaysForCellular >= -1 && tmpSendLimitPerDaysForCellular <= 5000) {
                            Log.d(3.toString(), "HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR is rewritten from ${historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR.value]} to $tmpSendLimitPerDaysForCellular")
                            historyTmpUdefProps[Profile.HistoryLogSetting.SEND_LIMIT_PER_DAYS_FOR_CELLULAR.value] = tmpSendLimitPerDaysForCellular
                        }
                    }
                    // Reached only when the server sent at least one entry; an empty map leaves
                    // the stored history settings untouched.
                    Profile.setHistoryLogControlList(historyTmpUdefProps)
                }
            }

            // Wi-Fi auth registration and Wi2 setup run on every successful sync, whatever
            // modifyFlag is.
            val wifiAuthLogic: WifiAuthLogic = WifiAuthLogicImpl()
            //・[Wi-Fi認証情報登録処理]Wi-Fi認証情報登録
            wifiAuthLogic.registerWifiAuth(response.wifiAuthInfo)

            // Wi2 Wi-Fi設定
            val settingFacade: SettingFacade = SettingFacadeDefaultImpl()
            settingFacade.setupWi2WifiConfig()

            // 拡張エリア接続情報関連項目の更新
            if (modifyFlag) {
                Profile.setExtentionAreaWifiConnectNoticeInterval(response.extensionAreaNoticeInterval)
                Profile.setExtensionAreaDisplayInterval(response.extensionDisplayInterval)
                // Written only after a successful response with modifyFlag set, so a failed or
                // read-only sync makes the next date-checked call try again.
                Profile.setUdefLastUpdateDate(DateUtil.timeString)
            }

            // 設定反映
            Profile.flush()
            return response.resultCode
        }
        // On any non-success code nothing is saved and the server's code is passed through
        // unchanged.
        return response.resultCode
    }
}
