/*
 * Draws the month calendar the app opens on, and the arrows move it. onCreate puts today's month
 * and year into App, then asks the presenter for that month. The loaded notes arrive in showData,
 * which rebuilds the header, the day grid and the list from scratch. stepMonth and a result of 1
 * from the note screen load again through getData, so the screen is only redrawn by showData.
 */
package com.chad.kalenderindonesia.feature.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.kalenderindonesia.App
import com.chad.kalenderindonesia.R
import com.chad.kalenderindonesia.base.BaseActivity
import com.chad.kalenderindonesia.feature.add_alarm.AddAlarmActivity
import com.chad.kalenderindonesia.feature.converter.ConverterActivity
import com.chad.kalenderindonesia.feature.memorial.MemorialDayActivity
import com.chad.kalenderindonesia.helper.PreferenceHelper
import com.chad.kalenderindonesia.helper.UmmAlQuraCalendar
import com.chad.kalenderindonesia.helper.Utils
import com.chad.kalenderindonesia.models.EventAlarm
import java.util.Calendar

/**
 * The month calendar that the app starts on. App.month, App.year and App.appMonth hold the month
 * shown; each day opens the note screen, the menu opens the converter and the memorial days.
 */
class MainActivity : BaseActivity(), MainView {

    private lateinit var presenter: MainPresenter
    /**
     * Created in onCreate before the presenter starts, because showData reads it with !! for every
     * day.
     */
    private var preferenceHelper: PreferenceHelper? = null
    private var tvMonthMasehi: TextView? = null
    private var tvMonthHijriah: TextView? = null
    private var llCalendar: LinearLayout? = null
    private var llList: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val now = Calendar.getInstance()
        // App.month and App.year must be set before getData, since showData reads them with !!.
        // appMonth follows them so the memorial screen opens on the same month.
        App.month = now[Calendar.MONTH]
        App.year = now[Calendar.YEAR]
        App.appMonth = App.month
        preferenceHelper = PreferenceHelper(this)
        presenter = MainPresenter(this)
        presenter.onCreate(this)
        presenter.initData()
        presenter.getData(App.month, App.year)
    }

    override fun initView() {
        tvMonthMasehi = findViewById(R.id.tvMonthMasehi)
        tvMonthHijriah = findViewById(R.id.tvMonthHijriah)
        llCalendar = findViewById(R.id.llCalendar)
        llList = findViewById(R.id.llList)
    }

    override fun initListener() {
        findViewById<View>(R.id.activity_main_pager_button_left_arrow).setOnClickListener { stepMonth(-1) }
        findViewById<View>(R.id.activity_main_pager_button_right_arrow).setOnClickListener { stepMonth(1) }
    }

    /**
     * Moves the shown month by step, into the next or previous year at either end, and reloads it.
     */
    private fun stepMonth(step: Int) {
        val calendar = Calendar.getInstance()
        // Starting from day 1 lets Calendar roll over the year end: month 11 of 2024 plus 1 gives
        // month 0 of 2025.
        calendar.set(App.year!!, App.month!!, 1)
        calendar.add(Calendar.MONTH, step)
        App.month = calendar[Calendar.MONTH]
        App.year = calendar[Calendar.YEAR]
        App.appMonth = App.month
        showHeader()
        presenter.getData(App.month, App.year)
    }

    private fun showHeader() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(App.year!!, App.month!!, 1)
        tvMonthMasehi?.text = Utils.monthToString(App.month!!) + " " + App.year
        // These are the Hijri dates of the month's first and last day, so one Gregorian month
        // spans one or two Hijri months.
        val first = UmmAlQuraCalendar(calendar)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        val last = UmmAlQuraCalendar(calendar)
        // The first month gets its own year only when the two Hijri years differ, as in "A 1446 -
        // B 1447". Within one year, the year is shown once, at the end.
        val firstName = Utils.monthToStringHijriah(first[Calendar.MONTH]) +
                if (first[Calendar.YEAR] != last[Calendar.YEAR]) " " + first[Calendar.YEAR] else ""
        val lastName = Utils.monthToStringHijriah(last[Calendar.MONTH]) + " " + last[Calendar.YEAR]
        tvMonthHijriah?.text = if (first[Calendar.MONTH] == last[Calendar.MONTH]) lastName else "$firstName - $lastName"
    }

    /**
     * Draws the month that getData loaded: the grid from Sunday, then the holidays and the notes.
     */
    override fun showData(data: List<EventAlarm>) {
        val month = App.month!!
        val year = App.year!!
        showHeader()
        llCalendar!!.removeAllViews()
        var week = addWeek()
        for (dayOfWeek in 1..7) {
            addCell(week, Utils.dayOfWeekIndoToString(dayOfWeek), if (dayOfWeek == 1) Color.RED else Color.BLACK)
        }
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month, 1)
        week = addWeek()
        // Leading blanks put day 1 under its weekday. 1 August 2025 is a Friday, DAY_OF_WEEK 6, so
        // five blanks come first.
        repeat(calendar[Calendar.DAY_OF_WEEK] - 1) { addCell(week, "", Color.BLACK) }
        for (day in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            if (week.childCount == 7) week = addWeek()
            // holidays are flagged under "day/month/year" by MainPresenter.initData
            val isFree = preferenceHelper!!.getBoolean("$day/$month/$year")
            val text = "$day\n" + Utils.dateHijriah(year, month, day) + "\n" + Utils.HariPasaran(year, month, day)
            // The first cell of each row is Sunday, so it turns red as well as any flagged
            // holiday.
            val cell = addCell(week, text, if (week.childCount == 0 || isFree) Color.RED else Color.BLACK)
            // Entries with id -1 are built-in holidays and never color a cell. If a day has
            // several stored notes, the first in data wins.
            val note = data.firstOrNull { it.id != -1L && it.day == day }
            // The cell is colored only when App.eventAlarm also holds text for the day. The
            // matched note must carry a colorIndex.
            if (App.eventAlarm[day - 1].isNotEmpty() && note != null) {
                cell.setBackgroundColor(getColor(Utils.colorDate(note.colorIndex!!)))
            }
            cell.setOnClickListener { AddAlarmActivity.Start.execute(this, this, day, month, year, isFree) }
        }
        // Trailing blanks fill the last row. August 2025 has 5 leading blanks and 31 days, 36
        // cells in all, so the sixth row holds day 31 and six blanks.
        while (week.childCount < 7) addCell(week, "", Color.BLACK)

        llList!!.removeAllViews()
        for (item in data) {
            val row = TextView(this)
            row.setPadding(8, 8, 8, 8)
            row.setTextColor(Color.BLACK)
            // A holiday shows only its day and title; a stored note shows its day and name on its
            // own color.
            if (item.id == -1L) {
                // a built-in holiday: "day:month:year:on|off:title"
                val fields = item.name!!.split(":")
                row.text = fields[0] + " : " + fields[4]
                if (fields[3] == "off") row.setTextColor(Color.RED)
            } else {
                row.text = "${item.day} : ${item.name}"
                row.setBackgroundColor(getColor(Utils.colorDate(item.colorIndex!!)))
            }
            llList!!.addView(row)
        }
    }

    private fun addWeek(): LinearLayout = LinearLayout(this).also { llCalendar!!.addView(it) }

    private fun addCell(week: LinearLayout, text: String, color: Int): TextView {
        val cell = TextView(this)
        cell.text = text
        cell.gravity = Gravity.CENTER
        cell.textSize = 12f
        cell.setTextColor(color)
        cell.setPadding(0, 8, 0, 8)
        // Width 0 with weight 1 gives each of a row's seven cells the same width.
        week.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        return cell
    }

    /**
     * The note screen answers 1 when a note was saved or deleted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as leaving with back, keeps the grid as it is.
        if (resultCode == 1) presenter.getData(App.month, App.year)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, 1, Menu.NONE, "Konversi Tanggal")
        menu.add(Menu.NONE, 2, Menu.NONE, "Hari Peringatan")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> ConverterActivity.Start.execute(this, this)
            2 -> MemorialDayActivity.Start.execute(this, this)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
