package com.chad.kalenderindonesia.helper

import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar

/**
 * A date in the Umm al-Qura Hijri calendar (java.time's HijrahDate, AH 1300 to 1600). Months are
 * 1-based: MONTH 1 is Muharram.
 */
class UmmAlQuraCalendar private constructor(private val date: HijrahDate) {

    /**
     * HijrahDate.of throws DateTimeException for a day that does not exist or a year outside the
     * supported range.
     */
    constructor(year: Int, month: Int, day: Int) : this(HijrahDate.of(year, month, day))

    /** The Hijri date of the calendar's Gregorian date. */
    constructor(calendar: Calendar) : this(
        HijrahDate.from(LocalDate.of(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH]))
    )

    /** YEAR, MONTH (1-based) and DAY_OF_MONTH, which is also DATE. */
    operator fun get(field: Int): Int = when (field) {
        Calendar.YEAR -> date[ChronoField.YEAR]
        Calendar.MONTH -> date[ChronoField.MONTH_OF_YEAR]
        // Calendar.DATE has the same value as DAY_OF_MONTH, so it also lands on this branch.
        Calendar.DAY_OF_MONTH -> date[ChronoField.DAY_OF_MONTH]
        else -> throw IllegalArgumentException("field $field")
    }

    /** The length of the Hijri month, for DAY_OF_MONTH. */
    fun getActualMaximum(field: Int): Int = date.lengthOfMonth()

    fun toGregorianCalendar(): Calendar {
        val gregorian = LocalDate.from(date)
        val calendar = Calendar.getInstance()
        // clear() makes the result fall at midnight instead of the current time.
        calendar.clear()
        // Back to Calendar's 0-based month.
        calendar.set(gregorian.year, gregorian.monthValue - 1, gregorian.dayOfMonth)
        return calendar
    }

    companion object {
        /** Today. */
        fun getInstance() = UmmAlQuraCalendar(Calendar.getInstance())
    }
}
