package com.telravio.privacy

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.cssq.base.config.ProjectConfig
import com.telravio.privacy.databinding.ActivityRecordBinding
import com.telravio.privacy.databinding.FragmentRecordBinding
import com.telravio.privacy.db.table.RecordDataBean
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.main.MainActivity
import com.telravio.privacy.ui.record.RecordActivity
import com.telravio.privacy.ui.record.RecordFragment
import com.telravio.privacy.ui.record.adpter.RecordListAdapter
import com.telravio.privacy.ui.record.viewmodel.RecordViewModel
import com.volumeamplifyhkfy.enlarge.R
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.RecordDataRepository
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** The Record tab (MainActivity's tab_record) and My recordings (RecordActivity). */
@RunWith(RobolectricTestRunner::class)
class RecordTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var fb: FragmentRecordBinding
    private lateinit var vm: RecordViewModel
    private var list: ActivityController<RecordActivity>? = null
    private val lb: ActivityRecordBinding get() = list!!.get().mDataBinding

    // a speaker that plays written PCM in real time (44100 Hz, 16 bit mono) and keeps the bytes
    private val played = ByteArrayOutputStream()
    private val speaker = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played.write(data); Thread.sleep(data.size / 88L) }

    // a microphone whose every byte is [loudness]: 100 makes samples of 0x6464, 88 dB
    @Volatile private var loudness: Byte = 100

    @Before
    fun openRecordTab() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(a: ByteArray, off: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20); a.fill(loudness, off, off + size); return size
            }
        })
        ShadowAudioTrack.addAudioDataListener(speaker)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(main.get().findViewById(R.id.tab_record))
        val f = main.get().supportFragmentManager.fragments.filterIsInstance<RecordFragment>().single()
        fb = f.mDataBinding
        vm = f.mViewModel
    }

    @After
    fun close() {
        vm.stopRecording()
        list?.get()?.let { if (!it.isDestroyed) list!!.destroy() }
        if (!main.get().isDestroyed) main.destroy()
        ShadowAudioTrack.removeAudioDataListener(speaker)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun tap(v: View) { v.performClick(); idle() }
    private fun res(v: ImageView) = shadowOf(v.drawable).createdFromResId
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun <T : View> Dialog.v(id: Int): T = findViewById(id)
    private fun takes() = runBlocking { RecordDataRepository.queryAll() }
    // ToastUtil sets the text; dokit's ToastUtils shows it in its own view
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    /** After a moment for a write already under way, [size] no longer grows. */
    private fun staysStill(size: () -> Long) {
        Thread.sleep(300)
        val then = size()
        Thread.sleep(500)
        assertEquals(then, size())
    }

    private fun startRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tap(fb.ivStop)
        assertEquals(RecordViewModel.STATE_RECORDING, vm.recordState.value)
    }

    /** A saved take with 2.4 s of PCM, then My recordings opened from the Record tab's row. */
    private fun openList(takes: Int = 1) {
        repeat(takes) {
            val pcm = File(app.filesDir, "t$it.pcm").apply { writeBytes(ByteArray(211_680) { b -> b.toByte() }) }
            runBlocking { RecordDataRepository.insert(RecordDataBean("录音${it + 1}", pcm.path, "00:03", 3, "2024-05-01 10:00:00", "2024-05-01 10:00:00")) }
        }
        tap(fb.sllRecord)
        list = Robolectric.buildActivity(RecordActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        waitFor("rows") { adapter().data.size > 0 || lb.llEmpty.visibility == View.VISIBLE }
    }

    private fun adapter() = lb.rvList.adapter as RecordListAdapter
    private fun types() = adapter().data.map { it.itemType }
    private fun <T : View> rowView(id: Int): T = lb.rvList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)

    @Test
    fun startAsksForTheMicThenRecordsCountingAndFollowingTheLevel() {
        tap(fb.ivStop)
        val tips = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.ll_audio_permission) != null }
        tap(dialog().v(R.id.btn_confirm))
        val ask = shadowOf(main.get()).lastRequestedPermission
        assertEquals(Manifest.permission.RECORD_AUDIO, ask.requestedPermissions.single())
        main.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("用户拒绝了权限", toast())
        assertFalse(tips.isShowing)
        assertEquals(R.drawable.icon_record_stop, res(fb.ivStop))

        startRecording()
        assertEquals(R.drawable.icon_record_re, res(fb.ivStop))
        waitFor("a second counted") { fb.tvRecordTime.text.toString().let { it.startsWith("00:0") && it != "00:00" } }
        assertEquals(88 - 30, fb.cpws.progress)
        loudness = 0
        waitFor("silence") { vm.volumeLevel.value == 0 && fb.cpws.progress == 0 }
        val take = app.filesDir.listFiles()!!.single { it.name.endsWith("_record.pcm") }
        assertTrue(take.length() > 0)
        main.destroy() // leaving the app lets the mic go: the file stops growing
        staysStill { take.length() }
    }

    @Test
    fun stopAsksThenCancelKeepsRecordingAndConfirmSavesTheTake() {
        startRecording()
        waitFor("a second counted") { fb.tvRecordTime.text.toString().let { it.startsWith("00:0") && it != "00:00" } }
        tap(fb.ivStop)
        assertEquals("是否结束录音？", dialog().v<TextView>(R.id.tv_content).text)
        tap(dialog().v(R.id.tv_cancel))
        assertEquals(RecordViewModel.STATE_RECORDING, vm.recordState.value)

        tap(fb.ivStop)
        val shown = fb.tvRecordTime.text.toString()
        tap(dialog().v(R.id.tv_sure))
        assertEquals(RecordViewModel.STATE_STOPPED, vm.recordState.value)
        assertEquals("录音已保存在我的录音成功", toast())
        assertEquals("点击录制", fb.tvRecordTime.text)
        waitFor("the take saved") { takes().isNotEmpty() }
        val take = takes().single()
        assertEquals(listOf("录音1", shown), listOf(take.name, take.time))
        assertTrue(take.longTime >= 1 && File(take.url).length() > 0)
    }

    @Test
    fun aTakePastTheCapStopsByItselfAndIsSaved() {
        startRecording()
        vm.elapsedSeconds = RecordViewModel.MAX_DURATION_SECONDS + 1
        waitFor("the cap") { vm.recordState.value == RecordViewModel.STATE_STOPPED }
        assertEquals(R.drawable.icon_record_stop, res(fb.ivStop))
        waitFor("the take saved") { takes().isNotEmpty() }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("点击录制", fb.tvRecordTime.text)
        assertTrue(takes().single().longTime > RecordViewModel.MAX_DURATION_SECONDS)
    }

    @Test
    fun myRecordingsOpensUnlessRecordingAndListsTakesWithAdsBetweenPairs() {
        startRecording()
        tap(fb.sllRecord)
        assertEquals("录制的时候不能进入我的录音", toast())
        assertNull(shadowOf(main.get()).nextStartedActivity)
        vm.stopRecording()

        openList(takes = 0)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(lb.llEmpty, lb.rvList, lb.flAd).map { it.visibility })
        for ((n, want) in listOf(1 to listOf(1, 2), 3 to listOf(1, 1, 2, 1), 4 to listOf(1, 1, 2, 1, 1))) {
            while (takes().size < n) runBlocking { RecordDataRepository.insert(RecordDataBean("录音${takes().size + 1}", "", "00:03", 3, "2024-05-01 10:00:00", "")) }
            list!!.pause().resume()
            waitFor("$n takes listed") { types() == want }
        }
        assertEquals(View.GONE, lb.llEmpty.visibility)
        assertEquals(listOf("录音1", "2024-05-01 10:00:00", "00:03"),
            listOf(R.id.tvName, R.id.tvCreateTime, R.id.tvProgress).map { rowView<TextView>(it).text.toString() })
    }

    @Test
    fun playPlaysThePcmWithProgressAndTappingAgainStops() {
        openList()
        tap(rowView(R.id.ivPlay))
        waitFor("progress") { rowView<SeekBar>(R.id.progressBar).progress >= 1 }
        assertEquals(R.drawable.icon_stop_record_list, res(rowView(R.id.ivPlay)))
        waitFor("the end") { res(rowView(R.id.ivPlay)) == R.drawable.icon_start_record_list }
        assertTrue(played.toByteArray().contentEquals(File(takes().single().url).readBytes()))
        tap(rowView(R.id.ivPlay))
        tap(rowView(R.id.ivPlay))
        waitFor("stopped") { res(rowView(R.id.ivPlay)) == R.drawable.icon_start_record_list }
        assertEquals(0, rowView<SeekBar>(R.id.progressBar).progress)

        tap(rowView(R.id.ivPlay))
        list!!.destroy() // leaving My recordings ends the playback
        idle()
        staysStill { played.size().toLong() }
    }

    @Test
    fun renameIsRefusedWhilePlayingRejectsAnEmptyNameAndSavesANewOne() {
        openList()
        tap(rowView(R.id.ivPlay))
        for (id in listOf(R.id.ivEdit, R.id.ivDel)) {
            ShadowToast.reset()
            tap(rowView(id))
            assertEquals("先停止播放", toast())
        }
        tap(rowView(R.id.ivPlay))
        waitFor("stopped") { list!!.get().mViewModel.playbackIdle.value == true }

        tap(rowView(R.id.ivEdit))
        val edit = dialog()
        val name = edit.v<EditText>(R.id.edit_context)
        assertEquals("录音1", name.text.toString())
        name.setText("")
        tap(edit.v(R.id.btn_confirm))
        assertTrue(edit.isShowing)
        assertEquals("不能为空", toast())
        name.setText("晨练")
        tap(edit.v(R.id.btn_confirm))
        assertFalse(edit.isShowing)
        waitFor("new name listed") { rowView<TextView>(R.id.tvName).text == "晨练" }
        assertEquals(listOf("晨练"), takes().map { it.name })
    }

    @Test
    fun deleteAsksFirstThenRemovesTheTake() {
        openList()
        tap(rowView(R.id.ivDel))
        assertEquals(1, takes().size)
        tap(dialog().v(R.id.btn_confirm))
        waitFor("take removed") { takes().isEmpty() && lb.llEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, lb.rvList.visibility)
    }

    @Test
    fun adEventsClearCachedListAdsAtOnceOrOnTheNextResume() {
        openList()
        val adMap = list!!.get().mViewModel.adMap
        adMap["2"] = View(app)
        EventBus.getDefault().post(RemoveAdStartFeed())
        idle()
        assertTrue(adMap.isEmpty() && ProjectConfig.removeAdFeed)

        adMap["2"] = View(app)
        EventBus.getDefault().post(AddAdStartFeed())
        idle()
        assertFalse(adMap.isEmpty() || ProjectConfig.removeAdFeed)
        list!!.pause().resume()
        assertTrue(adMap.isEmpty())
    }
}
