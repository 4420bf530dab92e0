/*
 * Converts dates among the Gregorian (Masehi), Hijri and Javanese calendars and formats them as
 * display strings, and also provides screen-size and per-day colour lookups. Hijri conversions go
 * through UmmAlQuraCalendar. The Javanese conversions build a Julian Day Number from truncated
 * doubles (intPart), split it into 30-year tabular Hijri cycles and add 512 to the year. The
 * Gregorian-side methods take months as Calendar.MONTH values (0 = January), while JawaToGregory
 * and monthToStringHijriah take Hijri months 1 to 12. The name lookups read string resources
 * through App.appContext, so that context must be set first.
 */
package com.chad.kalenderindonesia.helper

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.chad.kalenderindonesia.App
import com.chad.kalenderindonesia.R
import java.util.Calendar

object Utils {

    /**
     * The date is packed as day + 31 * (month + 12 * year), which gives 588829. toJulian packs its
     * own arguments the same way to decide whether to apply the Gregorian correction, so this
     * value is only an ordering key, not a day count.
     */
    private const val JGREG: Int = (15 + 31 * (10 + 12 * 1582))//Gregorian Calendar adopted Oct. 15, 1582 (2299161)

    fun getScreenWidth(context: Context) = getPointSize(context).x

    fun getScreenHeight(context: Context) = getPointSize(context).y

    /**
     * The default display's size in pixels is read into a new Point, so every getter call queries
     * the display again.
     */
    private fun getPointSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    /**
     * Truncates toward zero after a 1e-7 nudge, so a value that rounding left just short of an
     * integer still counts as that integer. For example, 2.99999999 gives 3.0, 2.5 gives 2.0 and
     * -2.5 gives -2.0. The day-number formulas below use this in place of integer division.
     */
    fun intPart(floatNum: Double): Double {

        return if (floatNum.toFloat() < -0.0000001) {
            Math.ceil(floatNum - 0.0000001)
        } else {
            Math.floor(floatNum + 0.0000001)
        }
    }


    /**
     * Calendar.MONTH (0 to 11) and DAY_OF_WEEK (1 = Sunday) from the converted date match the keys
     * of monthToString and dayOfWeekIndoToString.
     */
    fun hijriahToMasehiLong2(year: Int, month: Int, day: Int): String {
        val uc = UmmAlQuraCalendar(year, month, day)
        val tDate = uc.toGregorianCalendar()
        val m = tDate.get(Calendar.MONTH)
        val dow = tDate.get(Calendar.DAY_OF_WEEK)
        val tahun = tDate.get(Calendar.YEAR)
        val bulan = monthToString(m)
        return dayOfWeekIndoToString(dow) + ", " + tDate.get(Calendar.DAY_OF_MONTH) + " " + bulan + " " + tahun

    }

