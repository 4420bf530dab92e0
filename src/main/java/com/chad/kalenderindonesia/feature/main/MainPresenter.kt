package com.chad.kalenderindonesia.feature.main

import android.content.Context
import android.os.AsyncTask
import com.chad.kalenderindonesia.App
import com.chad.kalenderindonesia.dao.DaoSession
import com.chad.kalenderindonesia.dao.EventDao
import com.chad.kalenderindonesia.helper.PreferenceHelper
import com.chad.kalenderindonesia.models.EventAlarm
import java.util.ArrayList
import java.util.Calendar

/**
 * Presenter for the main calendar screen. onCreate must run before getData or initData, because it
 * fills preferenceHelper and daoSession, which those calls use.
 */
class MainPresenter(private val mView: MainView) {
    private var preferenceHelper: PreferenceHelper? = null
    private var context: Context? = null
    private var daoSession: DaoSession? = null
    private var names: Array<Any?> = arrayOf()

    fun onCreate(context: Context?) {
        this.context = context
        preferenceHelper = PreferenceHelper(context)
        // Throws if context is null, and assumes the application object is an App.
        daoSession = (context!!.applicationContext as App).daoSession

        // App.eventAlarm holds one slot per day of month: index 0 is day 1 and index 30 is day 31.
        // All 31 slots are cleared so no marks remain from a month shown earlier.
        for (i in 0..30) {
            App.eventAlarm[i] = ""
        }
        mView.initView()
        mView.initListener()
    }

    fun getData(month: Int?, year: Int?) {
        getDataTask(month, year).execute()
    }

    /**
     * Runs the database query off the main thread. The 31 day slots are filled in the background,
     * and the merged list goes to the view in onPostExecute.
     */
    inner class getDataTask(val month: Int?, val year: Int?) : AsyncTask<String, Void, List<EventAlarm>>() {
        override fun doInBackground(vararg params: String?): List<EventAlarm> {
            // Results are sorted by ascending day, which the single forward pointer j below relies
            // on.
            val list = daoSession!!.eventDao.queryBuilder().where(EventDao.Properties.month.eq(month),
                EventDao.Properties.year.eq(year))
                .orderAsc(EventDao.Properties.day).list()

            // j points to the next event to match. For each day i + 1 from 1 to 31, it moves
            // past all events of that day and never past the last element. An empty list leaves
            // every slot as "".
            var j = 0
            for (i in 0..30) {
                App.eventAlarm[i] = ""
                while (!list.isEmpty() && list[j].day == i + 1) {
                    // A day slot is marked by storing the current month as text. An empty string
                    // means the day has no event.
                    App.eventAlarm[i] = App.month!!.toString()
                    // Keys have the form "alarm_day/month/year", for example "alarm_5/3/2023",
                    // with the month as stored on the event.
                    preferenceHelper?.putBoolean("alarm_" + list[j].day + "/" + list[j].month
                        + "/" + list[j].year, true)
                    list[j].colorIndex = preferenceHelper?.getInt("color_" + list[j].day + "/" + list[j].month
                        + "/" + list[j].year)
                    if (j < list.size - 1) {
                        j++
                    } else {
                        break
                    }
                }
            }
            return list
        }

        /**
         * Built-in holidays for the month come first in the list, followed by the events from the
         * database.
         */
        override fun onPostExecute(data: List<EventAlarm>) {
            val listEventCalendar = ArrayList<EventAlarm>()
            listEventCalendar.addAll(getCalendar(month))
            listEventCalendar.addAll(data)
            mView.showData(listEventCalendar)
        }
    }

