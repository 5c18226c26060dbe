/*
 * Decides whether to call the Visit Japan API, and does nothing once Profile reports that Japan
 * has been visited. For location events it picks a VisitedJapanCheckState from the last known
 * country and lets that state make the call and return the result code. Wi-Fi events go straight
 * to CallVisitJapanProcessFacadeDecorator.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.consts.Type
import jp.ne.wi2.tjwifi.service.logic.core.Profile

/**
 * VisitJapan 処理デフォルト Kotlin 実装クラス
 */
class VisitJapanFacadeDefaultImpl : VisitJapanFacade {

    /**
     * @see jp.ne.wi2.tjwifi.kotlin.VisitJapanFacade.doVisitedLocation
     */
    override fun doVisitedLocation(
            lastCountry: Type.Country?,
            isPossibleCallVisitJapanApi: Boolean,
            latitude: String,
            longitude: String): Type.ApiResultCode {

        // When Japan is already visited, no state is built and NONE is returned.
        return if(!checkVisitedJapan()) {

            // A null country selects StartupState, JAPAN selects LastTimeInJapanState, and any
            // other country selects LastTimeInOverseasState, the only state that receives
            // isPossibleCallVisitJapanApi.
            val state: VisitedJapanCheckState = if(lastCountry == null) StartupState()
            else {
                if(lastCountry == Type.Country.JAPAN) LastTimeInJapanState()
                else LastTimeInOverseasState(isPossibleCallVisitJapanApi)
            }

            state.callVisitJapanApi(latitude, longitude)

        } else Type.ApiResultCode.NONE
    }

    /**
     * @see jp.ne.wi2.tjwifi.kotlin.VisitJapanFacade.doVisitedWifi
     */
    override fun doVisitedWifi() {
        // There is no country or location check here, only the visited flag.
        if(!checkVisitedJapan()) CallVisitJapanProcessFacadeDecorator().callWifiApi()
    }

    /**
     * Japan訪問判定
     * @return Japan訪問済み true: 訪問済み, false: 未訪問
     */
    private fun checkVisitedJapan() = Profile.isVisitedJapan()
}
