/*
 * Pairs the timeline items with the total timeline count, kept as a string.
 */
package jp.ne.wi2.tjwifi.kotlin

class TimelineResultDataDto(val timelines:List<TimelineDataDto>, // timelineデータ
                            val allCount:String // 全タイムライン件数
)