    fun hijriahToJawaLong(year: Int, month: Int, day: Int): String {
        val uc = UmmAlQuraCalendar(year, month, day)
        val tDate = uc.toGregorianCalendar()
        return masehiToJawaLong(tDate.get(Calendar.YEAR), tDate.get(Calendar.MONTH), tDate.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * The weekday is not derived from the date; the caller's dayofweek, in DAY_OF_WEEK numbering,
     * is printed as given. This code reads UmmAlQuraCalendar's MONTH as 1 to 12, and the time of
     * day is left at the current time.
     */
    fun masehiToHijriyahLong2(year: Int, month: Int, day: Int, dayofweek: Int): String {

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DATE, day)
        val tDate = UmmAlQuraCalendar(calendar)

        val monthhijriah = monthToStringHijriah(tDate.get(Calendar.MONTH))
        return dayOfWeekHijriToString(dayofweek) + ", " + tDate.get(Calendar.DAY_OF_MONTH) + " " + monthhijriah + " " + tDate.get(Calendar.YEAR)
    }

    /**
     * Any value outside 1 to 12 gives an empty string, and App.appContext!! throws if the context
     * is null.
     */
    fun monthToStringHijriah(month: Int): String {
        val monthname: String
        when (month) {
            1 -> monthname = App.appContext!!.getString(R.string.muharram)
            2 -> monthname = App.appContext!!.getString(R.string.shafar)
            3 -> monthname = App.appContext!!.getString(R.string.rabiulawal)
            4 -> monthname = App.appContext!!.getString(R.string.rabiulakhir)
            5 -> monthname = App.appContext!!.getString(R.string.jumadilawal)
            6 -> monthname = App.appContext!!.getString(R.string.jumadilakhir)
            7 -> monthname = App.appContext!!.getString(R.string.rajab)
            8 -> monthname = App.appContext!!.getString(R.string.syaban)
            9 -> monthname = App.appContext!!.getString(R.string.ramadhan)
            10 -> monthname = App.appContext!!.getString(R.string.syamal)
            11 -> monthname = App.appContext!!.getString(R.string.dzulkaiddah)
            12 -> monthname = App.appContext!!.getString(R.string.dzulhijjah)
            else -> monthname = ""
        }

        return monthname
    }


    /**
     * Counts January and February as months 13 and 14 of the previous year, and shifts negative
     * years up by one because there is no year 0. Traced for (2000, 1, 1): 730134 + 428 + 1 +
     * 1720995 = 2451558. The correction 2 - 19 + 4.75 gives 2451545.75, which is floored to
     * 2451545.
     */
    fun toJulian(y: Int, m: Int, d: Int): Double {
        var year = y
        var month = m

        if (y < 0) {
            ++year
        }

        var jdn: Double = 0.0
        var jmodifier: Int

        if (month > 2) {
            jmodifier = month + 1
        } else {
            --year
            jmodifier = month + 13
        }

        jdn = Math.floor(365.25 * year) + Math.floor(30.6001 * jmodifier) + d + 1720995.0

        // From JGREG on, ja is the century count and 2 - ja + ja / 4 removes the skipped century
        // leap days; the final floor drops the quarter.
        if (d + 31 * (month + 12 * y) >= JGREG) {
            val ja = (0.01 * year).toInt()
            jdn += 2 - ja + 0.25 * ja
        }

        return Math.floor(jdn)
    }


    /**
     * Counts whole days from the reference date, modulo 5. dataCal is created after asal from the
     * current time, so the milliseconds between the two calls only add to the difference, and
     * floorDiv still gives whole days.
     */
    fun HariPasaran(year: Int, month: Int, day: Int): String {
        val pasarans = arrayOf("Pahing", "Pon", "Wage", "Kliwon", "Legi")
        var day_diff: Int
        val asal = Calendar.getInstance()
        // Calendar is lenient by default, so month 12 rolls over to 1 January 1901. That date
        // gives index 0 (Pahing), and the next day gives Pon.
        asal.set(1900, 12, 1)
        val dataCal = Calendar.getInstance()
        dataCal.set(year, month, day)//y all digets
        day_diff = Math.floorDiv(dataCal.timeInMillis - asal.timeInMillis, 1000L * 60 * 60 * 24).toInt()
        // floorDiv and floorMod count a date before the reference back from it, index 0..4.
        day_diff = Math.floorMod(day_diff, 5)
        return pasarans[day_diff]
    }


    /**
     * Only the Hijri day of month is returned, and m must be 0-based. Traced for (2000, 0, 1):
     * Julian Day 2451545, cycle i = 48, in-cycle day 3803, L0 = 10, L = 289, month 9, and the
     * result is 289 - 265 = 24.
     */
    fun dateJawa(y: Int, m: Int, d: Int): Int {
        var L0: Double = 0.0
        var L: Double = 0.0
        var D: Double = 0.0
        var i: Double = 0.0
        var JD: Double = 0.0
        JD = intPart(1461 * (intPart((m - 13).toDouble() / 12) + y + 4800) / 4)
        JD += intPart((367 * (m - 1 - 12 * intPart((m - 13).toDouble() / 12))) / 12)
        JD -= intPart((3 * intPart((intPart((m - 13).toDouble() / 12) + y + 4900) / 100)) / 4)
        JD = JD + d - 32075
        // After rebasing, dividing by 10631 (the day count of 30 Hijri years) gives the cycle
        // index i. JD then becomes the day within that cycle, plus 354.
        JD = JD - 1948440 + 10632
        D = 10631.0
        i = intPart((JD - 1) / D)
        JD = (JD - D * i + 354)
        // L0 is the year within the cycle and L is the day of that year plus 29. Dividing by 709 /
        // 24 (about 29.54 days per month) gives the 1-based month.
        L0 = intPart(((10985 - JD) / 5316)) * intPart((50 * JD) / 17719) + intPart((JD / 5670)) * intPart((43 * JD) / 15238)
        L = JD - intPart(((30 - L0) / 15)) * intPart((17719 * L0) / 50) - intPart((L0 / 16)) * intPart((15238 * L0) / 43) + 29
        return (L - intPart((709 * intPart((24 * L) / 709)) / 24)).toInt()
    }

    /**
     * Repeats dateJawa's steps but keeps the month and year as well; toJulian only bounds-checks
     * the date. Traced for (2000, 0, 1): day 24, month 9 selects nm_jws[8] (Pasa), and the year is
     * 30 * 48 + 10 - 30 + 512 = 1932, so the result is "24 Pasa 1932".
     */
    fun masehiToJawa(year: Int, month: Int, day: Int): String {

        var J: Double = 0.0
        var D: Double = 0.0
        var M: Double = 0.0
        var Y: Double = 0.0


        var C: Double = 0.0

        var i: Double = 0.0
        var L0: Double = 0.0
        var L: Double = 0.0

        var iJW: String
        val nm_jws = arrayOf("Sura", "Sapar", "Mulud", "Bakdamulud", "Jumadilawal", "Jumadilakhir", "Rejeb", "Ruwah", "Pasa", "Sawal", "Dulkaidah", "Besar")

        J = toJulian(year, month, day)
        D = day.toDouble()
        M = month.toDouble()
        Y = year.toDouble()

        if (J >= 1937808 && J <= 536838867) {
            var JD: Double = intPart(1461 * (intPart((M - 13) / 12) + Y + 4800) / 4)
            JD += intPart((367 * (M - 1 - 12 * intPart((M - 13) / 12))) / 12)
            JD -= intPart((3 * intPart((intPart((M - 13) / 12) + Y + 4900) / 100)) / 4)
            JD = JD + D - 32075
            JD = JD - 1948440 + 10632
            C = 10631.0
            i = intPart((JD - 1) / C)
            JD = (JD - C * i + 354)
            L0 = (intPart(((10985 - JD) / 5316)) * intPart((50 * JD) / 17719) + intPart((JD / 5670)) * intPart((43 * JD) / 15238))
            L = JD - intPart(((30 - L0) / 15)) * intPart((17719 * L0) / 50) - intPart((L0 / 16)) * intPart((15238 * L0) / 43) + 29
            M = intPart((24 * L) / 709)
            D = L - intPart((709 * M) / 24)
            Y = 30 * i + L0 - 30 + 512
        } else {
            Y = 0.0
        }

        iJW = nm_jws[M.toInt() - 1]

        return D.toInt().toString() + " " + iJW + " " + Y.toInt()
    }

    /**
     * Traced for (24, 9, 1932): L0 = 520, N = 4 and J = 2451545. 2451545 % 7 = 5 selects Sabtu,
     * and the Gregorian branch yields 1 January 2000, giving "Sabtu, 1 Januari 2000".
     */
    fun JawaToGregory(d: Int, m: Int, y: Int): String {
        var L0: Double = 0.0
        var N: Double = 0.0
        var L: Double = 0.0
        var J: Double = 0.0
        var D: Double = 0.0
        var K: Double = 0.0
        var i: Double = 0.0
        var M: Double = 0.0
        var Y: Double = 0.0

        // Julian Day Numbers modulo 7 are 0 on a Monday, so the list starts with Senin.
        val days_names = arrayOf("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu")
        val months_name = arrayOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")

        // y is the Javanese year, the Hijri year plus 512 (see masehiToJawa). Number of leap days
        // before Hijri year y - 512 in the 30-year cycle.
        L0 = intPart(((3 + 11 * (y - 512)) / 30).toDouble())
        N = intPart(((m - 1) / 2).toDouble())

        // Turns the date, read in the tabular Hijri calendar, into a Julian Day Number.
        J = ((y - 512) * 354) + (m * 30) - N + L0 + d + 1948440 - 385

        // the weekday comes from the day number before J is reused below
        val idx = J.toInt() % 7

        // Day 2299161 and later, which JGREG's comment gives as 15 October 1582, are read as
        // Gregorian dates; earlier days use the Julian-calendar branch. Both branches produce a
        // 1-based month.
        if (J > 2299160) {
            L = J + 68569
            N = intPart((4 * L) / 146097)
            L = L - intPart((146097 * N + 3) / 4)
            i = intPart((4000 * (L + 1)) / 1461001)
            L = L - intPart((1461 * i) / 4) + 31
            J = intPart((80 * L) / 2447)
            D = L - intPart((2447 * J) / 80)
            L = intPart(J / 11)
            M = J + 2 - 12 * L
            Y = (100 * (N - 49) + i + L)
        } else {
            J = J + 1402
            K = intPart((J - 1) / 1461)
            L = J - 1461 * K
            N = intPart((L - 1) / 365) - intPart(L / 1461)
            i = L - 365 * N + 30
            J = intPart((80 * i) / 2447)
            D = i - intPart((2447 * J) / 80)
            L = intPart(J / 11)
            M = J + 2 - 12 * L
            Y = 4 * K + N + L - 4716
        }

        val day = days_names[idx]
        val monthName = months_name[M.toInt() - 1]
        return day + ", " + D.toInt() + " " + monthName + " " + Y.toInt()
    }

    /**
     * Adds the weekday from a Calendar set to the same fields, so the month must again be 0-based.
     * DAY_OF_WEEK (1 = Sunday) matches the keys of dayOfWeekJawaToString.
     */
    fun masehiToJawaLong(year: Int, month: Int, day: Int): String {

        var J: Double = 0.0
        var D: Double = 0.0
        var M: Double = 0.0
        var Y: Double = 0.0

        var L: Double = 0.0
        var C: Double = 0.0

        var i: Double = 0.0
        var L0: Double = 0.0

        val nm_jws = arrayOf("Sura", "Sapar", "Mulud", "Bakdamulud", "Jumadilawal", "Jumadilakhir", "Rejeb", "Ruwah", "Pasa", "Sawal", "Dulkaidah", "Besar")
        var cal: Calendar

        J = toJulian(year, month, day)
        D = day.toDouble()
        M = month.toDouble()
        Y = year.toDouble()

        cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DATE, day)

        if (J >= 1937808 && J <= 536838867) {
            var JD: Double = intPart(1461 * (intPart((M - 13) / 12) + Y + 4800) / 4)
            JD += intPart((367 * (M - 1 - 12 * intPart((M - 13) / 12))) / 12)
            JD -= intPart((3 * intPart((intPart((M - 13) / 12) + Y + 4900) / 100)) / 4)
            JD = JD + D - 32075
            JD = JD - 1948440 + 10632
            C = 10631.0
            i = intPart((JD - 1) / C)
            JD = (JD - C * i + 354)
            L0 = (intPart(((10985 - JD) / 5316)) * intPart((50 * JD) / 17719) + intPart((JD / 5670)) * intPart((43 * JD) / 15238))
            L = JD - intPart(((30 - L0) / 15)) * intPart((17719 * L0) / 50) - intPart((L0 / 16)) * intPart((15238 * L0) / 43) + 29
            M = intPart((24 * L) / 709)
            D = L - intPart((709 * M) / 24)
            Y = 30 * i + L0 - 30 + 512
        } else {
            Y = 0.0
        }

        return dayOfWeekJawaToString(cal.get(Calendar.DAY_OF_WEEK)) + ", " + D.toInt() + " " + nm_jws[M.toInt() - 1] + " " + Y.toInt()


    }

