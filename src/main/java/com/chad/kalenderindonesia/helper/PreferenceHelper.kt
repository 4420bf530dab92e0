/*
 * Reads and writes typed values in the private "kalender" preferences. Other screens key them by
 * date with a 0-based month, e.g. "17/7/2025" for a holiday, "alarm_17/7/2025" and
 * "color_17/7/2025".
 */
package com.chad.kalenderindonesia.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences by key. A missing key reads false, 0, 0 and null.
 */
class PreferenceHelper(context: Context?) {

    /**
     * A null context throws here, when the helper is made.
     */
    private val preferences: SharedPreferences =
        context!!.getSharedPreferences("kalender", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    /**
     * apply() writes to disk in the background; the new value can be read back from the
     * preferences at once.
     */
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getLong(key: String): Long = preferences.getLong(key, 0)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
