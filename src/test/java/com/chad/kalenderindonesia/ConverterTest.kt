/*
 * Checks the date converter screen in its five modes through its own controls. A popup menu picks
 * the mode, three spinners pick the date and a button writes the result. It also walks Utils'
 * Javanese conversion both ways over fifty years.
 */
package com.chad.kalenderindonesia

import android.widget.Spinner
import android.widget.TextView
import com.chad.kalenderindonesia.feature.converter.ConverterActivity
import com.chad.kalenderindonesia.helper.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Calendar

class ConverterTest : AppTest() {

    private fun open(): ConverterActivity = Robolectric.buildActivity(ConverterActivity::class.java).setup().get().also { idle() }

    private fun ConverterActivity.mode(item: Int) {
        findViewById<TextView>(R.id.btnSwitch).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the chosen item, as a tap on that item would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idle()
    }

    /** Picks a date in the spinners; month is the list position. */
    private fun ConverterActivity.pick(day: Int, month: Int, year: Int) {
        // The position is the year minus the first item's year, which holds while the years run
        // one by one.
        spYear!!.setSelection(year - (spYear!!.getItemAtPosition(0) as Int))
        spMonth!!.setSelection(month)
        // Idling after the month lets the day list rebuild for the new month's length before a day
        // is picked from it.
        idle()
        spDate!!.setSelection(day - 1)
        idle()
    }

    private fun ConverterActivity.convert(): String {
        findViewById<TextView>(R.id.btnConvert).performClick()
        return findViewById<TextView>(R.id.tvResult).text.toString()
    }

    private fun Spinner.days() = (0 until adapter.count).map { adapter.getItem(it) }

    @Test
    fun convertsInEachMode() {
        val converter = open()
        val now = Calendar.getInstance()
        assertEquals("Masehi ke Hijriyah", converter.tvLabel!!.text.toString())
        // The screen opens on today and already shows today's conversion.
        assertEquals(now[Calendar.DAY_OF_MONTH], converter.spDate!!.selectedItem)
        assertEquals(now[Calendar.MONTH], converter.spMonth!!.selectedItemPosition)
        assertEquals(now[Calendar.YEAR], converter.spYear!!.selectedItem)
        assertEquals(Utils.masehiToHijriyahLong2(now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH], now[Calendar.DAY_OF_WEEK]),
            converter.findViewById<TextView>(R.id.tvResult).text.toString())

        converter.pick(17, 7, 2025)
        // 17 August 2025 gives the same Hijri date here as on the note screen's date line.
        assertEquals("Ahad, 23 Shafar 1447", converter.convert())

        converter.mode(R.id.item2)
        assertEquals("Masehi ke Jawa", converter.tvLabel!!.text.toString())
        converter.pick(17, 7, 2025)
        assertEquals("Ahad, 22 Sapar 1959", converter.convert())

        converter.mode(R.id.item3)
        assertEquals("Hijriyah ke Masehi", converter.tvLabel!!.text.toString())
        // Month position 0 is Muharram: 1 Muharram 1446 falls on Sunday 7 July 2024.
        converter.pick(1, 0, 1446)
        assertEquals("Minggu, 7 Juli 2024", converter.convert())

        converter.mode(R.id.item4)
        converter.pick(1, 0, 1446)
        // item4 takes the same Hijri date to its Javanese date; its label is not checked.
        assertEquals("Ahad, 30 Besar 1957", converter.convert())

        // Jawa ke Masehi opens on today's Javanese date, as Masehi ke Jawa gives it
        converter.mode(R.id.item5)
        assertEquals("Jawa ke Masehi", converter.tvLabel!!.text.toString())
        val today = Utils.masehiToJawaLong(now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH])
        assertEquals(today.substringAfter(", "), "" + converter.spDate!!.selectedItem + " " + converter.spMonth!!.selectedItem + " " + converter.spYear!!.selectedItem)
        // Position 1 is Sapar, so this reverses the Masehi ke Jawa result above and gives back 17
        // August 2025.
        converter.pick(22, 1, 1959)
        assertEquals("Minggu, 17 Agustus 2025", converter.convert())
        converter.pick(2, 6, 1960)
        assertEquals("Sabtu, 12 Desember 2026", converter.convert())
    }

    @Test
    fun theDayListFollowsTheMonthsLength() {
        val converter = open()
        converter.pick(1, 1, 2024)
        // February has 29 days in 2024, a leap year, and 28 in 2025.
        assertEquals((1..29).toList(), converter.spDate!!.days())
        converter.pick(1, 1, 2025)
        assertEquals((1..28).toList(), converter.spDate!!.days())

        converter.mode(R.id.item3)
        converter.pick(1, 8, 1446) // Ramadhan 1446: 1 to 29 March 2025
        assertEquals(29, converter.spDate!!.adapter.count)
        converter.pick(1, 1, 1446) // Shafar 1446: 5 August to 3 September 2024
        assertEquals(30, converter.spDate!!.adapter.count)
    }

    @Test
    fun pasaranAndJavaneseDatesConvertBack() {
        app // the Application gives Utils its strings
        // 17 August 1945 falls on Legi in the five-day pasaran cycle.
        assertEquals("Legi", Utils.HariPasaran(1945, 7, 17))
        val months = listOf("Sura", "Sapar", "Mulud", "Bakdamulud", "Jumadilawal", "Jumadilakhir", "Rejeb", "Ruwah", "Pasa", "Sawal", "Dulkaidah", "Besar")
        val day = Calendar.getInstance()
        day.clear()
        day.set(1990, 0, 1)
        // Each 11-day step moves on 4 weekdays and 1 pasaran day, so every weekday and every
        // pasaran position comes up many times.
        while (day[Calendar.YEAR] < 2040) {
            // The Javanese string has the form "weekday, day month year", so the part after the
            // comma splits into three words.
            val (d, m, y) = Utils.masehiToJawaLong(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
                .substringAfter(", ").split(" ")
            assertEquals(
                Utils.dayOfWeekIndoToString(day[Calendar.DAY_OF_WEEK]) + ", " + day[Calendar.DAY_OF_MONTH] + " " +
                        Utils.monthToString(day[Calendar.MONTH]) + " " + day[Calendar.YEAR],
                Utils.JawaToGregory(d.toInt(), months.indexOf(m) + 1, y.toInt())
            )
            day.add(Calendar.DATE, 11)
        }
    }
}
