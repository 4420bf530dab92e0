package com.chad.kalenderindonesia

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.kalenderindonesia.feature.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executor

/**
 * Runs the app under Robolectric with the Application from the manifest. getData's AsyncTask runs
 * on the calling thread, and its result arrives when the main looper idles.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun runTasksInPlace() {
        // AsyncTask work runs on the calling thread, so only the main looper's idle is left to
        // wait for.
        ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })
    }

    @After
    fun closeDatabase() {
        // Each test gets a new Application from Robolectric, so the last one's database is closed
        // here.
        app.daoSession.database.close()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * idle() lets the first getData result draw the month before the test looks at it.
     */
    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Steps the main screen with its arrows to the month (0-based) and year. */
    fun stepTo(main: MainActivity, month: Int, year: Int) {
        // Months are counted as year * 12 + month: going from March 2026 (2, 2026) to August 2025
        // (7, 2025) is 24307 - 24314 = -7, so seven left clicks.
        val steps = (year * 12 + month) - (App.year!! * 12 + App.month!!)
        val arrow = if (steps < 0) R.id.activity_main_pager_button_left_arrow else R.id.activity_main_pager_button_right_arrow
        repeat(Math.abs(steps)) { main.findViewById<android.view.View>(arrow).performClick() }
        idle()
    }

    /** The grid's rows, the weekday names first. */
    fun weeks(main: MainActivity): List<List<TextView>> {
        val grid = main.findViewById<LinearLayout>(R.id.llCalendar)
        return (0 until grid.childCount).map { w ->
            val week = grid.getChildAt(w) as LinearLayout
            (0 until week.childCount).map { week.getChildAt(it) as TextView }
        }
    }

    fun cell(main: MainActivity, day: Int): TextView =
        weeks(main).drop(1).flatten().single { it.text.startsWith("$day\n") }

    fun listRows(main: MainActivity): List<TextView> {
        val list = main.findViewById<LinearLayout>(R.id.llList)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }
}
