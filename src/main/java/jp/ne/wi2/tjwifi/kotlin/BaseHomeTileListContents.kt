/*
 * Holds five mutable, non-nullable strings for one list entry, including its image path, title and
 * sponsor ID.
 */
package jp.ne.wi2.tjwifi.kotlin

class BaseHomeTileListContents(
    var imageFilePath: String,
    var browseDatetime: String,
    var contentsSummaryId: String,
    var contentsTitle: String,
    var sponsorId: String
)
