/*
 * Exercises PrivacyDialog in its two forms: from the splash with requireCheck, where confirm is
 * blocked until the tick is set, and built directly from a PrivacyConfig, where tapping the allow
 * row or the check image agrees after a delay. splash() launches the splash and returns it with
 * the latest shown dialog, so each test starts from a freshly shown dialog. The exit test installs
 * a SecurityManager that turns System.exit into an exception it can catch, and restores the
 * previous manager in finally.
 */
package com.telravio.privacy

import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telravio.privacy.ui.main.MainActivity
import com.telravio.privacy.ui.mine.activity.AboutActivity
import com.telravio.privacy.ui.splash.SplashActivity
import com.telravio.privacy.ui.web.WebViewActivity
import com.volumeamplifyhkfy.enlarge.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.PrivacyConfig
import unnamed.PrivacyDialog
import java.security.Permission
import java.util.concurrent.TimeUnit

/** The privacy agreement dialog, from the splash (requireCheck = true) and in its other form. */
@RunWith(RobolectricTestRunner::class)
class PrivacyDialogTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun splash(): Pair<SplashActivity, Dialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        return splash to ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Reads which drawable resource the check box image was last set from.
     */
    private fun Dialog.checkImage() = shadowOf(findViewById<ImageView>(R.id.iv_check_box).drawable).createdFromResId

    /**
     * Builds the config against a fresh AboutActivity and creates the dialog from it, without
     * going through the splash.
     */
    private fun allowDialog(config: (android.app.Activity) -> PrivacyConfig): Dialog =
        PrivacyDialog.createDialog(config(Robolectric.buildActivity(AboutActivity::class.java).setup().get()))

    @Test
    fun confirmNeedsTheTickThenAgreesAndCloses() {
        val (splash, dialog) = splash()
        assertEquals("个人信息保护指引", dialog.text(R.id.first_text))
        assertEquals("欢迎使用音量增强王!（请您仔细阅读以下协议)", dialog.text(R.id.second_text))
        val permissions = dialog.text(R.id.third_text)
        for (line in listOf("麦克风、用于录音", "通知使用权、用于获取正在播放的歌曲信息", "通知、用于在通知栏显示播放控制")) {
            // Each permission line has to be followed by a newline, the last one included.
            assertTrue(permissions, permissions.contains("$line\n"))
        }
        // the card is painted with the config's gradient
        val card = dialog.findViewById<View>(R.id.shape_relative_layout).background as GradientDrawable
        // Colours are compared as ARGB ints; these literals exceed the Int range and are Long, so
        // toInt keeps their bits.
        assertArrayEquals(intArrayOf(0xFFFFEEF5.toInt(), 0xFFFFFFFF.toInt()), card.colors)
        assertEquals(R.drawable.ic_media_player_unselect, dialog.checkImage())

        // Confirm without the tick shows a toast, keeps the dialog open and starts nothing.
        dialog.click(R.id.tv_confirm)
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(splash).nextStartedActivity)

        dialog.click(R.id.ll_check)
        assertEquals(R.drawable.ic_media_player_selected, dialog.checkImage())
        dialog.click(R.id.tv_confirm)
        assertFalse(dialog.isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun allowRowOrCheckImageAgreesAbout700msLater() {
        // Each tap target is tested on its own fresh dialog and counter.
        for (tap in listOf(R.id.ll_allow, R.id.iv_check_box)) {
            var agreed = 0
            val dialog = allowDialog {
                PrivacyConfig(it, requireCheck = false, useDefaultExitText = false, onAgree = { agreed++ },
                    checkedImage = R.drawable.ic_media_player_selected, uncheckedImage = R.drawable.ic_media_player_unselect)
            }
            // With useDefaultExitText false, the dialog puts its own text on the exit button in
            // place of the layout's.
            assertEquals("退出", dialog.text(R.id.tv_exit))
            dialog.click(tap)
            assertEquals(R.drawable.ic_media_player_selected, dialog.checkImage())
            // After 600 ms nothing has happened; another 100 ms, 700 ms in all, runs the delayed
            // agree, which calls onAgree once and dismisses the dialog.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
            assertEquals(0, agreed)
            assertTrue(dialog.isShowing)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            assertEquals(1, agreed)
            assertFalse(dialog.isShowing)
        }
        // the default exit text stays as the layout has it
        assertEquals("不同意并退出", allowDialog { PrivacyConfig(it, requireCheck = false) }.text(R.id.tv_exit))
    }

    /**
     * Carries the exit status out of the SecurityManager as a SecurityException, the type
     * checkExit may throw.
     */
    private class ExitAsked(val status: Int) : SecurityException()

    @Test
    fun exitFinishesTheSplashClosesTheDialogAndEndsTheProcess() {
        val (splash, dialog) = splash()
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // checkPermission is left empty so that no other permission check is refused,
            // including the one for putting back the previous manager.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitAsked(status)
        })
        /**
         * exit stays null if the click returns normally, so a missing exit call fails the status
         * assertion.
         */
        val exit = try {
            dialog.click(R.id.tv_exit)
            null
        } catch (e: ExitAsked) {
            e
        } finally {
            System.setSecurityManager(before)
        }
        assertEquals(0, exit?.status)
        /**
         * Finishing and dismissing must happen before System.exit, since the exception ends the
         * click handler at that point.
         */
        assertTrue(splash.isFinishing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun agreementLinksOpenTheServiceAndPrivacyPages() {
        val (splash, dialog) = splash()
        val text = dialog.findViewById<TextView>(R.id.tv_agreement).text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // There must be exactly two clickable spans, in this order, each covering one bracketed
        // title.
        assertEquals(listOf("《服务协议》", "《隐私协议》"), links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Each link starts WebViewActivity with the matching string resource as its url extra, and
        // the dialog stays open afterwards.
        for ((link, url) in links.zip(listOf(R.string.service_link, R.string.policy_link))) {
            link.onClick(dialog.findViewById(R.id.tv_agreement))
            val started = shadowOf(splash).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, started.component!!.className)
            assertEquals(splash.getString(url), started.getStringExtra("url"))
        }
        assertTrue(dialog.isShowing)
    }

    @Test
    fun onAdContentGetsTheDialogsAdContainer() {
        var container: ViewGroup? = null
        val dialog = allowDialog { PrivacyConfig(it, onAdContent = { c -> container = c }) }
        // onAdContent receives the dialog's own frame layout, the same instance.
        assertSame(dialog.findViewById<View>(R.id.shape_frame_layout), container)
    }
}
