package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.service.logic.vo.api.WifiAuthInfoVo

/**
 * Wi-Fi 接続判別ロジック インターフェース
 */
interface WifiAuthLogic {

    /** 同意出来る状態か true: 出来る, false: 出来ない */
    fun getIsNotice(): Boolean
    /** 同意が必要か true: 必要, false: 不要 */
    fun getNeedConsent(): Boolean

    /**
     * IP 登録済み情報の有無を確認し、無い場合は情報を登録する<br/>
     * ・有り：何もしない<br/>
     * ・無し：IP登録する<br/>
     * ・IP登録に失敗した場合は、出口IPアドレス取得/IP登録をリトライする<br/>
     * ・多重呼び出しが来ても、片方の処理が終われば、もう片方は待ちが解除される処理とする<br/>
     * ・キューイングはしない
     * @param vo Wi-Fi 認証情報
     */
    fun registerWifiAuth(vo: WifiAuthInfoVo)

    /**
     * 同意通知済みフラグを設定する
     * @param isNotice 同意通知済み true: 設定する, false: 設定しない
     */
    fun setNoticeFlag(isNotice: Boolean)

    /**
     * Wi-Fi 接続用 IP アドレス テーブル更新処理<br/>
     * ・利用規約チェック<br/>
     * ・未同意：何もしない<br/>
     * ・同意済：後続処理実行<br/>
     * ・認証済みIPテーブルバージョンチェック<br/>
     * ・未格納IPアドレスが無い：何もしない<br/>
     * ・未格納IPアドレスが有る：登録処理へ<br/>
     */
    fun updateWifiAuth()
}