    /**
     * Each entry has the form "day:month:year:on|off:name". The month is zero-based like
     * Calendar.MONTH, so "17:7:2023" is 17 August. A day field can also be a range such as "2-3".
     * Entries are kept only when field 1 equals month and field 2 equals App.year. A null month
     * never matches, because it becomes the text "null".
     */
    fun getCalendar(month: Int?): List<EventAlarm> {
        names = arrayOf<Any?>("1:0:2022:off:Tahun Baru Masehi",
            "1:1:2022:off:Tahun Baru Imlek",
            "28:1:2022:off:Isra' Mi'raj Nabi Muhammad SAW",
            "3:2:2022:off:Hari Raya Nyepi(Tahun Baru Saka)",
            "15:3:2022:off:Wafat Isa Almasih",
            "1:4:2022:off:Hari Buruh Internasional",
            "2-3:4:2022:off:Hari Raya Idul Fitri 1443 H",
            "4-6:4:2022:off:Cuti Bersama Hari Raya Idul Fitri 1443 H",
            "16:4:2022:off:Hari Raya Waisak",
            "26:4:2022:off:Kenaikan Isa Almasih",
            "1:5:2022:off:Hari Lahir Pancasila",
            "9:6:2022:off:Hari Raya Idul Adha 1443 H",
            "30:6:2022:off:Tahun Baru Islam 1444 H",
            "17:7:2022:off:Hari Proklamasi Kemerdekaan RI",
            "8:9:2022:off:Maulid Nabi Muhammad SAW",
            "24:11:2022:on:Malam Natal",
            "25:11:2022:off:Hari Raya Natal",
            "31:11:2022:on:Malam Tahun Baru",
//      2023
            "1:0:2023:off:Tahun Baru Masehi",
            "22:0:2023:off:Tahun Baru Imlek",
            "23:0:2023:off:Cuti Bersama Tahun Baru Imlek",
            "18:1:2023:off:Isra' Mi'raj Nabi Muhammad SAW",
            "22:2:2023:off:Hari Raya Nyepi(Tahun Baru Saka)",
            "23:2:2023:off:Cuti Bersama Hari Raya Nyepi(Tahun Baru Saka)",
            "7:3:2023:off:Wafat Isa Almasih",
            "21:3:2023:off:Cuti Bersama Hari Raya Idul Fitri 1444 H",
            "22:3:2023:off:Hari Raya Idul Fitri 1444 H",
            "23:3:2023:off:Hari Raya Idul Fitri 1444 H",
            "24:3:2023:off:Cuti Bersama Hari Raya Idul Fitri 1444 H",
            "25:3:2023:off:Cuti Bersama Hari Raya Idul Fitri 1444 H",
            "26:3:2023:off:Cuti Bersama Hari Raya Idul Fitri 1444 H",
            "1:4:2023:off:Hari Buruh",
            "18:4:2023:off:Kenaikan Isa Almasih",
            "1:5:2023:off:Hari Lahir Pancasila",
            "2:5:2023:off:Cuti Bersama Waisak",
            "4:5:2023:off:Hari Raya Waisak",
            "29:5:2023:off:Hari Raya Idul Adha 1444 H",
            "19:6:2023:off:Tahun Baru Islam 1445 H",
            "17:7:2023:off:Hari Proklamasi Kemerdekaan RI",
            "28:8:2023:off:Maulid Nabi Muhammad SAW",
            "25:11:2023:off:Hari Raya Natal",
            "26:11:2023:off:Cuti Bersama Natal",
            "31:11:2023:on:Malam Tahun Baru",
//      2024
            "1:0:2024:off:Tahun Baru Masehi",
            "8:1:2024:off:Isra' Mi'raj Nabi Muhammad SAW",
            "10:1:2024:off:Tahun Baru Imlek",
            "11:2:2024:off:Hari Raya Nyepi(Tahun Baru Saka)",
            "29:2:2024:off:Wafat Isa Almasih",
            "10:3:2024:off:Hari Raya Idul Fitri 1445 H",
            "11:3:2024:off:Cuti Bersama Hari Raya Idul Fitri 1445 H",
            "1:4:2024:off:Hari Buruh",
            "9:4:2024:off:Kenaikan Isa Almasih",
            "23:4:2024:off:Hari Raya Waisak",
            "1:5:2024:off:Hari Lahir Pancasila",
            "17:5:2024:off:Hari Raya Idul Adha 1445 H",
            "7:6:2024:off:Tahun Baru Islam 1446 H",
            "17:7:2024:off:Hari Proklamasi Kemerdekaan RI",
            "15:8:2024:off:Maulid Nabi Muhammad SAW",
            "24:11:2024:on:Malam Natal",
            "25:11:2024:off:Hari Raya Natal",
            "31:11:2024:on:Malam Tahun Baru",
//      2025
            "1:0:2025:off:Tahun Baru Masehi",
            "27:0:2025:off:Isra' Mi'raj Nabi Muhammad SAW",
            "29:0:2025:off:Tahun Baru Imlek",
            "29:2:2025:off:Hari Raya Nyepi(Tahun Baru Saka)",
            "31:2:2025:off:Hari Raya Idul Fitri 1446 H",
            "1:3:2025:off:Cuti Bersama Hari Raya Idul Fitri 1446 H",
            "18:3:2025:off:Wafat Isa Almasih",
            "1:4:2025:off:Hari Buruh",
            "12:4:2025:off:Hari Raya Waisak",
            "29:4:2025:off:Kenaikan Isa Almasih",
            "1:5:2025:off:Hari Lahir Pancasila",
            "7:5:2025:off:Hari Raya Idul Adha 1446 H",
            "27:5:2025:off:Tahun Baru Islam 1447 H",
            "17:7:2025:off:Hari Proklamasi Kemerdekaan RI",
            "5:8:2025:off:Maulid Nabi Muhammad SAW",
            "24:11:2025:on:Malam Natal",
            "25:11:2025:off:Hari Raya Natal",
            "31:11:2025:on:Malam Tahun Baru")


        val listEventCalendar = ArrayList<EventAlarm>()
        for (name in names) {
            // The whole entry string is split each time.
            if (name.toString().split(":")[1] == month.toString() && name.toString().split(":")[2] == App.year.toString()) {
                val cal: Calendar = Calendar.getInstance()
                val eventAlarm = EventAlarm()
                // An id of -1 marks an entry as built-in rather than a stored database row.
                eventAlarm.id = -1L
                // The name holds the whole raw entry string, date fields included, so the day must
                // be read from this text. The numeric fields below hold the current date.
                eventAlarm.name = name.toString()
                // Day, month and year come from the current date, not from the entry.
                eventAlarm.day = cal.get(Calendar.DAY_OF_MONTH)
                eventAlarm.month = cal.get(Calendar.MONTH)
                eventAlarm.year = cal.get(Calendar.YEAR)
                eventAlarm.minute = 0
                eventAlarm.hour = 0

                listEventCalendar.add(eventAlarm)
            }
        }
        return listEventCalendar
    }

