/*
 * Holds fixed seed rows for two category tables. There are three top-level categories, "1" to "3",
 * each named in five locale codes. There is also one contents category row for each pairing of
 * category and locale.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.data.entity.table.BigCategory
import jp.ne.wi2.tjwifi.data.entity.table.ContentsCategory

/**
 * Being an object, both lists are built once on first access and shared by every caller.
 */
object DbInitialData {

    // 初期データ

    val bigCategories: List<BigCategory> = arrayListOf(
        BigCategory("1", "en-us", "sightseeing"),
        BigCategory("1", "zh-cn", "观光"),
        BigCategory("1", "zh-tw", "觀光"),
        BigCategory("1", "ko", "관광"),
        BigCategory("1", "th", "การชมทิวทัศน์"),
        BigCategory("2", "en-us", "food"),
        BigCategory("2", "zh-cn", "餐"),
        BigCategory("2", "zh-tw", "餐"),
        BigCategory("2", "ko", "식사"),
        BigCategory("2", "th", "อาหาร"),
        BigCategory("3", "en-us", "shopping"),
        BigCategory("3", "zh-cn", "购物"),
        BigCategory("3", "zh-tw", "購物"),
        BigCategory("3", "ko", "쇼핑"),
        BigCategory("3", "th", "ช้อปปิ้ง")
    )
    /**
     * Each id is the category id times 10000 plus the locale's position 1–5, in the order en-us,
     * zh-cn, zh-tw, ko, th; for example, "20003" is category "2" in zh-tw. The second field
     * matches the first field of the bigCategories rows. The third field is empty in all 15 rows.
     */
    val contentsCategories: List<ContentsCategory> = arrayListOf(
        ContentsCategory("10001", "1", "", "en-us"),
        ContentsCategory("10002", "1", "", "zh-cn"),
        ContentsCategory("10003", "1", "", "zh-tw"),
        ContentsCategory("10004", "1", "", "ko"),
        ContentsCategory("10005", "1", "", "th"),
        ContentsCategory("20001", "2", "", "en-us"),
        ContentsCategory("20002", "2", "", "zh-cn"),
        ContentsCategory("20003", "2", "", "zh-tw"),
        ContentsCategory("20004", "2", "", "ko"),
        ContentsCategory("20005", "2", "", "th"),
        ContentsCategory("30001", "3", "", "en-us"),
        ContentsCategory("30002", "3", "", "zh-cn"),
        ContentsCategory("30003", "3", "", "zh-tw"),
        ContentsCategory("30004", "3", "", "ko"),
        ContentsCategory("30005", "3", "", "th")
    )
}
