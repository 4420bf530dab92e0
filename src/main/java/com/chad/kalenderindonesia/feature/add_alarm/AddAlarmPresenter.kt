/*
 * Keeps one dated reminder per day in three linked places: a row in the greenDAO Event table, an
 * event with an alert reminder in the device calendar provider, and preference entries keyed by
 * "day/month/year". onCreate must run first, because it sets the context, preference helper and
 * DAO session that the other instance methods dereference. Save, update and delete paths build
 * every preference key from the same three date values. This is how the stored calendar event id,
 * the alarm flag and the color index stay tied to one date. Results go back to the view through
 * successSaveAlarm, successDeleteAlarm and showDetail.
 */
package com.chad.kalenderindonesia.feature.add_alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import com.chad.kalenderindonesia.App
import com.chad.kalenderindonesia.dao.DaoSession
import com.chad.kalenderindonesia.dao.EventDao
import com.chad.kalenderindonesia.helper.PreferenceHelper
import com.chad.kalenderindonesia.models.CalendarDate
import com.chad.kalenderindonesia.models.EventAlarm
import com.chad.kalenderindonesia.receiver.AlarmReceiver
import java.util.Calendar
import java.util.TimeZone

class AddAlarmPresenter(private val mView: AddAlarmView) {

    private var context: Context? = null
    private var preferenceHelper: PreferenceHelper? = null

    //    greendao database
    private var daoSession: DaoSession? = null

    /**
     * The context is kept for content resolver, system service and intent use; a null context
     * fails at the !! cast below, before the view is initialised.
     */
    fun onCreate(context: Context?) {
        this.context = context
        preferenceHelper = PreferenceHelper(context)
        //db init
        daoSession = (context!!.applicationContext as App).daoSession
        mView.initView()
        mView.initListener()
    }

