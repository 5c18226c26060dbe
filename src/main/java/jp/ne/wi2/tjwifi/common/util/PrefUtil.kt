/*
 * Saves a list of objects in the default SharedPreferences as a string set of Gson JSON, and loads
 * it back by parsing each string into the given class.
 */
package jp.ne.wi2.tjwifi.common.util

import android.content.Context
import android.preference.PreferenceManager

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson

import org.json.JSONException

fun <T> setArrayPref(context: Context, key: String, values: List<T>) {
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    val editor = prefs.edit()
    // Values are stored as a set, so equal JSON strings collapse and order is lost. For example,
    // [a, b, a] is saved as two entries and may read back as [b, a].
    val set = HashSet<String>()
    val gson = Gson()
    for (value in values) {
        set.add(gson.toJson(value))
    }
    editor.putStringSet(key, set)
    editor.apply()
}

fun <T> getArrayPref(context: Context, key: String, valueType: Class<T>): List<T> {
    val prefs = PreferenceManager
            .getDefaultSharedPreferences(context)
    // A missing key yields an empty set, so the method returns an empty list.
    val stringSet = prefs.getStringSet(key, HashSet())
    val mapper = ObjectMapper()
    val gson = Gson()
    val ret = ArrayList<T>()
    try {
        for (json in stringSet!!) {
            val value = gson.fromJson(json, valueType)
            ret.add(value)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return ret
}
