package jp.ne.wi2.tjwifi.kotlin

/**
 * Read entry point for the new-arrivals timeline. getTimelineData takes its limit as a string, and
 * its result carries the count as a string too. The list getters take Int. getLocation may return
 * null, so callers must handle a missing location.
 */
interface TimelineFacade {

    /**
     * 新着タイムライン一覧の各種情報を取得する
     *
     * @param id 取得開始のタイムラインID
     * @param limit 取得件数の文字列
     * @return タイムラインリストやカウントデータを返す（TimelineResultDataDTO型で返ってくる）
     */
    fun getTimelineData(id:String?, limit:String): TimelineResultDataDto

    /**
     * 新着タイムライン一覧を件数を指定して取得する
     *
     * @param countLimit 取得件数
     * @return タイムライン情報リストを返す（List<BaseListContents>型で返ってくる）
     */
    fun getCheckInCandidateList(countLimit: Int):List<BaseListContents>

    /**
     * 新着タイムライン一覧を取得する
     *
     * @return タイムライン情報リストを返す（List<BaseListContents>型で返ってくる）
     */
    fun getCheckInCandidateList():List<BaseListContents>

    /**
     * 新着タイムライン一覧のうち、offset番目以後を取得する
     *
     * @param offset offsetセットする位置
     * @return タイムライン情報リストを返す（List<BaseListContents>型で返ってくる）
     */
    fun getCheckInCandidateListOffset(offset:Int):List<BaseListContents>

    /**
     * 新着タイムライン一覧で現在表示されているもの以外をすべてとってくる
     *
     * @return タイムラインのチェックイン候補だけを抜き出して配信IDの配列で返す
     */
    fun getAllCheckInCandidateDeliveryContentsIds(): List<String>

    /**
     * 新着タイムライン一覧の件数を取得する
     *
     * @return タイムラインの全配信IDのカウントを取得してIntで返す
     */
    fun getCheckInAllContentsCount():Int


    /**
     * 配信単位ごとのID情報を取得する
     *
     * @return 配信単位のID一覧が入ったTimelineDeliveryUnitIdsDtoを返す
     */
    fun getIdsAtDeliveryUnit(deliveryUnitId: String): TimelineDeliveryUnitIdsDto

    /**
     * ユーザの位置情報を取得する
     *
     * @return ユーザの位置情報が入ったlocationDTOを返す
     */
    fun getLocation(lat:Double, lng:Double): LocationDto?
}
