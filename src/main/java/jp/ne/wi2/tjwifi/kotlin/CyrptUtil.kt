/*
 * Passes resource lookup, encryption, decryption and MD5 hashing straight through to CryptUtil,
 * returning its results unchanged.
 */
package jp.ne.wi2.tjwifi.kotlin

import jp.ne.wi2.tjwifi.common.util.CryptUtil

class CyrptUtil {
    companion object {
        @JvmStatic
        fun getResourceValue(resourceId: Int): String {
            return CryptUtil.getResourceValue(resourceId)
        }

        @JvmStatic
        fun encrypt(s: String): String {
            return CryptUtil.encrypt(s)
        }

        @JvmStatic
        fun decrypt(s: String): String {
            return CryptUtil.decrypt(s)
        }

        @JvmStatic
        fun md5(s: String): String {
            return CryptUtil.md5(s)
        }
    }
}
