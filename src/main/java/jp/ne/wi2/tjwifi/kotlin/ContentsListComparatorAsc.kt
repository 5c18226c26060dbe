/*
 * Orders pairs by their Double second element, so sorting puts the smallest values first.
 */
package jp.ne.wi2.tjwifi.kotlin

/*
    ペアの第二要素の昇順にソート
 */
class ContentsListComparatorAsc: Comparator<Pair<NearByContentsListVo, Double>> {
    override fun compare(s1: Pair<NearByContentsListVo, Double>, s2: Pair<NearByContentsListVo, Double>): Int {
        if (s1.second > s2.second) return 1
        // Equal values return 0, so a stable sort keeps their input order.
        if (s1.second == s2.second) return 0
        return -1
    }
}