    /**
     * Deletes in order: the database row by id, then the calendar event whose id was saved under
     * this date by setReminder. It then resets the date's alarm flag to false and its color index
     * to 0.
     */
    fun deleteTwo(data: EventAlarm) {
        daoSession!!.eventDao.deleteByKey(data.id)
        //        delete event calendar
        var eid: Long = preferenceHelper!!.getLong("event_id_" + data.day + "/" + data.month + "/" + data.year)
        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eid)
        context!!.contentResolver.delete(deleteUri, null, null)
        preferenceHelper!!.putBoolean("alarm_" + data.day + "/" + data.month + "/" + data.year, false)
        preferenceHelper!!.putInt("color_" + data.day + "/" + data.month + "/" + data.year, 0)
        mView.successDeleteAlarm(data)
    }

    /**
     * Rewrites only the title, start and time zone of the calendar event found through the stored
     * id. DTEND and the reminder are left as they were.
     */
    fun updateAlarmTwo(data: EventAlarm) {
        var eid: Long = preferenceHelper!!.getLong("event_id_" + data.day + "/" + data.month + "/" + data.year)
        // The stored date is Gregorian with a zero-based month, as createAlarmTwo writes it.
        val c: Calendar = Calendar.getInstance()
        c.set(data.year!!, data.month!!, data.day!!)
        // Calendar is lenient, so an out-of-range day rolls over and is read back normalised. For
        // example, day 31, month 1, year 2024 becomes March 2, 2024. Hour, minute and second are
        // fixed, but milliseconds keep the value from getInstance.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 5, 55, 0)
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 6, 0, 0)
        val values = ContentValues()
        values.put(CalendarContract.Events.TITLE, "" + data.name)
        values.put(CalendarContract.Events.DTSTART, calendar.timeInMillis)
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        var uri: Uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eid)
        context!!.contentResolver.update(uri, values, null, null)
    }

    /**
     * Builds the event from the date only. The hour and minute stored in the row are not read
     * here, so every event starts at 06:00 local time.
     */
    fun createAlarmTwo(eventAlarm: EventAlarm) {
        val c: Calendar = Calendar.getInstance()
        c.set(Calendar.YEAR, eventAlarm.year!!)
        c.set(Calendar.MONTH, eventAlarm.month!!)
        c.set(Calendar.DATE, eventAlarm.day!!)
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 5, 55, 0)
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 6, 0, 0)
        val values = ContentValues()
        // Every event is inserted into the calendar with id 1.
        values.put(CalendarContract.Events.CALENDAR_ID, 1)
        values.put(CalendarContract.Events.TITLE, "" + eventAlarm.name)
        values.put(CalendarContract.Events.EVENT_LOCATION, "")
        values.put(CalendarContract.Events.DESCRIPTION, "")
        val startTime: Long = calendar.timeInMillis
        // Start and end are the same instant, so the event has zero length.
        val endTime: Long = calendar.timeInMillis
        values.put(CalendarContract.Events.DTSTART, startTime)
        values.put(CalendarContract.Events.DTEND, endTime)
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        val cr = context!!.contentResolver
        val uri: Uri? = cr.insert(CalendarContract.Events.CONTENT_URI, values)
        // The new event id is the last path segment of the returned URI; if the insert returns
        // null (no calendar 1), the event gets no reminder and no id is stored.
        val eid: Long? = uri?.lastPathSegment?.toLong()
        // A 5-minute reminder on a 06:00 event alerts at 05:55.
        if (eid != null) setReminder(cr, eid, 5, eventAlarm.day, eventAlarm.month, eventAlarm.year)
    }

    /**
     * Adds an alert reminder timeBefore minutes ahead of the event, queries the reminder back,
     * then records the event id under "event_id_day/month/year". Later deletes and updates find
     * the event only through that key. Any exception, such as a denied calendar permission, is
     * printed, and the id is then left unstored.
     */
    fun setReminder(cr: ContentResolver, eventID: Long, timeBefore: Int, day: Int?, month: Int?, year: Int?) {
        try {
            val values = ContentValues()
            values.put(CalendarContract.Reminders.MINUTES, timeBefore)
            values.put(CalendarContract.Reminders.EVENT_ID, eventID)
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            cr.insert(CalendarContract.Reminders.CONTENT_URI, values)
            val c = CalendarContract.Reminders.query(cr, eventID, arrayOf(CalendarContract.Reminders.MINUTES))
            c.moveToFirst()
            c.close()
            preferenceHelper!!.putLong("event_id_" + day + "/" + month + "/" + year, eventID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Order matters: the row is inserted first, then the calendar event, then the date's flag and
     * color are set, and only then is the view told.
     */
    fun saveAlarm(name: String?, day: Int?, month: Int?, year: Int?, hour: Int?, minute: Int?, isyearly: Int?, colorIndex: Int?) {
        val eventDao: EventDao = daoSession!!.eventDao
        val eventAlarm = EventAlarm()
        eventAlarm.name = name
        eventAlarm.day = day
        eventAlarm.month = month
        eventAlarm.year = year
        eventAlarm.hour = hour
        eventAlarm.minute = minute
        eventAlarm.isyearly = isyearly
        eventDao.insert(eventAlarm)
        createAlarmTwo(eventAlarm)
        preferenceHelper!!.putBoolean("alarm_" + eventAlarm.day + "/" + eventAlarm.month + "/" + eventAlarm.year, true)
        // colorIndex is the value later reset to 0 when the date's alarm is removed.
        preferenceHelper!!.putInt("color_" + eventAlarm.day + "/" + eventAlarm.month + "/" + eventAlarm.year, colorIndex!!)
        mView.successSaveAlarm(eventAlarm)
    }

    /**
     * Replaces an alarm by deleting the row with the given id and re-saving it the same way
     * saveAlarm does. The calendar event removed is the one stored under the new day, month and
     * year arguments, not under the old row's date.
     */
    fun updateAlarm(id: Long?, name: String?, day: Int?, month: Int?, year: Int?, hour: Int?, minute: Int?, isyearly: Int?, colorIndex: Int?) {
        val eventDao: EventDao = daoSession!!.eventDao
        eventDao.deleteByKey(id)
        //        delete event calendar
        var eid: Long = preferenceHelper!!.getLong("event_id_" + day + "/" + month + "/" + year)
        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eid)
        context!!.contentResolver.delete(deleteUri, null, null)
        preferenceHelper!!.putBoolean("alarm_" + day + "/" + month + "/" + year, false)
        preferenceHelper!!.putInt("color_" + day + "/" + month + "/" + year, 0)
        val eventAlarm = EventAlarm()
        eventAlarm.name = name
        eventAlarm.day = day
        eventAlarm.month = month
        eventAlarm.year = year
        eventAlarm.hour = hour
        eventAlarm.minute = minute
        eventAlarm.isyearly = isyearly
        eventDao.insert(eventAlarm)
        createAlarmTwo(eventAlarm)
        preferenceHelper!!.putBoolean("alarm_" + eventAlarm.day + "/" + eventAlarm.month + "/" + eventAlarm.year, true)
        preferenceHelper!!.putInt("color_" + eventAlarm.day + "/" + eventAlarm.month + "/" + eventAlarm.year, colorIndex!!)
        mView.successSaveAlarm(eventAlarm)
    }

    /**
     * Removes only the row and resets the flag and color. The calendar event and its stored id
     * stay in place, unlike deleteTwo.
     */
    fun deleteData(data: EventAlarm) {
        daoSession!!.eventDao.deleteByKey(data.id)
        preferenceHelper!!.putBoolean("alarm_" + data.day + "/" + data.month + "/" + data.year, false)
        preferenceHelper!!.putInt("color_" + data.day + "/" + data.month + "/" + data.year, 0)
        mView.successDeleteAlarm(data)
    }

    /**
     * Schedules a broadcast to AlarmReceiver carrying the alarm name, set for 01:00 on the alarm's
     * date.
     */
    fun createAlarm(eventAlarm: EventAlarm) {
        val selectedCal: Calendar = Calendar.getInstance()
        selectedCal.clear()
        // clear() zeroes every field first, so the trigger is exactly 01:00:00.000 in the default
        // time zone.
        selectedCal.set(eventAlarm.year!!, eventAlarm.month!!, eventAlarm.day!!, 1, 0, 0)
        val am: AlarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent: Intent = Intent(context, AlarmReceiver::class.java)
        intent.putExtra("name", eventAlarm.name)
        // The date-based request code means a second alarm on the same date reuses the same
        // pending intent slot.
        val requestCode: Int = requestCode(eventAlarm)
        var pendingIntent: PendingIntent? = null
        // From Android 12 on a PendingIntent must state its mutability, so FLAG_IMMUTABLE is given
        // there; FLAG_UPDATE_CURRENT puts this name into a pending intent the date already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            // Below Android 12, FLAG_CANCEL_CURRENT cancels any pending intent already made for
            // this date and creates a new one.
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, the alarm fires at the exact time even in idle mode; older
            // versions use set.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, selectedCal.timeInMillis, pendingIntent)
        } else {
            am.set(AlarmManager.RTC_WAKEUP, selectedCal.timeInMillis, pendingIntent)
        }
    }

    /**
     * Loads the stored event for a date and passes it to the view. If several rows share the date,
     * only the first is used.
     */
    fun getDetail(calendarDate: CalendarDate) {
        val db = daoSession!!.database
        val sql = "SELECT * FROM Event where Day =? and Month =? and Year =?"
        // The date parts are bound as strings and compared with the stored columns in the same
        // month convention the rows were saved with.
        val cursor: Cursor = db.rawQuery(sql, arrayOf("" + calendarDate.day, "" + calendarDate.month, "" + calendarDate.year))
        cursor.moveToFirst()
        // On an empty result, moveToFirst returns false and the first getLong throws, which sends
        // control to the catch. A missing column fails there as well.
        try {
            val eventAlarm = EventAlarm()
            eventAlarm.id = cursor.getLong(cursor.getColumnIndex("ID"))
            eventAlarm.name = cursor.getString(cursor.getColumnIndex("NAME"))
            eventAlarm.day = cursor.getInt(cursor.getColumnIndex("DAY"))
            eventAlarm.month = cursor.getInt(cursor.getColumnIndex("MONTH"))
            eventAlarm.year = cursor.getInt(cursor.getColumnIndex("YEAR"))
            eventAlarm.hour = cursor.getInt(cursor.getColumnIndex("HOUR"))
            eventAlarm.minute = cursor.getInt(cursor.getColumnIndex("MINUTE"))
            eventAlarm.isyearly = cursor.getInt(cursor.getColumnIndex("ISYEARLY"))
            mView.showDetail(eventAlarm)
        } catch (e: Exception) {
            // no stored event for this date: show an empty one
            val eventAlarm = EventAlarm()
            eventAlarm.name = ""
            eventAlarm.day = calendarDate.day
            eventAlarm.month = calendarDate.month
            eventAlarm.year = calendarDate.year
            eventAlarm.hour = 0
            eventAlarm.minute = 0
            eventAlarm.isyearly = 0
            mView.showDetail(eventAlarm)
        }
        // The cursor is closed after either branch has called showDetail.
        cursor.close()
    }

    companion object {
        /**
         * The alarm's request code packs the date, e.g. 5/2/2024 gives 20240205, so each date has
         * its own; createAlarm and the cancel on delete must use the same one.
         */
        fun requestCode(eventAlarm: EventAlarm): Int = eventAlarm.year!! * 10000 + eventAlarm.month!! * 100 + eventAlarm.day!!
    }
}
