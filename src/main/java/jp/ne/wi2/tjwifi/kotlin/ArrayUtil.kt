/*
 * Joins string lists with "," or "/" and gives "" for an empty list; a one-element list returns
 * that element unchanged.
 */
package jp.ne.wi2.tjwifi.kotlin

class ArrayUtil {

    companion object {

        @JvmStatic
        fun toCsv(array: List<String>): String = if (array.isEmpty()) "" else array.reduce({ s1, s2 -> s1 + "," + s2 })

        @JvmStatic
        fun toPath(array: List<String>): String = if (array.isEmpty()) "" else array.reduce({ s1, s2 -> s1 + "/" + s2 })

        @JvmStatic
        fun commaSeparateStringToArray(jsonString: String): List<String> {
            // An empty input gives a list holding one "", not an empty list.
            return jsonString.split(",")
        }
    }

}
