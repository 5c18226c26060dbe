/*
 * Wraps GeoHashUtils.encode for a latitude/longitude pair, passing each coordinate through
 * NumberUtil.nullToDefault first; the two overloads differ only in whether a precision is
 * forwarded.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.util.GeoHashUtils

class GeoHashUtil {
    companion object {

        @JvmStatic
        fun geohashEncode(lat:Double, lng:Double) : String {
            val lat_ = jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(lat)
            val lng_ = jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(lng)
            return GeoHashUtils.encode(lat_, lng_)
        }

        @JvmStatic
        fun geohashEncode(lat:Double, lng:Double, precision:Int) : String{
            val lat_ = jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(lat)
            val lng_ = jp.ne.wi2.tjwifi.common.util.NumberUtil.nullToDefault(lng)
            return GeoHashUtils.encode(lat_, lng_, precision)
        }
    }
}
