/*
 * Opens the memorial-day screen from the main menu while August 2025 is shown. It starts that
 * screen with the very intent the main activity sent, so its extras decide the opening month. The
 * test then checks that the screen opens on that month and lists its days from the 1st. It also
 * checks that the arrows wrap from December to January and back.
 */
package com.chad.kalenderindonesia

import android.widget.ImageButton
import android.widget.TextView
import com.chad.kalenderindonesia.feature.memorial.MemorialDayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MemorialDayTest : AppTest() {

    @Test
    fun opensOnTheShownMonthAndGoesRoundTheYear() {
        val main = startMain()
        stepTo(main, 7, 2025)
        // Menu item 2 starts the memorial screen for a result.
        shadowOf(main).clickMenuItem(2)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(MemorialDayActivity::class.java.name, started.intent.component!!.className)
        val memorial = Robolectric.buildActivity(MemorialDayActivity::class.java, started.intent).setup().get()
        val label = memorial.findViewById<TextView>(R.id.tvMonthMasehi)
        val content = memorial.findViewById<TextView>(R.id.tvContent)
        assertEquals("Agustus", label.text.toString())
        assertTrue(content.text.startsWith("01 Agustus : Hari ASI Sedunia (Internasional)\n"))

        val right = memorial.findViewById<ImageButton>(R.id.activity_main_pager_button_right_arrow)
        // Four steps forward from August reach December, and one more wraps to January.
        repeat(4) { right.performClick() }
        assertEquals("Desember", label.text.toString())
        right.performClick()
        assertEquals("Januari", label.text.toString())
        assertTrue(content.text.startsWith("01 Januari : Hari Tahun Baru Masehi"))
        memorial.findViewById<ImageButton>(R.id.activity_main_pager_button_left_arrow).performClick()
        assertEquals("Desember", label.text.toString())
        // endsWith checks that the Christmas entry is the last one listed for December.
        assertTrue(content.text.endsWith("25 Desember : Hari Natal"))
    }
}
