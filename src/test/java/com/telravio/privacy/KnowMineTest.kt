/*
 * Robolectric tests for the Know and Mine tabs and the screens they start. These cover Know
 * articles, the customer-service dialog, the agreement and filing web pages, feedback sent to a
 * local HTTP server, About, the stored wave mode and player, and ad slots. Each test builds
 * MainActivity through tab(), which replaces the controller. A started screen is followed with
 * next(), which consumes Robolectric's record of it and sets up the target from the same intent.
 * Main-looper work is run explicitly after every click, and network outcomes are awaited by
 * polling with waitFor.
 */
package com.telravio.privacy

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cssq.base.base.BaseLazyFragment
import com.cssq.base.config.ProjectConfig
import com.sun.net.httpserver.HttpServer
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.know.KnowActivity
import com.telravio.privacy.ui.know.KnowFragment
import com.telravio.privacy.ui.main.MainActivity
import com.telravio.privacy.ui.mine.activity.AboutActivity
import com.telravio.privacy.ui.mine.activity.FeedbackActivity
import com.telravio.privacy.ui.mine.fragment.MineFragment
import com.telravio.privacy.ui.web.WebViewActivity
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppSettings
import unnamed.MediaAppInfo
import unnamed.MusicManager
import java.net.InetSocketAddress
import java.net.URL