    /**
     * Seeds the holiday flags in preferences. Keys have the form "day/month/year" with a
     * zero-based month, so "17/7/2023" is 17 August 2023.
     */
    fun initData() {
        // The stored version decides whether clearCache runs. It runs only when the stored value
        // differs from "1.1.7", including on first launch. It must run before the writes below, so
        // that any key set again here ends up true.
        if (preferenceHelper!!.getString("version") != "1.1.7") clearCache()
        // Writing the version right after the check means clearCache runs only once per version
        // change.
        preferenceHelper!!.putString("version", "1.1.7")

//      2022
        preferenceHelper?.putBoolean("1/0/2022", true) //Tahun Baru Masehi
        preferenceHelper?.putBoolean("1/1/2022", true) //Tahun Baru Imlek
        preferenceHelper?.putBoolean("28/1/2022", true) //Isra' Mi'raj Nabi Muhammad SAW
        preferenceHelper?.putBoolean("3/2/2022", true) //Hari Raya Nyepi(Tahun Baru Saka)
        preferenceHelper?.putBoolean("15/3/2022", true) //Wafat Isa Almasih
        preferenceHelper?.putBoolean("1/4/2022", true) //Hari Buruh Internasional

        preferenceHelper?.putBoolean("2/4/2022", true) //Hari Raya Idul Fitri 1443 H
        preferenceHelper?.putBoolean("3/4/2022", true) //Hari Raya Idul Fitri 1443 H
        preferenceHelper?.putBoolean("4/4/2022", true) //Cuti Bersama Hari Raya Idul Fitri 1443 H
        preferenceHelper?.putBoolean("5/4/2022", true) //Cuti Bersama Hari Raya Idul Fitri 1443 H
        preferenceHelper?.putBoolean("6/4/2022", true) //Cuti Bersama Hari Raya Idul Fitri 1443 H

        preferenceHelper?.putBoolean("16/4/2022", true) //Hari Raya Waisak
        preferenceHelper?.putBoolean("26/4/2022", true) //Kenaikan Isa Almasih
        preferenceHelper?.putBoolean("1/5/2022", true) //Hari Lahir Pancasila

        preferenceHelper?.putBoolean("9/6/2022", true) //Hari Raya Idul Adha 1443 H
        preferenceHelper?.putBoolean("30/6/2022", true) //Tahun Baru Islam 1444 H

        preferenceHelper?.putBoolean("17/7/2022", true) //Hari Proklamasi Kemerdekaan RI
        preferenceHelper?.putBoolean("8/9/2022", true) //Maulid Nabi Muhammad SAW
        preferenceHelper?.putBoolean("25/11/2022", true) //Hari Raya Natal

//      2023
        preferenceHelper?.putBoolean("1/0/2023", true) //Tahun Baru Masehi
        preferenceHelper?.putBoolean("22/0/2023", true) //Tahun Baru Imlek
        preferenceHelper?.putBoolean("23/0/2023", true) //Cuti Bersama Tahun Baru Imlek
        preferenceHelper?.putBoolean("18/1/2023", true) //Isra' Mi'raj Nabi Muhammad SAW
        preferenceHelper?.putBoolean("22/2/2023", true) //Hari Raya Nyepi(Tahun Baru Saka)
        preferenceHelper?.putBoolean("23/2/2023", true) //Cuti Bersama Hari Raya Nyepi(Tahun Baru Saka)
        preferenceHelper?.putBoolean("7/3/2023", true) //Wafat Isa Almasih

        preferenceHelper?.putBoolean("21/3/2023", true) //Cuti Bersama Hari Raya Idul Fitri 1444 H
        preferenceHelper?.putBoolean("22/3/2023", true) //Hari Raya Idul Fitri 1444 H
        preferenceHelper?.putBoolean("23/3/2023", true) //Hari Raya Idul Fitri 1444 H
        preferenceHelper?.putBoolean("24/3/2023", true) //Cuti Bersama Hari Raya Idul Fitri 1444 H
        preferenceHelper?.putBoolean("25/3/2023", true) //Cuti Bersama Hari Raya Idul Fitri 1444 H
        preferenceHelper?.putBoolean("26/3/2023", true) //Cuti Bersama Hari Raya Idul Fitri 1444 H

        preferenceHelper?.putBoolean("1/4/2023", true) //Hari Buruh
        preferenceHelper?.putBoolean("18/4/2023", true) //Kenaikan Isa Almasih

        preferenceHelper?.putBoolean("1/5/2023", true) //Hari Lahir Pancasila
        preferenceHelper?.putBoolean("2/5/2023", true) //Cuti Bersama Waisak
        preferenceHelper?.putBoolean("4/5/2023", true) //Hari Raya Waisak

        preferenceHelper?.putBoolean("29/5/2023", true) //Hari Raya Idul Adha 1444 H
        preferenceHelper?.putBoolean("19/6/2023", true) //Tahun Baru Islam 1445 H

        preferenceHelper?.putBoolean("17/7/2023", true) //Hari Proklamasi Kemerdekaan RI
        preferenceHelper?.putBoolean("28/8/2023", true) //Maulid Nabi Muhammad SAW
        preferenceHelper?.putBoolean("25/11/2023", true) //Hari Raya Natal
        preferenceHelper?.putBoolean("26/11/2023", true) //Cuti Bersama Natal

//      2024
        preferenceHelper?.putBoolean("1/0/2024", true) //Tahun Baru Masehi
        preferenceHelper?.putBoolean("8/1/2024", true) //Isra' Mi'raj Nabi Muhammad SAW
        preferenceHelper?.putBoolean("10/1/2024", true) //Tahun Baru Imlek
        preferenceHelper?.putBoolean("11/2/2024", true) //Hari Raya Nyepi(Tahun Baru Saka)
        preferenceHelper?.putBoolean("29/2/2024", true) //Wafat Isa Almasih

        preferenceHelper?.putBoolean("10/3/2024", true) //Hari Raya Idul Fitri 1445 H
        preferenceHelper?.putBoolean("11/3/2024", true) //Cuti Bersama Hari Raya Idul Fitri 1445 H

        preferenceHelper?.putBoolean("1/4/2024", true) //Hari Buruh
        preferenceHelper?.putBoolean("9/4/2024", true) //Kenaikan Isa Almasih
        preferenceHelper?.putBoolean("23/4/2024", true) //Hari Raya Waisak

        preferenceHelper?.putBoolean("1/5/2024", true) //Hari Lahir Pancasila
        preferenceHelper?.putBoolean("17/5/2024", true) //Hari Raya Idul Adha 1445 H
        preferenceHelper?.putBoolean("7/6/2024", true) //Tahun Baru Islam 1446 H

        preferenceHelper?.putBoolean("17/7/2024", true) //Hari Proklamasi Kemerdekaan RI
        preferenceHelper?.putBoolean("15/8/2024", true) //Maulid Nabi Muhammad SAW
        preferenceHelper?.putBoolean("25/11/2024", true) //Hari Raya Natal

//      2025
        preferenceHelper?.putBoolean("1/0/2025", true) //Tahun Baru Masehi
        preferenceHelper?.putBoolean("27/0/2025", true) //Isra' Mi'raj Nabi Muhammad SAW
        preferenceHelper?.putBoolean("29/0/2025", true) //Tahun Baru Imlek
        preferenceHelper?.putBoolean("29/2/2025", true) //Hari Raya Nyepi(Tahun Baru Saka)
        preferenceHelper?.putBoolean("31/2/2025", true) //Hari Raya Idul Fitri 1446 H
        preferenceHelper?.putBoolean("1/3/2025", true) //Cuti Bersama Hari Raya Idul Fitri 1446 H
        preferenceHelper?.putBoolean("18/3/2025", true) //Wafat Isa Almasih

        preferenceHelper?.putBoolean("1/4/2025", true) //Hari Buruh
        preferenceHelper?.putBoolean("12/4/2025", true) //Hari Raya Waisak
        preferenceHelper?.putBoolean("29/4/2025", true) //Kenaikan Isa Almasih

        preferenceHelper?.putBoolean("1/5/2025", true) //Hari Lahir Pancasila
        preferenceHelper?.putBoolean("7/5/2025", true) //Hari Raya Idul Adha 1446 H
        preferenceHelper?.putBoolean("27/5/2025", true) //Tahun Baru Islam 1447 H

        preferenceHelper?.putBoolean("17/7/2025", true) //Hari Proklamasi Kemerdekaan RI
        preferenceHelper?.putBoolean("5/8/2025", true) //Maulid Nabi Muhammad SAW
        preferenceHelper?.putBoolean("25/11/2025", true) //Hari Raya Natal
    }

