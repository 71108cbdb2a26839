// Stand-in for the maker's base library com.cssq.base (not served): its key-value store sits on
// MMKV, whose native library does not load on the JVM, so this one keeps SharedPreferences of
// Utils.getApp().
package com.cssq.base.util

import android.content.Context
import android.content.SharedPreferences

/** Key-value store for String, Int and Boolean values. */
object MMKVUtil {

    private val prefs: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    /** Stores [value] under [key]. */
    fun save(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("MMKVUtil cannot store ${value.javaClass.name}")
        }
        editor.apply()
    }

    /** The value under [key] as the type of [defaultValue], or [defaultValue] when none is stored. */
    fun get(key: String, defaultValue: Any): Any? = when (defaultValue) {
        is String -> prefs.getString(key, defaultValue)
        is Int -> prefs.getInt(key, defaultValue)
        is Boolean -> prefs.getBoolean(key, defaultValue)
        else -> throw IllegalArgumentException("MMKVUtil cannot read ${defaultValue.javaClass.name}")
    }
}