/** The Know and Mine tabs and the screens they open. */
@RunWith(RobolectricTestRunner::class)
class KnowMineTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reads the controller on each use, so it always follows the activity that tab() built last.
     */
    private val main get() = controller.get()

    /**
     * Runs the main looper's due tasks so work posted by click handlers is done before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun str(id: Int) = app.getString(id)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Text of the first clipboard item; throws if nothing has been copied yet.
     */
    private fun clip() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun click(v: View, id: Int) = v.findViewById<View>(id).performClick().also { idle() }
    /**
     * Searches the activity's own window, so views inside dialogs are not found this way.
     */
    private fun click(a: Activity, id: Int) = click(a.window.decorView, id)
    /**
     * The filing number as it is copied: the resource string without its 备案号： prefix.
     */
    private val icpNumber get() = str(R.string.icp_record_number).removePrefix("备案号：")

    /** Starts MainActivity, selects [tabId] and returns the view of that tab's fragment. */
    private inline fun <reified F : Fragment> tab(tabId: Int): View {
        // Every call builds a new MainActivity, so a test calling tab() or feedbackScreen() again
        // switches to a fresh activity.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        click(main, tabId)
        // first throws if no fragment of type F is attached.
        return main.supportFragmentManager.fragments.first { it is F }.requireView()
    }

    /** The activity [from] started last, checked to be [cls] and built from its intent. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // nextStartedActivity removes the intent from the record, so each started activity can be
        // taken only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // Setting up the target with that same intent lets its extras reach it.
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** stubs/server/FeedbackServer, compiled by javac after the Kotlin tests, so called by name. */
    private fun startFeedbackServer(port: Int) =
        Class.forName("stubs.server.FeedbackServer").getMethod("start", Int::class.java).invoke(null, port) as HttpServer

    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 10 s of real time. Each turn sleeps 20 ms and runs the main looper so
        // results posted from background work can land.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun feedbackScreen(): FeedbackActivity {
        click(tab<MineFragment>(R.id.tab_mine), R.id.item_feedback)
        return next(main, FeedbackActivity::class.java)
    }

    /** Types [content] and [contact] and confirms the submission. */
    private fun submit(fb: FeedbackActivity, content: String, contact: String) {
        fb.findViewById<EditText>(R.id.et_content).setText(content)
        fb.findViewById<EditText>(R.id.contact_input).setText(contact)
        click(fb, R.id.bt_commit)
        // Confirms in the dialog that the commit opened. There is no idle here, so callers wait
        // with waitFor.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
    }

    /**
     * A fixed 360x780 dp xhdpi screen and native graphics give real text layout, so line counts
     * and ellipses can be checked.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun knowRowsOpenTheirArticleWithBoldDarkHeadings() {
        val know = tab<KnowFragment>(R.id.tab_know)
        // Each row's first child holds its label, and the opened article must show that label as
        // its title.
        val bodies = listOf(R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4).map { row ->
            val label = (know.findViewById<ViewGroup>(row).getChildAt(0) as TextView).text.toString()
            click(know, row)
            val article = next(main, KnowActivity::class.java)
            assertEquals(label, text(article.window.decorView, R.id.tv_title))
            // the title stays on one line between the back arrow and the right-hand text
            val title = article.findViewById<TextView>(R.id.tv_title)
            assertTrue(title.left >= article.findViewById<View>(R.id.iv_back).right && title.right <= article.findViewById<View>(R.id.tv_right).left)
            assertEquals(1, title.lineCount)
            // Labels over 20 characters must be cut with an ellipsis on that single line.
            if (label.length > 20) assertTrue(title.layout.getEllipsisCount(0) > 0)
            val body = article.findViewById<TextView>(R.id.tv_content).text as Spanned
            // Every bold span must be a heading ending in a full-width colon, carrying exactly one
            // color span of 0xFF333333.
            val bold = body.getSpans(0, body.length, StyleSpan::class.java)
            assertTrue(bold.isNotEmpty())
            bold.forEach {
                val (start, end) = body.getSpanStart(it) to body.getSpanEnd(it)
                assertEquals(Typeface.BOLD, it.style)
                assertTrue(body.substring(start, end).endsWith("："))
                assertEquals(listOf(0xFF333333.toInt()), body.getSpans(start, end, ForegroundColorSpan::class.java).map { s -> s.foregroundColor })
            }
            // The body text is kept so the four articles can be checked to differ.
            body.toString()
        }
        assertEquals(4, bodies.toSet().size)
    }

    @Test
    fun contactDialogShowsQqCopiesItAndCloses() {
        val mine = tab<MineFragment>(R.id.tab_mine)
        val qq = str(R.string.service_qq)
        // Opens the dialog from a view and asserts that a new dialog is showing with the QQ line.
        // Comparing against the previous latest dialog catches a click that opened nothing.
        fun open(from: View, id: Int) = ShadowDialog.getLatestDialog().let { old ->
            click(from, id)
            ShadowDialog.getLatestDialog().also {
                assertTrue(it !== old && it.isShowing)
                assertEquals("官方客服QQ：$qq", text(it.window!!.decorView, R.id.tv_qq))
            }
        }
        var dialog = open(mine, R.id.item_contact_service)
        // The copy button puts the bare QQ number on the clipboard, shows a toast and dismisses
        // the dialog.
        click(dialog.window!!.decorView, R.id.bt_commit)
        assertEquals(qq, clip())
        assertEquals("复制成功", toast())
        assertFalse(dialog.isShowing)
        dialog = open(mine, R.id.item_contact_service)
        click(dialog.window!!.decorView, R.id.iv_close)
        assertFalse(dialog.isShowing)
        dialog = open(mine, R.id.item_contact_service)
        // A touch outside the dialog also dismisses it.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        idle()
        assertFalse(dialog.isShowing)
        // the feedback screen's "联系客服" opens the same dialog
        open(feedbackScreen().window.decorView, R.id.tv_right)
    }

    @Test
    fun agreementPolicyAndIcpOpenTheirWebPages() {
        val mine = tab<MineFragment>(R.id.tab_mine)
        // Each row is paired with the link string its web page must load.
        val rows = listOf(R.id.item_service_agreement to R.string.service_link,
            R.id.item_privacy_policy to R.string.policy_link, R.id.tv_icp to R.string.filing_link)
        rows.forEachIndexed { i, (row, link) ->
            click(mine, row)
            val web = next(main, WebViewActivity::class.java)
            // The WebView sits as the first child of ll_adpage.
            val view = web.findViewById<ViewGroup>(R.id.ll_adpage).getChildAt(0) as WebView
            assertEquals(str(link), shadowOf(view).lastLoadedUrl)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
            val title = web.findViewById<TextView>(R.id.tv_sgad_title)
            // Page titles from the chrome client appear in the bar, except that a title equal to
            // the page URL leaves it blank.
            shadowOf(view).webChromeClient.onReceivedTitle(view, "页面$i")
            assertEquals("页面$i", title.text.toString())
            shadowOf(view).webChromeClient.onReceivedTitle(view, str(link))
            assertEquals("", title.text.toString())
            // the title row keeps its height below the status-bar spacer
            assertEquals((48 * web.resources.displayMetrics.density).toInt(), (title.parent as View).height)
            // The first page is closed by its back arrow and the others by the close icon; both
            // finish the activity.
            click(web, if (i == 0) R.id.iv_sgad_back else R.id.iv_web_close)
            assertTrue(web.isFinishing)
        }
        // Clicking the ICP row also copied the filing number.
        assertEquals(icpNumber, clip())
        assertEquals("复制成功", toast())
    }

    @Test
    fun feedbackChecksFieldsThenReachesTheServerAndCloses() {
        // A local server listens on the port of the feedback URL resource.
        val server = startFeedbackServer(Uri.parse(str(R.string.feedback_url)).port)
        try {
            val fb = feedbackScreen()
            // An empty form toasts for content first; content alone still toasts for the contact.
            click(fb, R.id.bt_commit)
            assertEquals("请输入反馈的问题或建议", toast())
            fb.findViewById<EditText>(R.id.et_content).setText("声音太小")
            // The counter shows characters typed out of 100: four for 声音太小.
            assertEquals("4/100", text(fb.window.decorView, R.id.input_count))
            click(fb, R.id.bt_commit)
            assertEquals("请输入联系方式", toast())
            submit(fb, "声音太小", "qq12345")
            // Success finishes the screen after a network round trip, hence the polling.
            waitFor { fb.isFinishing }
            assertEquals("感谢您的反馈", toast())
            // Reading the same URL returns what the server stored, which must hold both fields in
            // this order.
            val stored = URL(str(R.string.feedback_url)).readText()
            assertTrue(stored, stored.contains("\"content\":\"声音太小\",\"contact\":\"qq12345\""))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun feedbackServerErrorOrNoServerKeepsTheScreenAndText() {
        val fb = feedbackScreen()
        // This server answers every path with HTTP 500 and a JSON msg, which the screen shows as
        // its toast.
        val server = HttpServer.create(InetSocketAddress(Uri.parse(str(R.string.feedback_url)).port), 0)
        server.createContext("/") {
            val body = "{\"code\":500,\"msg\":\"服务繁忙\"}".toByteArray()
            it.sendResponseHeaders(500, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
        try {
            submit(fb, "声音太小", "qq12345")
            waitFor { toast() == "服务繁忙" }
        } finally {
            server.stop(0)
        }
        // With the server stopped, the request fails outright and gives the network-error toast.
        submit(fb, "没有声音", "qq12345")
        waitFor { toast() == "提交失败，请检查网络后重试" }
        // Failures keep the screen open with the typed text in place.
        assertFalse(fb.isFinishing)
        assertEquals("没有声音", fb.findViewById<EditText>(R.id.et_content).text.toString())
    }

    @Test
    fun aboutShowsVersionChannelNameAndIcp() {
        click(tab<MineFragment>(R.id.tab_mine), R.id.item_about)
        val about = next(main, AboutActivity::class.java)
        val root = about.window.decorView
        assertEquals("关于我们", text(root, R.id.tv_title))
        // The version name is shown with a V prefix.
        assertEquals("V" + str(R.string.version_name), text(root, R.id.tv_version))
        assertEquals(str(R.string.channel), text(root, R.id.tv_channel))
        assertEquals(str(R.string.app_name), text(root, R.id.tv_app_name))
        assertEquals(str(R.string.icp_record_number), text(root, R.id.tv_icp))
        // Tapping the filing number copies it and starts a page with the filing link in its url
        // extra.
        click(about, R.id.tv_icp)
        assertEquals(icpNumber, clip())
        assertEquals(str(R.string.filing_link), shadowOf(about).nextStartedActivity.getStringExtra("url"))
        click(about, R.id.iv_back)
        assertTrue(about.isFinishing)
    }

    @Test
    fun mineShowsStoredModeAndPlayerAndRefreshesOnResume() {
        // Modes are stored zero-based and shown one-based, so 1 reads 模式2.
        AppSettings.setWaveMode(1)
        val mine = tab<MineFragment>(R.id.tab_mine)
        assertEquals("模式2", text(mine, R.id.tv_mode))
        // No player has been chosen yet.
        assertEquals("请选择", text(mine, R.id.tv_player))

        // Registers an app that resolves audio VIEW intents so opening this player through
        // MusicManager succeeds; the tab later shows its label.
        val player = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.player"; name = "Player" }
            nonLocalizedLabel = "示例播放器"
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.parse("content://media/external/audio/media/1"), "audio/*"), player)
        MusicManager.getInstance().openPlayer(app, MediaAppInfo("示例播放器", "com.example.player", null))
        AppSettings.setWaveMode(2)
        // Pause and resume make the tab reread both settings.
        controller.pause().resume()
        idle()
        assertEquals("模式3", text(mine, R.id.tv_mode))
        assertEquals("示例播放器", text(mine, R.id.tv_player))

        click(mine, R.id.ll_rhythm)
        // Choosing the xiaomi row stores mode 0 and updates the tab at once.
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.cl_player_xiaomi)
        assertEquals(0, AppSettings.getWaveMode())
        assertEquals("模式1", text(mine, R.id.tv_mode))
    }

    @Test
    fun adEventsHideAndShowEveryTabsAdSlot() {
        tab<MineFragment>(R.id.tab_mine)
        // Visiting each remaining tab attaches its fragment, so five lazy fragments with ad slots
        // exist.
        listOf(R.id.tab_sleep, R.id.tab_record, R.id.tab_know).forEach { click(main, it) }
        val slots = main.supportFragmentManager.fragments.filterIsInstance<BaseLazyFragment<*, *>>().map { it.requireView().findViewById<View>(R.id.fl_ad) }
        assertEquals(5, slots.size)
        // Removing the feed sets the global flag and hides every slot; adding the feed reverses
        // both.
        EventBus.getDefault().post(RemoveAdStartFeed())
        idle()
        assertTrue(ProjectConfig.removeAdFeed)
        slots.forEach { assertEquals(View.GONE, it.visibility) }
        EventBus.getDefault().post(AddAdStartFeed())
        idle()
        assertFalse(ProjectConfig.removeAdFeed)
        slots.forEach { assertEquals(View.VISIBLE, it.visibility) }
    }
}
