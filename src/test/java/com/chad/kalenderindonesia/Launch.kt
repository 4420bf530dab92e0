/*
 * Launches the app the way a device would, then reports on the first screen. It looks up the app's
 * own launcher activity, builds it through its full setup, and drains the main looper so work
 * posted during startup has run. Only after that does it read the view tree, for both the text
 * dump and the image. The app's database is closed last, after all drawing is done.
 */
package com.chad.kalenderindonesia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.util.concurrent.Executor

/**
 * Starts the app as Android would, with Robolectric as its host: the Application from the
 * manifest, then the MAIN/LAUNCHER activity. Prints the text on the screen and writes
 * target/main-screen.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws when zero or several activities answer the launcher intent, so the run
        // fails instead of picking one.
        val name = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        // AsyncTask bodies run inline on the calling thread, so background loads started during
        // setup finish before the screen is read.
        ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup()
        // Runs messages still queued on the main looper, such as results posted back from those
        // tasks, so the views show final data.
        shadowOf(Looper.getMainLooper()).idle()
        val root = controller.get().window.decorView
        println("== " + name + ": " + controller.get().title)
        printText(root)
        // The width and height come from the layout pass done by setup; createBitmap throws if
        // either is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to target/main-screen.png")
        (app as App).daoSession.database.close()
    }

    /**
     * Visits the views depth-first in child order, printing each non-empty TextView on one line
     * because newlines become spaces.
     */
    private fun printText(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
