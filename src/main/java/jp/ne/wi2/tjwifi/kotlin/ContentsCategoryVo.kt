/*
 * Plain holder for one category record: its codes and its language.
 */
package jp.ne.wi2.tjwifi.kotlin

class ContentsCategoryVo(var id: String, var categoryCode: String, var bigCategoryCode: String, var smallCategoryCode: String, var language: String)
