package jp.ne.wi2.tjwifi.kotlin

/**
 * BaseTipsListContents
 *
 * コンテンツ一覧取得のルートオブジェクトのContentsの基底構造体
 *
 */
class BaseTipsListContents(

        /** ID */
        var id: String,

        /** 名前 */
        var name: String,

        /** タイトル */
        var title: String,

        /** アイコン画像URL */
        var iconImageUrl: String,

        /** アイコンファイルパス */
        var iconFilePath: String,

        /** 説明 */
        var description: String,

        /** ターゲットkbn */
        var targetKbn: String,

        /** URL */
        var url: String,

        /** ビューkbn */
        var viewKbn: String
)
