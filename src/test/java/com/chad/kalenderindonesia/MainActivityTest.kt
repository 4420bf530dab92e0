/*
 * Drives the main calendar screen through the shared AppTest helpers and checks what it shows and
 * what it starts. The checks cover the headers, the day grid's text and colours, the list of
 * holidays and notes, and the intents fired from a day cell, the arrows and the menu.
 * MainPresenter is also exercised on its own. Its results depend on App's static fields (year,
 * month, eventAlarm), which the tests set or read directly, so the value of App.year decides which
 * entries getCalendar returns.
 */
package com.chad.kalenderindonesia

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.chad.kalenderindonesia.feature.add_alarm.AddAlarmActivity
import com.chad.kalenderindonesia.feature.converter.ConverterActivity
import com.chad.kalenderindonesia.feature.main.MainPresenter
import com.chad.kalenderindonesia.helper.PreferenceHelper
import com.chad.kalenderindonesia.models.EventAlarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class MainActivityTest : AppTest() {

    @Test
    fun showsStepsAndOpensTheMonth() {
        val main = startMain()
        val now = Calendar.getInstance()
        // App.month follows Calendar's zero-based months.
        assertEquals(now[Calendar.MONTH], App.month)
        assertEquals(now[Calendar.YEAR], App.year)

        // Month 7 is zero-based, so this shows August 2025, and App.appMonth keeps that same 7.
        stepTo(main, 7, 2025)
        assertEquals(7, App.appMonth)
        assertEquals("Agustus 2025", main.findViewById<TextView>(R.id.tvMonthMasehi).text.toString())
        assertEquals("Shafar - Rabiul Awal 1447", main.findViewById<TextView>(R.id.tvMonthHijriah).text.toString())
        val weeks = weeks(main)
        assertEquals(listOf("Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"), weeks[0].map { it.text.toString() })
        // 1 August 2025 is a Friday, 7 Safar 1447, Kliwon
        assertEquals(listOf("", "", "", "", "", "1\n٧\nKliwon", "2\n٨\nLegi"), weeks[1].map { it.text.toString() })
        // A cell reads Gregorian day, Hijri day in Arabic-Indic digits, then the pasaran: 1 August
        // is 7 Safar, so the 17th is 7 + 16 = 23.
        assertEquals("17\n٢٣\nLegi", cell(main, 17).text.toString())
        assertEquals(Color.RED, cell(main, 17).currentTextColor)
        // 1 August is a Friday, so the 3rd is a Sunday and is drawn red; the 4th, a Monday, stays
        // black.
        assertEquals(Color.RED, cell(main, 3).currentTextColor)
        assertEquals(Color.BLACK, cell(main, 4).currentTextColor)
        // single() also asserts that August has exactly one listed entry.
        val holiday = listRows(main).single()
        assertEquals("17 : Hari Proklamasi Kemerdekaan RI", holiday.text.toString())
        assertEquals(Color.RED, holiday.currentTextColor)

        // Tapping day 16 asks for a result with request code 1 and passes the zero-based month 7.
        // The isfree extra defaults to true here, so reading false proves it was set explicitly.
        cell(main, 16).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(AddAlarmActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.requestCode)
        assertEquals(16, started.intent.getIntExtra("day", 0))
        assertEquals(7, started.intent.getIntExtra("month", 0))
        assertEquals(2025, started.intent.getIntExtra("year", 0))
        assertFalse(started.intent.getBooleanExtra("isfree", true))

        stepTo(main, 0, 2026)
        assertEquals("Januari 2026", main.findViewById<TextView>(R.id.tvMonthMasehi).text.toString())
        // The left arrow crosses the year boundary backwards, from January 2026 to December 2025.
        main.findViewById<android.view.View>(R.id.activity_main_pager_button_left_arrow).performClick()
        idle()
        assertEquals("Desember 2025", main.findViewById<TextView>(R.id.tvMonthMasehi).text.toString())
        assertEquals(listOf("24 : Malam Natal", "25 : Hari Raya Natal", "31 : Malam Tahun Baru"), listRows(main).map { it.text.toString() })
        // Unlike the August holiday row, this December row is drawn black.
        assertEquals(Color.BLACK, listRows(main)[0].currentTextColor)

        shadowOf(main).clickMenuItem(1)
        assertEquals(ConverterActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun getCalendarKeepsTheEntriesOfThatMonthAndOfAppYear() {
        // Entry names are "day:month:year:off:title" with zero-based months, so 7 is August and 4
        // is May; entries are filtered by both the argument and App.year.
        val presenter = MainPresenter(startMain())
        App.year = 2024
        assertEquals(listOf("17:7:2024:off:Hari Proklamasi Kemerdekaan RI"), presenter.getCalendar(7).map { it.name })
        assertEquals(-1L, presenter.getCalendar(7)[0].id)
        App.year = 2025
        assertEquals(listOf("1:4:2025:off:Hari Buruh", "12:4:2025:off:Hari Raya Waisak", "29:4:2025:off:Kenaikan Isa Almasih"),
            presenter.getCalendar(4).map { it.name })
        // A null month gives an empty list, as does a year with no entries such as 2030.
        assertTrue(presenter.getCalendar(null).isEmpty())
        App.year = 2030
        assertTrue(presenter.getCalendar(7).isEmpty())
    }

    @Test
    fun initDataClearsTheCacheOnlyWhenTheVersionChanged() {
        val main = startMain()
        val presenter = MainPresenter(main).also { it.onCreate(main) }
        val preferences = PreferenceHelper(main)
        assertEquals("1.1.7", preferences.getString("version"))
        // cleared by clearCache and not set again by initData
        preferences.putBoolean("6/4/2023", true)
        // The stored version already matches, so the marker key survives.
        presenter.initData()
        assertTrue(preferences.getBoolean("6/4/2023"))

        // Storing an older version makes initData clear the preferences, set its day keys again
        // and write the current version back.
        preferences.putString("version", "1.1.6")
        presenter.initData()
        assertFalse(preferences.getBoolean("6/4/2023"))
        assertTrue(preferences.getBoolean("17/7/2023"))
        assertTrue(preferences.getBoolean("25/11/2025"))
        assertEquals("1.1.7", preferences.getString("version"))
    }

    @Test
    fun getDataMarksExactlyTheDaysWithNotes() {
        val main = startMain()
        stepTo(main, 7, 2025)
        // two notes on the 3rd: the later days are still marked
        for ((day, month) in listOf(3 to 7, 3 to 7, 17 to 7, 31 to 7, 5 to 8)) {
            app.daoSession.eventDao.insert(EventAlarm().also { it.name = "catatan $day"; it.day = day; it.month = month; it.year = 2025 })
            PreferenceHelper(main).putInt("color_$day/$month/2025", day)
        }
        // Same day and month but a different year, so day 9 must stay unmarked.
        app.daoSession.eventDao.insert(EventAlarm().also { it.name = "tahun lalu"; it.day = 9; it.month = 7; it.year = 2024 })
        MainPresenter(main).also { it.onCreate(main) }.getData(7, 2025)
        idle()

        // eventAlarm is indexed by day minus one: days 3, 17 and 31 map to 2, 16 and 30. The
        // month-8 note falls in September and is left out.
        assertEquals(listOf(2, 16, 30), App.eventAlarm.indices.filter { App.eventAlarm[it].isNotEmpty() })
        assertTrue(PreferenceHelper(main).getBoolean("alarm_17/7/2025"))
        // Day 17, whose stored colour value is 17, gets the colour resource c17 as its background.
        assertEquals(main.getColor(R.color.c17), (cell(main, 17).background as ColorDrawable).color)
        assertEquals(null, cell(main, 9).background)
        // The holiday row comes first, then the notes in insertion order, with both notes on the
        // 3rd listed.
        assertEquals(listOf("17 : Hari Proklamasi Kemerdekaan RI", "3 : catatan 3", "3 : catatan 3", "17 : catatan 17", "31 : catatan 31"),
            listRows(main).map { it.text.toString() })
    }
}
