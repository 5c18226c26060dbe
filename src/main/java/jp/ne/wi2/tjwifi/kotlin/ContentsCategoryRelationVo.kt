/*
 * Plain holder linking one contents summary id to a category code.
 */
package jp.ne.wi2.tjwifi.kotlin

class ContentsCategoryRelationVo(var id: String, var contentsSummaryId: String, var categoryCode: String)
