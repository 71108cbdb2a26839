/*
 * Drives the launch flow end to end under Robolectric: it builds the splash, idles the main looper
 * so the privacy dialog appears, ticks and confirms it, then builds MainActivity from the intent
 * the splash started and clicks through the other four tabs. Each stage is drawn into a PNG by
 * snap, which sizes its bitmap from view.width and view.height, so views must already be laid out.
 * The final splash launch depends on the confirm earlier in the same test, so it has to stay after
 * those clicks.
 */
package com.telravio.privacy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.telravio.privacy.ui.main.MainActivity
import com.telravio.privacy.ui.splash.SplashActivity
import com.volumeamplifyhkfy.enlarge.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start as a user sees it; also the README's start command, which saves each screen under target/screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class LaunchTest {

    /**
     * Draws the view into a full-size ARGB bitmap and writes it as a quality-100 PNG; a view with
     * zero width or height would make createBitmap throw.
     */
    private fun snap(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Runs every task queued on the paused main looper, so posted dialogs, clicks and fragment
     * transactions take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun agreeOnceThenStraightToTheFiveTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        snap(splash.window.decorView, "1-splash")
        snap(dialog.window!!.decorView, "2-privacy-dialog")

        // The tick has to come before confirm, because confirm alone leaves the dialog open.
        dialog.findViewById<View>(R.id.ll_check).performClick()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        // nextStartedActivity pops the recorded intent, so it is read once and then reused to
        // build MainActivity with the same extras.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        snap(main.window.decorView, "3-main-home")
        // Home is already showing after setup, so only the other four tabs are clicked, and each
        // click is idled before its snapshot.
        for ((tab, name) in listOf(R.id.tab_sleep to "4-sleep", R.id.tab_record to "5-record",
                R.id.tab_know to "6-know", R.id.tab_mine to "7-mine")) {
            main.findViewById<View>(tab).performClick()
            idle()
            snap(main.window.decorView, name)
        }
        // All five fragments must still be in the fragment manager after the clicks, so switching
        // tabs has to keep the earlier fragments present.
        val tabs = main.supportFragmentManager.fragments.map { it.javaClass.simpleName }
        assertTrue(tabs.containsAll(listOf("HomeFragment", "SleepFragment", "RecordFragment", "KnowFragment", "MineFragment")))

        // a second start goes straight on to the main screen
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
