package com.telravio.privacy

import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.cssq.base.config.ProjectConfig
import com.cssq.base.extension.toFormatStringYearMonthDay2
import com.cssq.base.util.MMKVUtil
import com.telravio.privacy.databinding.FragmentSleepBinding
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.EquityGetEvent
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.main.MainActivity
import com.telravio.privacy.ui.sleep.SleepFragment
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.Date

/** The Sleep tab's four bundled tracks, driven through MainActivity's tab. */
@RunWith(RobolectricTestRunner::class)
class SleepTest {
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var b: FragmentSleepBinding
    private val key = "IS_WATCH_SLEEP_AUDIO_VIDEO"

    @Before
    fun openSleepTab() {
        // raw tracks open as "android.resource://..." sources; the shadow needs their media info
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(main.get().findViewById(R.id.tab_sleep))
        b = main.get().supportFragmentManager.fragments.filterIsInstance<SleepFragment>().single().mDataBinding
    }

    @After
    fun close() {
        if (!main.get().isDestroyed) main.destroy()
    }

    private fun tap(v: View) {
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun res(v: ImageView) = shadowOf(v.drawable).createdFromResId

    private fun assertPlaying(name: String, playing: Boolean = true) {
        assertEquals(name, b.tvAudioName.text.toString())
        assertEquals(if (playing) R.drawable.ic_playing else R.drawable.ic_pause, res(b.ivPlay))
    }

    @Test
    fun playWithNothingChosenStartsTrackOneThenPausesResumesAndATrackTapPlaysIt() {
        tap(b.ivPlay)
        assertPlaying("白浪逐沙")
        tap(b.ivPlay)
        assertPlaying("白浪逐沙", playing = false)
        tap(b.ivPlay)
        assertPlaying("白浪逐沙")

        tap(b.rvAudio.findViewHolderForAdapterPosition(2)!!.itemView)
        assertPlaying("潺潺流溪")
        assertEquals(R.drawable.ic_sleep_voice_3, res(b.ivCover))
        assertNotNull(b.flPlayerBackground.animation)
    }

    @Test
    fun previousAndNextWrapAround() {
        tap(b.ivPrevious)
        assertPlaying("闲时听雨")
        tap(b.ivNext)
        assertPlaying("白浪逐沙")
        tap(b.ivPrevious)
        assertPlaying("闲时听雨")
    }

    @Test
    fun firstPlayOfTheDayStoresTheDay() {
        MMKVUtil.save(key, "2000-01-01")
        tap(b.ivNext)
        assertPlaying("白浪逐沙")
        assertEquals(Date().toFormatStringYearMonthDay2(), MMKVUtil.get(key, ""))
    }

    @Test
    fun waveSwitchOnOffAndEquityEvent() {
        tap(b.waveSwitch)
        assertEquals(true, b.waveSwitch.isActivated)
        assertEquals(View.VISIBLE, b.ivWave.visibility)
        tap(b.waveSwitch)
        assertEquals(false, b.waveSwitch.isActivated)
        assertEquals(View.GONE, b.ivWave.visibility)
        EventBus.getDefault().post(EquityGetEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, b.ivWave.visibility)
    }

    @Test
    fun adEventsHideAndShowTheAdSlotAndIcon() {
        EventBus.getDefault().post(RemoveAdStartFeed())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(View.GONE, View.GONE), listOf(b.flAd.visibility, b.ivAd.visibility))
        assertEquals(true, ProjectConfig.removeAdFeed)
        EventBus.getDefault().post(AddAdStartFeed())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(b.flAd.visibility, b.ivAd.visibility))
        assertEquals(false, ProjectConfig.removeAdFeed)
    }

    @Test
    fun leavingReleasesThePlayer() {
        tap(b.ivPlay)
        assertPlaying("白浪逐沙")
        main.destroy()
        assertPlaying("白浪逐沙", playing = false)
    }
}