    /**
     * The month names are fixed Indonesian strings, indexed by UmmAlQuraCalendar's 1-based MONTH
     * minus one.
     */
    fun masehiToHijriah(y: Int, m: Int, d: Int): String {

        val months_name = arrayOf("Muharram", "Shafar", "Rabiul Awal", "Rabiul Akhir", "Jumadil Awal", "Jumadil Akhir", "Rajab", "Sya'ban", "Ramadhan", "Syawal", "Dzulkaiddah", "Dzulhijjah")

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, y)
        calendar.set(Calendar.MONTH, m)
        calendar.set(Calendar.DATE, d)

        // HOUR is the 12-hour field. Together with AM_PM set to AM, this fixes the time at 01:59:59
        // in the morning, whatever the current time is.
        calendar.set(Calendar.HOUR, 1)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.AM_PM, Calendar.AM)
        val cumalquraCalendar = UmmAlQuraCalendar(calendar)

        return cumalquraCalendar.get(Calendar.DAY_OF_MONTH).toString() + " " + months_name[cumalquraCalendar.get(Calendar.MONTH) - 1] + " " + cumalquraCalendar.get(Calendar.YEAR)
    }


    /**
     * Returns the Hijri day of month in Arabic-Indic digits. The table covers 1 to 31 and is
     * indexed by day minus one.
     */
    fun dateHijriah(y: Int, m: Int, d: Int): String {


        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, y)
        calendar.set(Calendar.MONTH, m)
        calendar.set(Calendar.DATE, d)

        calendar.set(Calendar.HOUR, 1)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.AM_PM, Calendar.AM)
        val cumalquraCalendar = UmmAlQuraCalendar(calendar)
        val daynumarab = arrayOf("١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "١٠", "١١", "١٢", "١٣", "١٤", "١٥", "١٦", "١٧", "١٨", "١٩", "٢٠", "٢١", "٢٢", "٢٣", "٢٤", "٢٥", "٢٦", "٢٧", "٢٨", "٢٩", "٣٠", "٣١")

        val idx = cumalquraCalendar.get(Calendar.DAY_OF_MONTH) - 1
        return daynumarab[idx]
    }

    /**
     * Keys are Calendar.MONTH values; any other value gives an empty string.
     */
    fun monthToString(month: Int): String {
        val monthname: String
        when (month) {
            0 -> monthname = App.appContext!!.getString(R.string.january)
            1 -> monthname = App.appContext!!.getString(R.string.february)
            2 -> monthname = App.appContext!!.getString(R.string.march)
            3 -> monthname = App.appContext!!.getString(R.string.april)
            4 -> monthname = App.appContext!!.getString(R.string.may)
            5 -> monthname = App.appContext!!.getString(R.string.june)
            6 -> monthname = App.appContext!!.getString(R.string.july)
            7 -> monthname = App.appContext!!.getString(R.string.august)
            8 -> monthname = App.appContext!!.getString(R.string.september)
            9 -> monthname = App.appContext!!.getString(R.string.october)
            10 -> monthname = App.appContext!!.getString(R.string.november)
            11 -> monthname = App.appContext!!.getString(R.string.december)
            else -> monthname = ""
        }

        return monthname
    }

    /**
     * Keys follow Calendar.DAY_OF_WEEK, 1 = Sunday. Other values fall back to the literal
     * "Minggu", not a resource.
     */
    fun dayOfWeekIndoToString(day: Int): String {
        val dayName: String
        when (day) {
            1 -> dayName = App.appContext!!.getString(R.string.sunday)
            2 -> dayName = App.appContext!!.getString(R.string.monday)
            3 -> dayName = App.appContext!!.getString(R.string.tuesday)
            4 -> dayName = App.appContext!!.getString(R.string.wednesday)
            5 -> dayName = App.appContext!!.getString(R.string.thursday)
            6 -> dayName = App.appContext!!.getString(R.string.friday)
            7 -> dayName = App.appContext!!.getString(R.string.saturday)
            else -> dayName = "Minggu"
        }
        return dayName
    }

    /**
     * Uses the same 1 = Sunday numbering; unknown values give the literal "Ahad".
     */
    fun dayOfWeekHijriToString(day: Int): String {
        val dayName: String
        when (day) {
            1 -> dayName = App.appContext!!.getString(R.string.ahad)
            2 -> dayName = App.appContext!!.getString(R.string.isnaini)
            3 -> dayName = App.appContext!!.getString(R.string.tsulaatsaai)
            4 -> dayName = App.appContext!!.getString(R.string.arbiaai)
            5 -> dayName = App.appContext!!.getString(R.string.khomiis)
            6 -> dayName = App.appContext!!.getString(R.string.jumuati)
            7 -> dayName = App.appContext!!.getString(R.string.sabtu)
            else -> dayName = "Ahad"
        }
        return dayName
    }

    fun dayOfWeekJawaToString(day: Int): String {
        val dayName: String
        when (day) {
            1 -> dayName = App.appContext!!.getString(R.string.ahad)
            2 -> dayName = App.appContext!!.getString(R.string.senen)
            3 -> dayName = App.appContext!!.getString(R.string.selasa)
            4 -> dayName = App.appContext!!.getString(R.string.rebo)
            5 -> dayName = App.appContext!!.getString(R.string.kemis)
            6 -> dayName = App.appContext!!.getString(R.string.jemuah)
            7 -> dayName = App.appContext!!.getString(R.string.setu)
            else -> dayName = "Ahad"
        }
        return dayName
    }

    /**
     * Maps day of month 1 to 31 to colour resources c1 to c31; any other value returns 0.
     */
    fun colorDate(day: Int): Int {
        var color = 0
        when (day) {
            1 -> color = R.color.c1
            2 -> color = R.color.c2
            3 -> color = R.color.c3
            4 -> color = R.color.c4
            5 -> color = R.color.c5
            6 -> color = R.color.c6
            7 -> color = R.color.c7
            8 -> color = R.color.c8
            9 -> color = R.color.c9
            10 -> color = R.color.c10
            11 -> color = R.color.c11
            12 -> color = R.color.c12
            13 -> color = R.color.c13
            14 -> color = R.color.c14
            15 -> color = R.color.c15
            16 -> color = R.color.c16
            17 -> color = R.color.c17
            18 -> color = R.color.c18
            19 -> color = R.color.c19
            20 -> color = R.color.c20
            21 -> color = R.color.c21
            22 -> color = R.color.c22
            23 -> color = R.color.c23
            24 -> color = R.color.c24
            25 -> color = R.color.c25
            26 -> color = R.color.c26
            27 -> color = R.color.c27
            28 -> color = R.color.c28
            29 -> color = R.color.c29
            30 -> color = R.color.c30
            31 -> color = R.color.c31
        }
        return color
    }
}
