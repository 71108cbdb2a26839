/*
 * Robolectric tests of the Home screen in MainActivity. Before each test a fresh activity is
 * built. The tests drive the presets, slider, ring, system volume broadcasts, wave mode, vibration
 * and ad events. They check the music stream volume together with the ring, its percent label and
 * the slider. Helpers advance the paused main looper by fixed amounts, so click delays and delayed
 * volume reads run on simulated time. close() clears the music session and the AudioRecord source
 * so neither carries into the next test.
 */
package com.telravio.privacy

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.media.AudioManager.STREAM_MUSIC
import android.media.session.PlaybackState
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.EquityGetEvent
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.main.MainActivity
import com.telravio.privacy.view.CircularProgressView
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.AppSettings
import unnamed.MusicManager
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Native graphics lets snapshot() render real pixels for the wave comparisons; the two custom
 * shadow classes are registered for every test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RealMediaController::class, LinkedSessionManager::class])
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(AudioManager::class.java)
    private lateinit var main: ActivityController<MainActivity>
    /**
     * Preset buttons in screen order. As the first test asserts, the labels do not follow the ids:
     * tv_30 reads 20% and tv_0 reads 静音.
     */
    private val presets = listOf(R.id.tv_0, R.id.tv_30, R.id.tv_60, R.id.tv_100, R.id.tv_125, R.id.tv_150, R.id.tv_175, R.id.tv_200)

    @Before
    fun open() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views are measured before drag() and touch() use their sizes.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun close() {
        // MusicManager is a singleton, so a session started in one test would otherwise remain for
        // the next.
        MusicManager.getInstance().clearSession(app)
        main.destroy()
        // Drops the fake recording source installed by the wave test.
        ShadowAudioRecord.clearSource()
    }

    /**
     * Moves the main looper's clock forward by ms and runs whatever became due.
     */
    private fun later(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    private fun <T : View> v(id: Int): T = main.get().findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun volume() = audio.getStreamVolume(STREAM_MUSIC)
    private fun slider() = v<SeekBar>(R.id.sb_enlarge_volume)

    /** A tap, then a second so the same button takes the next one (clickDelay). */
    private fun tap(id: Int) = v<View>(id).performClick().also { later(1000) }
    /**
     * Uses the latest dialog, so it must follow right after the tap that opened it.
     */
    private fun tapInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick().also { idle() }
    private fun touch(view: View, x: Float, y: Float) {
        // Sends a down then an up at one point, then runs the looper so the result is applied.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        idle()
    }
    /**
     * x maps fraction onto the track between the paddings: 0 is the left end, 1 the right end, and
     * 1.1 lies past it. y is the vertical middle.
     */
    private fun drag(fraction: Float) = slider().let { touch(it, it.paddingLeft + fraction * (it.width - it.paddingLeft - it.paddingRight), it.height / 2f) }

    /** Ring and its label show [ring] percent, the slider [slider]. */
    private fun shows(ring: Int, slider: Int) {
        assertEquals(ring, v<CircularProgressView>(R.id.circular_progress).progress)
        assertEquals("$ring%", text(R.id.tv_volume_percent))
        assertEquals(slider, slider().progress)
    }
    /**
     * A preset counts as highlighted when its background was inflated from the selected drawable.
     */
    private fun highlighted() = presets.filter { shadowOf(v<View>(it).background).createdFromResId == R.drawable.home_vo_btn_bg_select }

    /**
     * Draws the view into a fresh bitmap so frames can be compared with sameAs.
     */
    private fun snapshot(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun presetsSetTheirShareOfTheMusicVolume() {
        assertEquals(listOf("静音", "20%", "60%", "100%", "125%", "150%", "175%", "200%"), presets.map(::text))
        tap(R.id.tv_30)
        assertEquals(3, volume()) // 20% of 15
        shows(20, 20)
        assertEquals(listOf(R.id.tv_30), highlighted())
        // A preset above 100% opens a dialog. Rollback leaves volume and views at the earlier 20%.
        tap(R.id.tv_200)
        tapInDialog(R.id.btn_rollback)
        assertEquals(3, volume())
        shows(20, 20)
        tap(R.id.tv_200)
        // first_click accepts the boost. The stream reaches its max of 15, and the ring caps at
        // 100 while the slider keeps 200.
        tapInDialog(R.id.first_click)
        assertEquals(15, volume())
        shows(100, 200)
        // The second time round, the dialog's second_click confirms 200, with only that preset
        // left highlighted.
        tap(R.id.tv_150)
        tap(R.id.tv_200)
        tapInDialog(R.id.second_click)
        shows(100, 200)
        assertEquals(listOf(R.id.tv_200), highlighted())
    }

    @Test
    fun sliderSetsTheVolumeAndAsksAtTheTop() {
        drag(0.25f)
        val p = slider().progress
        // A quarter of the track lands near 50, so the slider spans roughly 0 to 200.
        assertTrue(p in 45..55)
        // Example: p = 50 gives 7.5 of 15, rounded to 8.
        assertEquals((p * 15 / 100f).roundToInt(), volume())
        shows(p, p)
        assertEquals("$p%", text(R.id.tv_enlarge_volume))
        // Dragging past the end asks first. After rollback, the ring stays at 100 and the volume
        // at 15, while the slider and its label read 190.
        drag(1.1f)
        tapInDialog(R.id.btn_rollback)
        shows(100, 190)
        assertEquals("190%", text(R.id.tv_enlarge_volume))
        assertEquals(15, volume())
    }

    @Test
    fun draggingTheRingSetsTheVolume() {
        val ring = v<View>(R.id.circular_progress)
        touch(ring, ring.width - 1f, ring.height / 2f) // three o'clock: a quarter
        shows(25, 25)
        assertEquals(4, volume()) // 3.75 of 15
    }

    @Test
    fun systemVolumeChangesShowAfterAFifthOfASecond() {
        // With a maximum of 1000, 555 is 55.5%, which the screen rounds to 56.
        shadowOf(audio).setStreamMaxVolume(1000)
        val before = v<CircularProgressView>(R.id.circular_progress).progress
        audio.setStreamVolume(STREAM_MUSIC, 555, 0)
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        // Nothing changes after 100 ms; the new value appears once 200 ms have passed.
        later(100)
        assertEquals(before, v<CircularProgressView>(R.id.circular_progress).progress)
        later(100)
        shows(56, 56)
        assertEquals(555, volume()) // read, not written back as 56%
        main.destroy()
        open()
        shows(56, 56)
        assertEquals(555, volume()) // opening Home writes nothing either
    }

    @Test
    fun waveModePicksTheViewAndShowsOnMine() {
        // The rhythm row opens a player dialog whose xiaomi entry starts ticked.
        tap(R.id.ll_rhythm)
        val ticked = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.iv_media_player_xiaomi)
        assertEquals(R.drawable.ic_media_player_selected, shadowOf(ticked.drawable).createdFromResId)
        // Picking the my_utt entry closes the dialog, stores wave mode 2 and shows only the sbv
        // wave view.
        tapInDialog(R.id.cl_player_my_utt)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(2, AppSettings.getWaveMode())
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(R.id.lv, R.id.lbv, R.id.sbv).map { v<View>(it).visibility })
        // Modes are shown one-based, so stored mode 2 reads 模式3.
        assertEquals("模式3", text(R.id.tv_rhythm_mode))
        // No media session was started in this test, so a toast asks for a music player.
        assertEquals("请开启音乐播放器", ShadowToast.getTextOfLatestToast())
        tap(R.id.tab_mine)
        // The Mine tab shows the same mode.
        assertEquals("模式3", text(R.id.tv_mode))
    }

    @Test
    fun vibrationRowTogglesTheTapFeedback() {
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        fun icon() = shadowOf(v<ImageView>(R.id.iv_vibrate).drawable).createdFromResId
        // Clicks without the one-second wait, so the short buzz is still running when checked.
        fun press() = v<View>(R.id.tv_60).performClick()
        assertEquals(R.drawable.icon_open_vibrate, icon())
        press()
        assertTrue(vibrator.isVibrating)
        tap(R.id.ll_open_vibrate) // the short buzz has ended by now
        assertEquals(R.drawable.icon_close_vibrate, icon())
        assertFalse(AppSettings.isVibrateOpen())
        // With vibration off, a preset click does not buzz.
        press()
        assertFalse(vibrator.isVibrating)
        // Lets the click delay on tv_60 pass before it is pressed again.
        later(1000)
        tap(R.id.ll_open_vibrate)
        assertEquals(R.drawable.icon_open_vibrate, icon())
        press()
        assertTrue(vibrator.isVibrating)
    }

    @Test
    fun playingMusicFeedsTheWaveEverySecond() {
        // The wave's samples come from AudioRecord, which needs RECORD_AUDIO.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var reads = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                reads++
                for (i in 0 until size) data[offset + i] = ((i * 7 + reads * 50) % 256).toByte()
                return size
            }
        })
        val wave = v<View>(R.id.lv)
        val blank = snapshot(wave)
        val session = play("晴天", "周杰伦", PlaybackState.STATE_PLAYING)
        // After one second the wave has drawn; one more second draws a different frame.
        later(1000)
        val first = snapshot(wave)
        assertFalse(first.sameAs(blank))
        later(1000)
        val second = snapshot(wave)
        assertFalse(second.sameAs(first))
        session.setPlaybackState(stateOf(PlaybackState.STATE_PAUSED))
        // While paused, three seconds bring no redraw.
        later(3000)
        assertTrue(snapshot(wave).sameAs(second))

        // once Home's view is gone, neither the wave loop nor a volume sync runs on
        session.setPlaybackState(stateOf(PlaybackState.STATE_PLAYING))
        main.destroy()
        // reads is frozen here, so any later read would mean a loop kept running after destroy.
        val done = reads
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        later(3000)
        assertEquals(done, reads)
        // Reopens so close() has a live activity to destroy.
        open()
    }

    @Test
    fun adEventsHideAndShowTheSlotAndEquityGives200() {
        // Removing the ad feed hides both the ad container and its image.
        EventBus.getDefault().post(RemoveAdStartFeed())
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.fl_ad, R.id.iv_ad).map { v<View>(it).visibility })
        EventBus.getDefault().post(AddAdStartFeed())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.fl_ad, R.id.iv_ad).map { v<View>(it).visibility })
        // The equity event grants the boost with no dialog: full volume, ring 100, slider 200.
        EventBus.getDefault().post(EquityGetEvent())
        assertEquals(15, volume())
        shows(100, 200)
    }
}