    /**
     * Resets the 2023 holiday flags to false. When called from initData, any keys written again
     * there become true once more. Keys such as "6/4/2023" and "27/8/2023" are not set again
     * there, so they stay false.
     */
    fun clearCache() {
//      2023
        preferenceHelper?.putBoolean("1/0/2023", false) //Tahun Baru Masehi
        preferenceHelper?.putBoolean("22/0/2023", false) //Tahun Baru Imlek
        preferenceHelper?.putBoolean("18/1/2023", false) //Isra' Mi'raj Nabi Muhammad SAW
        preferenceHelper?.putBoolean("22/2/2023", false) //Hari Raya Nyepi(Tahun Baru Saka)
        preferenceHelper?.putBoolean("7/3/2023", false) //Wafat Isa Almasih

        preferenceHelper?.putBoolean("22/3/2023", false) //Hari Raya Idul Fitri 1444 H
        preferenceHelper?.putBoolean("23/3/2023", false) //Hari Raya Idul Fitri 1444 H
        preferenceHelper?.putBoolean("1/4/2023", false) //Hari Buruh
        preferenceHelper?.putBoolean("6/4/2023", false)
        preferenceHelper?.putBoolean("18/4/2023", false) //Kenaikan Isa Almasih

        preferenceHelper?.putBoolean("1/5/2023", false) //Hari Lahir Pancasila
        preferenceHelper?.putBoolean("29/5/2023", false) //Hari Raya Idul Adha 1444 H
        preferenceHelper?.putBoolean("19/6/2023", false) //Tahun Baru Islam 1445 H

        preferenceHelper?.putBoolean("17/7/2023", false) //Hari Proklamasi Kemerdekaan RI
        preferenceHelper?.putBoolean("27/8/2023", false)
        preferenceHelper?.putBoolean("25/11/2023", false)
    }

}
