package jp.ne.wi2.tjwifi.kotlin

import java.util.ArrayList

import jp.ne.wi2.tjwifi.service.logic.vo.wifi.WifiConnectionHistoryMigrateVo

/**
 * マイグレーションロジック
 */
interface MigrateLogic {

    /**
     * 旧バージョンのコンテンツデータ (TABLE_CONTENTS, TABLE_CONTENTS_JSON, TABLE_CONTENTS_SUMMARY)
     * が1件以上存在するかどうかを判定する。
     *
     * @return boolean
     * true ... 存在する
     * false ... 存在しない
     */
    fun isExistsContents() : Boolean
    /**
     * 旧バージョンのコンテンツデータ (TABLE_CONTENTS, TABLE_CONTENTS_JSON, TABLE_CONTENTS_SUMMARY)
     * のうちnullのデータを削除する。
     */
    fun deleteGarbageTables()
    /**
     * 旧バージョンのコンテンツデータ (TABLE_CONTENTS, TABLE_CONTENTS_JSON, TABLE_CONTENTS_SUMMARY)
     * のうち、デフォルトデータを削除する。
     *
     * @return boolean
     * true ... 成功
     * false ... 失敗
     */
    fun deleteDefaultContents() : Boolean
    /**
     * 旧バージョンのコンテンツデータ (TABLE_CONTENTS, TABLE_CONTENTS_JSON, TABLE_CONTENTS_SUMMARY)
     * のうちプレミアム初期コンテンツを削除する。
     *
     * @return boolean
     * true ... 成功
     * false ... 失敗
     */
    fun deletePremiumInitContents() : Boolean
    /**
     * 保険コンテンツの配信日時を更新する。
     */
    fun updateDeliveryDateTimeForHokenContents()
    /**
     * 旧バージョンのコンテンツ種別が1件以上存在するかどうかを判定する。
     *
     * @return boolean
     * true ... 存在する
     * false ... 存在しない
     */
    fun isExistsContentsType() : Boolean
    /**
     * 旧バージョンのコンテンツフォルダが1件以上存在するかどうかを判定する。
     *
     * @return boolean
     * true ... 存在する
     * false ... 存在しない
     */
    fun isExistsContentsFolder() : Boolean
    /**
     * 旧バージョンのコンテンツカテゴリが1件以上存在するかどうかを判定する。
     *
     * @return boolean
     * true ... 存在する
     * false ... 存在しない
     */
    fun isExistsContentsCategory() : Boolean
    /**
     * コンテンツサマリーテーブルのIDの上限
     */
    fun getMaxContentsSummaryId() : Int

    /**
     * コンテンツマイグレート開始
     */
    fun migrateTo2_4()

    /**
     * コンテンツマイグレート開始(3.2 -> 3.2上位version用)
     */
    fun migrateFrom3_2(): ArrayList<WifiConnectionHistoryMigrateVo>

    /**
     * フォルダIDとフォルダ名を取得
     */
    fun getContentsFolderIdNameMap() : Map<String, String>

    /**
     * コンテンツ配信IDとコンテンツ種別名を取得
     */
    fun getContentsTypeNameIdMap() : Map<String, String>

    /**
     * 配信済みコンテンツテーブルのIDの上限
     */
    fun getMaxDeliveryContentsId() : Int

    /**
     * アクション履歴テーブルのIDの上限
     */
    fun getMaxActionHistoryId() : Int

    /**
     * 旧バージョンのタイムライン (TABLE_TIMELINE) を取得する。
     */
    fun getOldVersionTimeline() : List<Map<String, String>>

    /**
     * 旧バージョンのタイムラインスポット連動情報 (TABLE_TIMELINE_VENUE_RELATION) を取得する。
     */
    fun getOldVersionTimelineRelationForVenue() : Map<String, Map<String, String>>

    /**
     * 旧バージョンのタイムラインコンテンツ連動情報 (TABLE_TIMELINE_CONTENTS_RELATION) を取得する。
     */
    fun getOldVersionTimelineRelationForContents() : Map<String, Map<String, String>>

    /**
     * 旧バージョンのレコメンドスポット情報 (TABLE_RECOMMEND_VENUE) を取得する。
     */
    fun getOldVersionRecommendationInfo() : List<Map<String, String>>

    /**
     * 旧バージョンのレコメンドオフラインクーポン情報 (TABLE_RECOMMEND_OFFLINE) を取得する。
     */
    fun getOldVersionOfflineRecommendationInfo() : List<Map<String, String>>

    /**
     * 旧バージョンの履歴ログを取得する。
     */
    fun getOldVersionHistoryLog(): List<HistoryLogVo>

    /**
     * マイグレーションが必要かどうかを判定する。
     */
    fun isMigrate() : Boolean

    /** 初回インストール判定
     *
     * @return true 存在する false 存在しない
     */
    fun isFirstInstall(): Boolean

    /**
     * offline push関連のテーブルをドロップする
     */
    fun dropOfflinePushTable()

    /**
     * 古いバージョンのデータベースファイルをドロップする。
     */
    fun dropOldVersionDb()
}
