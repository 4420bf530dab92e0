/*
 * Drives the note screen end to end from the main calendar under Robolectric, with August 2025
 * shown. Each test opens a day's note screen by clicking its cell, saves or deletes with its
 * buttons and hands the result back to the main screen. It then checks the EVENT rows, the
 * date-keyed preferences, the calendar provider's insert and update statements, the scheduled
 * alarms and the redrawn grid and list. Months in notes and keys are 0-based, so 7 is August.
 */
package com.chad.kalenderindonesia

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.CalendarContract
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.chad.kalenderindonesia.feature.add_alarm.AddAlarmActivity
import com.chad.kalenderindonesia.feature.add_alarm.AddAlarmPresenter
import com.chad.kalenderindonesia.feature.main.MainActivity
import com.chad.kalenderindonesia.helper.PreferenceHelper
import com.chad.kalenderindonesia.models.EventAlarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class AddAlarmTest : AppTest() {

    /**
     * Holds the intent of the last opened note screen. answer needs it to route the result, so
     * openNote must run first.
     */
    private lateinit var request: Intent

    /** Taps the day of August 2025 on the main screen and opens the note screen it asks for. */
    private fun openNote(main: MainActivity, day: Int = 17): AddAlarmActivity {
        cell(main, day).performClick()
        // The cell starts the note screen for a result, so the started intent is caught here and
        // the activity is built from it directly.
        request = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(AddAlarmActivity::class.java, request).setup().get()
    }

    /**
     * Month 7 is August in Calendar's 0-based numbering.
     */
    private fun startOnAugust(): MainActivity = startMain().also { stepTo(it, 7, 2025) }

    private fun grantCalendar() =
        shadowOf(app as Application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

    private fun AddAlarmActivity.save(note: String) {
        findViewById<EditText>(R.id.etName).setText(note)
        findViewById<Button>(R.id.btnSave).performClick()
    }

    /** Hands the note screen's result back to the main screen. */
    private fun AddAlarmActivity.answer(main: MainActivity) {
        assertTrue(isFinishing)
        assertEquals(1, shadowOf(this).resultCode)
        // Result code 1 is what MainActivity reloads on, and idle lets the reload's result reach
        // showData.
        shadowOf(main).receiveResult(request, 1, shadowOf(this).resultIntent)
        idle()
    }

    private fun notes() = app.daoSession.eventDao.loadAll()

    @Test
    fun writesChangesAndDeletesANote() {
        val main = startOnAugust()
        var note = openNote(main)
        assertEquals("Minggu Legi, 17 Agustus 2025 M\nAhad, 23 Shafar 1447 H \nAhad, 22 Sapar 1959 J",
            note.findViewById<TextView>(R.id.tvDate).text.toString())
        assertEquals("", note.findViewById<EditText>(R.id.etName).text.toString())
        // With no note on the day the button reads "Batal"; once a note exists it reads "Hapus".
        assertEquals("Batal", note.findViewById<Button>(R.id.btnDelete).text.toString())

        grantCalendar()
        // The spaces around the name are trimmed before it is stored.
        note.save("  Arisan ")
        assertEquals("Berhasil", ShadowToast.getTextOfLatestToast())
        val saved = notes().single()
        // The new note gets hour 6, minute 0 and the 0-based month 7.
        assertEquals(listOf("Arisan", 17, 7, 2025, 6, 0), listOf(saved.name, saved.day, saved.month, saved.year, saved.hour, saved.minute))
        // Saving inserts the calendar event first, then its reminder.
        val (event, reminder) = shadowOf(note.contentResolver).insertStatements
        assertEquals(CalendarContract.Events.CONTENT_URI, event.uri)
        assertEquals("Arisan", event.contentValues.getAsString(CalendarContract.Events.TITLE))
        val six = Calendar.getInstance().also { it.set(2025, 7, 17, 6, 0, 0) }
        // Compared in whole seconds, because this Calendar keeps the current milliseconds.
        assertEquals(six.timeInMillis / 1000, event.contentValues.getAsLong(CalendarContract.Events.DTSTART) / 1000)
        assertEquals(CalendarContract.Reminders.CONTENT_URI, reminder.uri)
        assertTrue(PreferenceHelper(main).getBoolean("alarm_17/7/2025"))
        note.answer(main)
        // A note saved without picking a color shows c1 on its cell.
        assertEquals(main.getColor(R.color.c1), (cell(main, 17).background as ColorDrawable).color)
        // The note's row comes last, after the day's holiday row.
        assertEquals("17 : Arisan", listRows(main).last().text.toString())

        note = openNote(main)
        assertEquals("Arisan", note.findViewById<EditText>(R.id.etName).text.toString())
        assertEquals("Hapus", note.findViewById<Button>(R.id.btnDelete).text.toString())
        // Saving over an existing note changes its row instead of adding one.
        note.save("Arisan RT")
        assertEquals(listOf("Arisan RT"), notes().map { it.name })
        note.answer(main)
        assertEquals("17 : Arisan RT", listRows(main).last().text.toString())

        note = openNote(main)
        note.findViewById<Button>(R.id.btnDelete).performClick()
        assertTrue(notes().isEmpty())
        // Deleting also clears the day's alarm flag and color, so the reloaded cell has no
        // background.
        assertFalse(PreferenceHelper(main).getBoolean("alarm_17/7/2025"))
        assertEquals(0, PreferenceHelper(main).getInt("color_17/7/2025"))
        note.answer(main)
        assertNull(cell(main, 17).background)
        // Only the built-in holiday of 17 August is left in the list.
        assertEquals(listOf("17 : Hari Proklamasi Kemerdekaan RI"), listRows(main).map { it.text.toString() })
    }

    @Test
    fun aBlankNoteOnANewDayDoesNothingAndBackCloses() {
        grantCalendar()
        val note = openNote(startOnAugust(), 4)
        // A blank name on a day without a note saves nothing and keeps the screen open.
        note.save("   ")
        assertFalse(note.isFinishing)
        assertTrue(notes().isEmpty())
        note.onBackPressed()
        assertTrue(note.isFinishing)
    }

    @Test
    fun savingWithoutCalendarPermissionsAsksForThem() {
        val note = openNote(startOnAugust(), 4)
        // Without calendar permissions, saving asks for write and read access and stores nothing
        // yet.
        note.save("Arisan")
        assertEquals(listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
            shadowOf(note).lastRequestedPermission.requestedPermissions.toList())
        assertFalse(note.isFinishing)
        assertTrue(notes().isEmpty())
    }

    @Test
    fun emptyingTheFieldDeletesTheNote() {
        grantCalendar()
        val main = startOnAugust()
        openNote(main, 4).also { it.save("Arisan") }.answer(main)
        val note = openNote(main, 4)
        // Emptying the field on a day that has a note deletes it, just as the delete button does.
        note.save("")
        assertTrue(notes().isEmpty())
        assertFalse(PreferenceHelper(main).getBoolean("alarm_4/7/2025"))
        note.answer(main)
        assertNull(cell(main, 4).background)
    }

    @Test
    fun theChosenColourIsStoredWithTheNote() {
        grantCalendar()
        val main = startOnAugust()
        val note = openNote(main, 4)
        val chooser = note.findViewById<ImageButton>(R.id.btnChooseColor)
        chooser.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The 20 swatch buttons are found through their R.id names, btnColor1 to btnColor20.
        val buttons = (1..20).map { dialog.findViewById<ImageButton>(R.id::class.java.getField("btnColor$it").getInt(null)) }
        // Before any choice, only the first swatch carries a drawable.
        assertEquals(listOf(0), buttons.indices.filter { buttons[it].drawable != null })
        // Index 4 is btnColor5: the dialog closes and color 5 is stored, then shown as c5.
        buttons[4].performClick()
        assertFalse(dialog.isShowing)
        assertEquals(note.getColor(R.color.c5), (chooser.background as ColorDrawable).color)
        note.save("Arisan")
        assertEquals(5, PreferenceHelper(main).getInt("color_4/7/2025"))
        note.answer(main)
        assertEquals(main.getColor(R.color.c5), (cell(main, 4).background as ColorDrawable).color)
    }

    @Test
    fun savingWithNoCalendarToTakeTheEventStillSavesTheNote() {
        // Installs NoCalendar for the calendar authority, so the event insert gets no uri back.
        Robolectric.setupContentProvider(NoCalendar::class.java, CalendarContract.AUTHORITY)
        grantCalendar()
        val main = startOnAugust()
        val note = openNote(main, 4)
        note.save("Arisan")
        assertEquals(listOf("Arisan"), notes().map { it.name })
        note.answer(main)
    }

    /** A calendar provider that takes no event, as on a device with no calendar 1. */
    class NoCalendar : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every insert answers null.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    @Test
    fun updateAlarmTwoKeepsTheGregorianDate() {
        val note = openNote(startOnAugust(), 4)
        // Month 7 and day 17 go to updateAlarmTwo, so the single update must start on 17 August
        // 2025 at 6:00.
        AddAlarmPresenter(note).also { it.onCreate(note) }.updateAlarmTwo(alarm("Arisan RT", 17, 7))
        val update = shadowOf(note.contentResolver).updateStatements.single()
        val six = Calendar.getInstance().also { it.set(2025, 7, 17, 6, 0, 0) }
        assertEquals(six.timeInMillis / 1000, update.contentValues.getAsLong(CalendarContract.Events.DTSTART) / 1000)
    }

    private fun alarm(name: String, day: Int, month: Int) =
        EventAlarm().also { it.name = name; it.day = day; it.month = month; it.year = 2025 }

    /**
     * clear() makes the time exact, so trigger times compare to the millisecond.
     */
    private fun oneOClock(day: Int, month: Int) = Calendar.getInstance().also { it.clear(); it.set(2025, month, day, 1, 0, 0) }.timeInMillis

    @Test
    fun createAlarmNotifiesWithTheNotesName() {
        grantCalendar()
        val main = startOnAugust()
        // A stored note on day 4 lets the later delete click remove a real note.
        openNote(main, 4).also { it.save("Arisan") }.answer(main)
        val note = openNote(main, 4)
        val presenter = AddAlarmPresenter(note).also { it.onCreate(note) }
        presenter.createAlarm(alarm("Arisan", 4, 7))
        // 5 + 6 + 2025 is 4 + 7 + 2025, yet another date
        presenter.createAlarm(alarm("Rapat", 5, 6))
        val alarms = shadowOf(note.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Both alarms fire at 1:00 on their own days; sorted, 5 July comes before 4 August.
        assertEquals(listOf(oneOClock(5, 6), oneOClock(4, 7)), alarms.scheduledAlarms.map { it.triggerAtMs }.sorted())

        // deleting the note of 4 August cancels its own alarm alone
        note.findViewById<Button>(R.id.btnDelete).performClick()
        assertEquals(listOf(oneOClock(5, 6)), alarms.scheduledAlarms.map { it.triggerAtMs })

        presenter.createAlarm(alarm("Arisan RT", 4, 7))
        // Re-creating the alarm for 4 August and firing it delivers "Arisan RT" to AlarmReceiver
        // as the name extra.
        alarms.fireAlarm(alarms.scheduledAlarms.single { it.triggerAtMs == oneOClock(4, 7) })
        idle()
        val notifications = shadowOf(note.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // "android.text" is the extra that holds Notification.Builder's content text.
        assertEquals("Arisan RT", notifications.single().extras.getString("android.text"))
    }
}
