/*
 * Carries a ranking update result as two flags plus a termDivision string list, all fixed at
 * construction.
 */
package jp.ne.wi2.tjwifi.kotlin

class RankingUpdateResultDto {

    val result: Boolean

    val update: Boolean

    val termDivision: MutableList<String>

    constructor(result: Boolean, update: Boolean, termDivision: MutableList<String>) {
        this.result = result
        this.update = update
        this.termDivision = termDivision
    }
}
