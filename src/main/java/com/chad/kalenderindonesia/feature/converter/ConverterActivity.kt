/*
 * Lets the user pick a day, month and year on three spinners and shows that date converted between
 * the Gregorian (Masehi), Hijri and Javanese calendars. The integer sConvert selects the mode.
 * init() fills the month and year spinners for that mode, selects today's date and calls result().
 * A listener shared by the month and year spinners rebuilds the day spinner to the picked month's
 * length, and dayPosition carries the chosen day across those rebuilds. onClick switches mode
 * through a popup menu or reruns the conversion.
 */
package com.chad.kalenderindonesia.feature.converter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import com.chad.kalenderindonesia.R
import com.chad.kalenderindonesia.base.BaseActivity
import com.chad.kalenderindonesia.feature.main.MainActivity
import com.chad.kalenderindonesia.helper.UmmAlQuraCalendar
import com.chad.kalenderindonesia.helper.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Calendar

/**
 * Keeps the spinners, the mode and the backing arrays in mutable fields, and hands all calendar
 * arithmetic to Utils and UmmAlQuraCalendar, apart from the inline Javanese branch in init().
 */
class ConverterActivity : BaseActivity(), ConverterView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.converter)
        setTitle("Konversi Tanggal")
        setDisplayHome(true)

        // The layout is set before the presenter receives this activity, so the findViewById
        // lookups in this class have views to find.
        presenter = ConverterPresenter(this)
        presenter!!.onCreate(this)
    }

    override fun initView() {
        // The flag button and icon are hidden on this screen.
        findViewById<ImageButton>(R.id.ibFlag).visibility = View.GONE
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE

        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)

        spDate = findViewById(R.id.spDate)
        spMonth = findViewById(R.id.spMonth)
        spYear = findViewById(R.id.spYear)

        tvLabel = findViewById(R.id.tvLabel)
        tvResult = findViewById(R.id.tvResult)

        // This fills spDate with a placeholder list of 1..31 so it has an adapter before init()
        // selects a day. The month listener later replaces the list with the picked month's real
        // length.
        date = arrayOfNulls(31)
        for (i in date.indices) {
            date[i] = i + 1
        }

        // This 1300..1599 list is never attached here, because init() overwrites year with a
        // mode-specific range before giving spYear its adapter.
        year = arrayOfNulls(300)
        for (i in year.indices) {
            year[i] = i + 1300
        }

        // Today's day-of-month is 1-based, while dayPosition is used elsewhere as a 0-based
        // position, so the first restore lands one day later than today.
        dayPosition = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, date)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spDate?.adapter = adapter

        // init() needs spDate to already have an adapter, since it selects today's day before the
        // month and year adapters exist.
        init()
    }

    override fun initListener() {
        // One listener serves both the month and the year spinner. It counts the days in the
        // picked month for the current mode, rebuilds spDate with 1..days and restores the
        // previous day position.
        spMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val adapter: ArrayAdapter<*>
                if (sConvert == 0) {
                    val month = spMonth!!.selectedItemPosition
                    // The cast relies on spYear's adapter holding the boxed year array, and it
                    // needs a selected item to be present.
                    val year = spYear!!.selectedItem as Int
                    val cal = Calendar.getInstance()
                    // Calendar months are 0-based, so the spinner position is used directly. Day 1
                    // is set so that getActualMaximum measures the picked month; for example
                    // position 1 in 2024 gives 29.
                    cal[year, month] = 1
                    val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                    date = arrayOfNulls(days)
                    for (i in 0 until days) {
                        date[i] = i + 1
                    }
                    adapter =
                        ArrayAdapter(
                            this@ConverterActivity,
                            android.R.layout.simple_spinner_item,
                            date
                        )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spDate?.adapter = adapter
                    // dayPosition holds the last picked day as a 0-based position. It falls back to
                    // the 1st when the new month is shorter, for example a 31 picked before
                    // switching to February.
                    if (dayPosition < days) {
                        spDate!!.setSelection(dayPosition)
                    } else {
                        spDate!!.setSelection(0)
                    }
                } else if (sConvert == 1) {
                    val month = spMonth!!.selectedItemPosition
                    val year = spYear!!.selectedItem as Int
                    val cal = Calendar.getInstance()
                    cal[year, month] = 1
                    val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                    date = arrayOfNulls(days)
                    for (i in 0 until days) {
                        date[i] = i + 1
                    }
                    adapter =
                        ArrayAdapter(
                            this@ConverterActivity,
                            android.R.layout.simple_spinner_item,
                            date
                        )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spDate?.adapter = adapter
                    if (dayPosition < days) {
                        spDate!!.setSelection(dayPosition)
                    } else {
                        spDate!!.setSelection(0)
                    }
                } else if (sConvert == 2) {
                    // UmmAlQuraCalendar is given a 1-based month here, so the position is shifted
                    // by one. A Hijri month yields 29 or 30 days.
                    val month = spMonth!!.selectedItemPosition + 1
                    val year = spYear!!.selectedItem as Int
                    val cal = UmmAlQuraCalendar(year, month, 1)
                    val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                    date = arrayOfNulls(days)
                    for (i in 0 until days) {
                        date[i] = i + 1
                    }
                    adapter =
                        ArrayAdapter(
                            this@ConverterActivity,
                            android.R.layout.simple_spinner_item,
                            date
                        )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spDate?.adapter = adapter
                    if (dayPosition < days) {
                        spDate!!.setSelection(dayPosition)
                    } else {
                        spDate!!.setSelection(0)
                    }
                } else if (sConvert == 3) {
                    val month = spMonth!!.selectedItemPosition + 1
                    val year = spYear!!.selectedItem as Int
                    val cal = UmmAlQuraCalendar(year, month, 1)
                    val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                    date = arrayOfNulls(days)
                    for (i in 0 until days) {
                        date[i] = i + 1
                    }
                    adapter =
                        ArrayAdapter(
                            this@ConverterActivity,
                            android.R.layout.simple_spinner_item,
                            date
                        )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spDate?.adapter = adapter
                    if (dayPosition < days) {
                        spDate!!.setSelection(dayPosition)
                    } else {
                        spDate!!.setSelection(0)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // A new year changes the month's length too (February, Hijri months).
        spYear!!.onItemSelectedListener = spMonth!!.onItemSelectedListener

        spDate!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Every day change, whether made by the user or by setSelection, is recorded here
                // so the next rebuild can restore it.
                dayPosition = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Resets the screen for the current sConvert. It sets the label, selects today's date in that
     * mode's calendar, installs the month names and a 300-entry year list, then shows the result
     * for the current selections.
     */
    fun init() {
        if (sConvert == 0) {
            tvLabel!!.text = "Masehi ke Hijriyah"

            val now = Calendar.getInstance()

            // The day is selected before the month and year adapters change. The month listener
            // then rebuilds spDate and reselects using dayPosition.
            spDate!!.setSelection(now[Calendar.DATE] - 1)

            val adapter1 = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                monthMasehi
            )
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMonth?.adapter = adapter1
            // Calendar.MONTH is 0-based, so it matches the spinner position directly.
            spMonth?.setSelection(now[Calendar.MONTH])

            // Gregorian years run from 1882 to 2181, and the index of a year is year - 1882. For
            // example, 2024 sits at index 142.
            year = arrayOfNulls(300)
            for (i in year.indices) {
                year[i] = i + 1882
            }
            val adapter2 =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, year)
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spYear?.adapter = adapter2
            spYear?.setSelection(now[Calendar.YEAR] - 1882)
        } else if (sConvert == 1) {
            tvLabel!!.text = "Masehi ke Jawa"

            val now = Calendar.getInstance()

            spDate!!.setSelection(now[Calendar.DATE] - 1)

            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                monthMasehi
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMonth?.adapter = adapter
            spMonth?.setSelection(now[Calendar.MONTH])

            year = arrayOfNulls(300)
            for (i in year.indices) {
                year[i] = i + 1882
            }
            val adapter2 =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, year)
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spYear?.adapter = adapter2
            spYear?.setSelection(now[Calendar.YEAR] - 1882)
        } else if (sConvert == 2) {
            tvLabel!!.text = "Hijriyah ke Masehi"

            val now = UmmAlQuraCalendar.getInstance()

            spDate!!.setSelection(now[Calendar.DATE] - 1)

            val adapter1 = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                monthHijri
            )
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMonth?.adapter = adapter1
            // The code treats the month from UmmAlQuraCalendar as 1-based here, which matches the
            // plus one used in the listener and in result().
            spMonth?.setSelection(now[Calendar.MONTH] - 1)

            // Hijri years run from 1300 to 1599. For example, 1445 sits at index 145.
            year = arrayOfNulls(300)
            for (i in year.indices) {
                year[i] = i + 1300
            }
            val adapter2 =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, year)
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spYear?.adapter = adapter2
            spYear?.setSelection(now[Calendar.YEAR] - 1300)
        } else if (sConvert == 3) {
            tvLabel!!.text = "Hijriyah ke Jawa"

            val now = UmmAlQuraCalendar.getInstance()

            spDate!!.setSelection(now[Calendar.DATE] - 1)

            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                monthHijri
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMonth?.adapter = adapter
            spMonth?.setSelection(now[Calendar.MONTH] - 1)

            year = arrayOfNulls(300)
            for (i in year.indices) {
                year[i] = i + 1300
            }
            val adapter2 =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, year)
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spYear?.adapter = adapter2
            spYear?.setSelection(now[Calendar.YEAR] - 1300)
        } else if (sConvert == 4) {
            tvLabel!!.text = "Jawa ke Masehi"

            val now = Calendar.getInstance()
            val julian = Utils.toJulian(
                now[Calendar.YEAR],
                now[Calendar.MONTH],
                now[Calendar.DAY_OF_MONTH]
            )
            var tanggal = now[Calendar.DAY_OF_MONTH].toDouble()
            var bulan = now[Calendar.MONTH].toDouble()
            val tahun = now[Calendar.YEAR].toDouble()
            var tahunJawa = 0
            // Outside this Julian-day range the arithmetic is skipped. tahunJawa then stays 0, and
            // tanggal and bulan keep today's day and month.
            if (julian >= 1937808 && julian <= 536838867) {
                // L counts days from the Hijri epoch, offset by 10632. N is the number of whole
                // 30-year cycles of 10631 days, and J is the year within the cycle. L__ is the day
                // of that year, offset by 29, S is the month, and the remainder is the day.
                val L = tanggal - 32075 - 1948440 + Utils.intPart(1461 * (tahun + 4800 + Utils.intPart((bulan - 13) / 12)) / 4) + Utils.intPart(
                    367 * (bulan - 1 - 12 * Utils.intPart((bulan - 13) / 12)) / 12
                ) - Utils.intPart(
                    3 * Utils.intPart((tahun + 4900 + Utils.intPart((bulan - 13) / 12)) / 100) / 4
                ) + 10632
                val N = Utils.intPart((L - 1) / 10631)
                val L_ = L - 10631 * N + 354
                // J is picked by two branches. The first product is nonzero only while L_ is below
                // 5670 and the second only from 5670 on. This splits the 30-year cycle into two
                // halves with different year-length corrections.
                val J = Utils.intPart((10985 - L_) / 5316) * Utils.intPart(50 * L_ / 17719) + Utils.intPart(
                    L_ / 5670
                ) * Utils.intPart(43 * L_ / 15238)
                val L__ = L_ - Utils.intPart(
                    (30 - J) / 15
                ) * Utils.intPart(17719 * J / 50) - Utils.intPart(
                    J / 16
                ) * Utils.intPart(15238 * J / 43) + 29
                val S = Utils.intPart(24 * L__ / 709)
                // The year shown is the Hijri year plus 512 (30 * N + J - 30 + 512), so 1445
                // becomes 1957. spYear starts at 1812, so the index is tahunJawa - 1812.
                tahunJawa = (30.0 * N + J - 30 + 512).toInt()
                // 709/24 is about 29.54 days, the mean month length. intPart(709 * S / 24) is
                // therefore the number of days before month S, and subtracting it leaves the day
                // within that month.
                tanggal = L__ - Utils.intPart(709 * S / 24)
                bulan = S
            }

            // The spinner index is one less than the day number. For example, day 15 selects
            // position 14.
            spDate!!.setSelection(tanggal.toInt() - 1)

            val adapter1 =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, monthJawa)
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMonth?.adapter = adapter1
            // bulan ends up as month number S, so S - 1 is the position in monthJawa.
            spMonth?.setSelection(bulan.toInt() - 1)

            // With the 1812 start, Hijri 1445 gives tahunJawa 1957 at index 145.
            year = arrayOfNulls(300)
            for (i in year.indices) {
                year[i] = i + 1812
            }
            val adapter2 =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, year)
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spYear?.adapter = adapter2
            spYear?.setSelection(tahunJawa - 1812)
        }

        // result() reads whatever spDate, spMonth and spYear hold at this moment.
        result()
    }

    fun onClick(v: View) {
        // Tapping either the switch button or the label itself opens the mode menu anchored on the
        // label.
        if (v.id == R.id.btnSwitch || v.id == R.id.tvLabel) {
            val popup = PopupMenu(this, tvLabel)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.converter, popup.menu)
            // Each menu item maps to one mode from 0 to 5. An unknown item id keeps the current
            // mode, but init() still rebuilds every spinner and recomputes the result.
            popup.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.item1) {
                    sConvert = 0
                } else if (item.itemId == R.id.item2) {
                    sConvert = 1
                } else if (item.itemId == R.id.item3) {
                    sConvert = 2
                } else if (item.itemId == R.id.item4) {
                    sConvert = 3
                } else if (item.itemId == R.id.item5) {
                    sConvert = 4
                } else if (item.itemId == R.id.item6) {
                    sConvert = 5
                }

                init()
                // Returning true marks the menu click as handled.
                true
            }

            popup.show()
        } else if (v.id == R.id.btnConvert) {
            result()
        }
    }

    /**
     * Mode 5 has no branch here, so converting in that mode leaves tvResult unchanged.
     */
    fun result() {
        // Day and year come from the Int items of their adapters. The month is taken as its
        // 0-based position and shifted per mode below.
        val date = spDate!!.selectedItem as Int
        val month = spMonth!!.selectedItemPosition
        var year = spYear!!.selectedItem as Int
        // A selected year of 1882 is converted as 1883.
        if (year == 1882) year = 1883


        val now: Calendar
        if (sConvert == 0) { // masehi ke hijriah

            // The Calendar starts at the current time, and setting year, month and day moves it to
            // the picked date. That date is then used only for its DAY_OF_WEEK.
            now = Calendar.getInstance()

            now[Calendar.YEAR] = year
            now[Calendar.MONTH] = month
            now[Calendar.DATE] = date

            tvResult?.setText(
                Utils.masehiToHijriyahLong2(
                    year,
                    month,
                    date,
                    now[Calendar.DAY_OF_WEEK]
                )
            )
        } else if (sConvert == 1) { // masehi ke jawa
            // In mode 1 the Calendar is filled the same way but never passed on, since
            // masehiToJawaLong receives only year, month and day.
            now = Calendar.getInstance()

            now[Calendar.YEAR] = year
            now[Calendar.MONTH] = month
            now[Calendar.DATE] = date

            tvResult?.setText(
                Utils.masehiToJawaLong(
                    year,
                    month,
                    date
                )
            )
        } else if (sConvert == 2) { // hijriah ke masehi
            // The Hijri-based conversions take a 1-based month.
            tvResult?.setText(Utils.hijriahToMasehiLong2(year, month + 1, date))
        } else if (sConvert == 3) { // hijriah ke jawa
            tvResult?.setText(Utils.hijriahToJawaLong(year, month + 1, date))
        } else if (sConvert == 4) { // jawa ke masehi
            // JawaToGregory takes its arguments in the order day, 1-based month, year, which is
            // the reverse of the other Utils calls.
            tvResult?.setText(Utils.JawaToGregory(date, month + 1, year))
        }
    }

    /**
     * Created in onCreate, and null until then.
     */
    var presenter: ConverterPresenter? = null

    var tvLabel: TextView? = null
    var tvResult: TextView? = null
    var spDate: Spinner? = null
    var spMonth: Spinner? = null
    var spYear: Spinner? = null
    /**
     * Backing items for spDate. Each listener rebuild replaces the array with a new one of the
     * month's length instead of resizing it.
     */
    var date: Array<Int?> = arrayOfNulls(0)
    /**
     * This is the last selected day position and is shared across month and year changes.
     */
    var dayPosition: Int = 0
    /**
     * Mode numbers follow the labels set in init(): 0 Masehi to Hijri, 1 Masehi to Jawa, 2 Hijri
     * to Masehi, 3 Hijri to Jawa and 4 Jawa to Masehi. The menu also offers 5, which no branch
     * handles.
     */
    var sConvert: Int = 0
    /**
     * The order matters, because a spinner position plus one is the Hijri month number passed to
     * the conversions.
     */
    var monthHijri: Array<String> = arrayOf<String>(
        "Muharram",
        "Shafar",
        "Rabiul Awal",
        "Rabiul Akhir",
        "Jumadil Awal",
        "Jumadil Akhir",
        "Rajab",
        "Sya'ban",
        "Ramadhan",
        "Syawal",
        "Dzulkaiddah",
        "Dzulhijjah"
    )
    /**
     * A spinner position here equals the 0-based Calendar.MONTH value.
     */
    var monthMasehi: Array<String> = arrayOf<String>(
        "Januari",
        "Februari",
        "Maret",
        "April",
        "Mei",
        "Juni",
        "Juli",
        "Agustus",
        "September",
        "Oktober",
        "November",
        "Desember"
    )
    /**
     * A spinner position plus one is the month number passed to JawaToGregory.
     */
    var monthJawa: Array<String> = arrayOf<String>(
        "Sura",
        "Sapar",
        "Mulud",
        "Bakdamulud",
        "Jumadilawal",
        "Jumadilakhir",
        "Rejeb",
        "Ruwah",
        "Pasa",
        "Sawal",
        "Dulkaidah",
        "Besar"
    )
    /**
     * Backing items for spYear. The first year depends on the mode: 1882 for Gregorian, 1300 for
     * Hijri and 1812 for Javanese.
     */
    var year: Array<Int?> = arrayOfNulls(0)

    /**
     * Start.execute opens this screen by starting ConverterActivity from the given context.
     */
    object Start {
        fun execute(mainActivity: MainActivity, context: Context) {
            context.startActivity(Intent(context, ConverterActivity::class.java))
        }
    }
}
