package jp.ne.wi2.tjwifi.kotlin

import java.util.Date

/**
 * 履歴ログロジック
 */
interface HistoryLogLogic {

    /**
     * 履歴ログを取得する
     *
     * @param limit 取得する上限
     * @return 履歴ログVOリスト
     */
    fun get(limit: String): List<HistoryLogVo>

    /**
     * 履歴ログを取得登録する。
     *
     * @param vo 履歴ログVO
     * @return 履歴ログVO
     */
    fun registerActionHistory(vo: HistoryLogVo): HistoryLogVo?

    /**
     * 履歴ログを登録する。
     *
     * @param list 履歴ログVOリスト
     * @return 登録件数
     */
    fun registerActionHistory(list: List<HistoryLogVo>): Int

    /**
     * 履歴ログ削除
     *
     * @param id 履歴ID
     * @return 削除件数
     */
    fun removeOldById(id: String): Int

    /**
     * アクション履歴初回優先
     *
     * @return アクション履歴初回優先
     */
    fun registerFirstTime(): HistoryLogVo?

    /**
     * アクション履歴アクティブ時間
     *
     * @return アクション履歴アクティブ時間
     */
    fun registerActiveTime(activeDate: Date): HistoryLogVo?

    /**
     * アクション履歴アカウント情報
     *
     * @return アクション履歴アカウント情報
     */
    fun registerUserInfo(): HistoryLogVo?

    /**
     * アクション履歴位置情報
     *
     * @return アクション履歴位置情報
     */
    fun registerLocation(): HistoryLogVo?

    fun registerLocation(lat: Double, lng: Double): HistoryLogVo?

    /**
     * アクション履歴タッチ履歴
     *
     * @return アクション履歴タッチ履歴
     */
    fun registerAcquire(): HistoryLogVo?

    /**
     * アクション履歴タッチ履歴
     *
     * @return アクション履歴タッチ履歴
     */
    fun registerAcquire(acquiredDatetimeInLong: Long): HistoryLogVo?

    /**
     * アクション履歴タッチ履歴
     *
     * @return アクション履歴タッチ履歴
     */
    fun registerReacquire(): HistoryLogVo?

    /**
     * アクション履歴タッチ履歴
     *
     * @return アクション履歴タッチ履歴
     */
    fun registerReacquire(reacquiredDatetimeInLong: Long): HistoryLogVo?

    /**
     * アクション履歴プッシュ受信
     *
     * @return アクション履歴プッシュ受信
     */
    fun registerReceivePushContents(recommendId: String): HistoryLogVo?

    /**
     * アクション履歴プル受信
     *
     * @return アクション履歴プル受信
     */
    fun registerReceivePullContents(recommendId: String, sponsorId: String, contentsId: String): HistoryLogVo?

    /**
     * アクション履歴詳細情報
     *
     * @return アクション履歴詳細情報
     */
    fun registerClickMoreInfo(recommendId: String, sponsorId: String, contentsId: String): HistoryLogVo?

    /**
     * アクション履歴コンテンツ閲覧
     */
    fun registerReadContents(recommendId: String, sponsorId: String, contentsId: String,
                             deliveryTypeName: String, deliveryLanguage: String, viewTitle: String,
                             firstOpen: Boolean): HistoryLogVo?

    /**
     * アクション履歴お気に入り登録
     */
    fun registerFavoriteRegister(sponsorId: String, contentsId: String, venueId: String): HistoryLogVo?

    /**
     * アクション履歴お気に入り解除
     */
    fun registerFavoriteRemove(sponsorId: String, contentsId: String, venueId: String): HistoryLogVo?

    /**
     * アクション履歴 Web API（認可）成功
     */
    fun registerWebApiAuth(ssid: String, ipAddress: String, startUseTime: String): HistoryLogVo?

    /**
     * アクション履歴 Web API（認可）失敗
     */
    fun registerWebApiAuthError(ssid: String, ipAddress: String, errorMessage: String, errorTime: String): HistoryLogVo?


}
