package jp.ne.wi2.tjwifi.kotlin

/**
 * 配信単位のID群を表すDTOクラス
 */
class TimelineDeliveryUnitIdsDto (
        val deliveryContentsIds: List<String>,
        val sponsorIds: List<String>,
        val contentsIds: List<String>,
        val recommendIds: List<String>)
{

}
