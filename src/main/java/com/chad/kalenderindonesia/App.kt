package com.chad.kalenderindonesia

import android.app.Application
import android.content.Context
import com.chad.kalenderindonesia.dao.DaoSession
import com.chad.kalenderindonesia.dao.EventDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper

class App : Application() {

    lateinit var daoSession: DaoSession

    override fun onCreate() {
        super.onCreate()
        // appContext is set before anything else in onCreate, so other code can read it once the
        // app has started.
        appContext = this
        //      greendao database, the EVENT table is made when the file is new
        val helper = object : DatabaseOpenHelper(this, "kalender.db", 1) {
            // Runs only when the file is first created, so the table cannot exist yet and no IF
            // NOT EXISTS is needed.
            override fun onCreate(db: Database) {
                EventDao.createTable(db, false)
            }
        }
        // writableDb opens the file, or creates it and runs onCreate above, before any DAO is
        // used.
        daoSession = DaoSession(helper.writableDb)
    }

    companion object {
        var appContext: Context? = null

        /**
         * One slot per day of the month, index 0 is day 1: "" when the day has no note.
         */
        var eventAlarm: Array<String> = Array(31) { "" }

        /**
         * The month (0-based, like Calendar.MONTH) and year that the main screen shows.
         */
        var month: Int? = null
        var year: Int? = null

        /**
         * The month that the memorial day screen opens on.
         */
        var appMonth: Int? = null
    }
}
