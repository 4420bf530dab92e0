package com.chad.kalenderindonesia.models

import com.chad.kalenderindonesia.helper.Utils
import java.util.Calendar

/**
 * A Gregorian date with a 0-based month, like Calendar.MONTH; free is true on a holiday.
 */
class CalendarDate(val day: Int, val month: Int, val year: Int, val free: Boolean) {

    val dayOfWeek: Int
        get() {
            val calendar = Calendar.getInstance()
            // Calendar is lenient, so an overflowing day rolls into the next month; the time of
            // day stays the current one but is not read.
            calendar.set(year, month, day)
            return calendar.get(Calendar.DAY_OF_WEEK)
        }

    fun monthToStringName(): String = Utils.monthToString(month)
}
