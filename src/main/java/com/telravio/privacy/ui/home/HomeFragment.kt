/*
 * Drives a volume amplification home screen built around eight preset buttons, a circular ring and
 * a SeekBar, and links it to an external music player through MusicManager. Every volume source
 * ends in setVolume: the presets, the ring, the SeekBar, the equity event and the player's volume
 * callback. setVolume highlights the matching preset, can write the system music volume capped at
 * 100%, fills the ring up to 100, and can move the SeekBar, which runs to 200. Player callbacks
 * update the title and artist views and start or stop a main-thread loop that reads AudioRecorder
 * bytes every second into whichever of three waveform views AppSettings selects. initView must
 * fill volumeButtons before it calls setVolume and bindListeners, and onDestroyView clears the
 * handler and the listener.
 */
package com.telravio.privacy.ui.home

import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.cssq.ad.util.clickDelay
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseLazyFragment
import com.cssq.base.base.BaseViewModel
import com.cssq.base.config.ProjectConfig
import com.cssq.base.util.LogUtil
import com.cssq.base.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.telravio.privacy.databinding.FragmentHomeBinding
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.ChangeWaveEvent
import com.telravio.privacy.event.EquityGetEvent
import com.telravio.privacy.event.RemoveAdStartFeed
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppSettings
import unnamed.AudioRecorder
import unnamed.ClickFeedback
import unnamed.CommonDialogs
import unnamed.MusicManager
import unnamed.OnMusicStateListener
import unnamed.PlayState
import unnamed.WaveformUtils
import unnamed.gone
import unnamed.visible

/** 首页音量放大界面。 */
class HomeFragment : BaseLazyFragment<BaseViewModel<*>, FragmentHomeBinding>() {
    /** 是否已解锁更高的音量上限。 */
    private var isMaxVolumeUnlocked = false

    /** 音频可视化动画是否正在播放。 */
    private var isPlaying = false

    /** 音频可视化动画使用的主线程 Handler。 */
    private val handler = Handler(Looper.getMainLooper())

    /** 根据系统录音参数计算出的音频可视化缓冲区大小。 */
    private val minBufferSize = AudioRecord.getMinBufferSize(
        44100,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT
    )

    /** 周期性刷新音频可视化波形的任务。 */
    private val visualizerRunnable = object : Runnable {
        // The buffer read is bufferSize bytes long, which equals minBufferSize. The mode mapping
        // here matches updateVisualizerMode (0 to lv, 1 to lbv, anything else to sbv), so the
        // bytes go to the view that is currently visible.
        override fun run() {
            val waveform = WaveformUtils.convert(AudioRecorder.readBytes(bufferSize))
            when (AppSettings.getWaveMode()) {
                0 -> mDataBinding.lv.setBytes(waveform)
                1 -> mDataBinding.lbv.setBytes(waveform)
                else -> mDataBinding.sbv.setBytes(waveform)
            }
            // The loop reschedules itself only while isPlaying is true. stopVisualizer clears the
            // flag, so a run that has already started does not post again.
            if (isPlaying) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    /** 首页音量预设按钮列表，顺序与 [volumeProgressList] 一致。 */
    private var volumeButtons: ArrayList<TextView> = ArrayList()

    /** 首页快捷音量档位百分比列表。 */
    private var volumeProgressList: ArrayList<Int> = arrayListOf(0, 20, 60, 100, 125, 150, 175, 200)

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).statusBarView(mDataBinding.viewStatusBar).init()
        // The ad icon appears only when the config allows it and the reward has not been unlocked;
        // after an unlock it stays hidden on later launches.
        mDataBinding.ivAd.visibility = if (ProjectConfig.config.isShowAdIcon() && !AppSettings.isRewardUnlocked() ) View.VISIBLE else View.GONE
        mDataBinding.sllSelectMediaPlay.clickDelay {
            ClickFeedback.getInstance().trigger()
            // The first use of the player picker costs a rewarded video. A success persists the
            // unlock, so later taps open the picker directly.
            if (AppSettings.isRewardUnlocked()) {
                showMusicPicker()
            } else {
                startRewardVideoAD(
                    onRewardSuccess = {
                        AppSettings.unlockReward()
                        mDataBinding.ivAd.gone()
                        showMusicPicker()
                    }
                )
            }
        }
        // setVolume looks up volumeButtons[index] while walking volumeProgressList, so the two
        // lists must keep the same length and order. The pairing is by position: tv30 carries the
        // 20 preset.
        volumeButtons = arrayListOf(
            mDataBinding.tv0,
            mDataBinding.tv30,
            mDataBinding.tv60,
            mDataBinding.tv100,
            mDataBinding.tv125,
            mDataBinding.tv150,
            mDataBinding.tv175,
            mDataBinding.tv200
        )
        mDataBinding.lv.setColor(Color.parseColor("#FFEF4F9D"))
        mDataBinding.lbv.setColor(Color.parseColor("#FFEF4F9D"))
        mDataBinding.sbv.setColor(Color.parseColor("#FFEF4F9D"))
        // Density is set only on lbv; all three views share the same colour.
        mDataBinding.lbv.setDensity(70F)
        updateVisualizerMode()
        mDataBinding.llRhythm.clickDelay {
            ClickFeedback.getInstance().trigger()
            // The dialog callback reapplies the mode so the newly chosen view becomes visible. The
            // toast only warns that nothing is playing.
            CommonDialogs.showAudioModelDialog(requireActivity()) {
                updateVisualizerMode()
                if (!MusicManager.getInstance().isMusicActive()) ToastUtil.showShort("请开启音乐播放器")
            }
        }
        mDataBinding.llOpenVibrate.clickDelay {
            ClickFeedback.getInstance().trigger()
            AppSettings.setVibrateOpen(!AppSettings.isVibrateOpen())
            refreshVibrateIcon()
        }
        volumeButtons.forEachIndexed { index, button ->
            val volume = volumeProgressList[index]
            // The 0 preset is labelled with text instead of "0%"; the 200 preset, for example,
            // reads "200%".
            button.text = if (volume == 0) {
                "静音"
            } else {
                "${volume}%"
            }
            // The 1000 ms click delay throttles repeated taps on a preset, and each tap writes the
            // system volume.
            button.clickDelay(1000L) {
                ClickFeedback.getInstance().trigger()
                // Only the 200 preset asks for confirmation first. Cancelling passes an empty
                // lambda, so the volume and the highlight stay as they were.
                if (volume == 200) {
                    CommonDialogs.showVolumeTipsDialog(
                        requireActivity(),
                        { setVolume(volume, true, true) },
                        {}
                    )
                } else {
                    setVolume(volume, true, true)
                }
            }
        }
        refreshVibrateIcon()
        // The current system volume is only shown: saveToDb false leaves the system volume as it is.
        setVolume(MusicManager.getInstance().getCurrentVolume(requireContext()), true, false)
        // bindListeners runs last, so the SeekBar listener is not yet attached while the initial
        // setVolume moves the SeekBar.
        bindListeners()
    }

    /**
     * The host context is cast to AdBaseActivity, so hosting this fragment in any other activity
     * throws a ClassCastException here.
     */
    override fun lazyLoadData() {
        (requireContext() as AdBaseActivity<*, *>).adStartFeed(mDataBinding.flAd)
    }

    override fun initDataObserver() {
    }

    /** 领取权益后将音量设为 200%。 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEquityGetEvent(event: EquityGetEvent) {
        // Trace for 200: the system volume is written as 1f, the ring shows 100, the SeekBar moves
        // to 200 and the 200 preset is highlighted.
        setVolume(200, true, true)
    }

    /** 接收移除首页广告事件并隐藏广告 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(removeAdStartFeed: RemoveAdStartFeed) {
        // removeAdFeed is a shared ProjectConfig flag, so the choice is visible beyond this
        // fragment.
        ProjectConfig.removeAdFeed = true
        mDataBinding.flAd.gone()
        mDataBinding.ivAd.gone()
    }

    /** 订阅音频波形样式变更事件。 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeWaveEvent(event: ChangeWaveEvent) {
    }

    override fun onResume() {
        super.onResume()
        // The wave mode can change outside this screen, so the view selection is reapplied each
        // time the fragment resumes.
        updateVisualizerMode()
    }

    /** 接收打开广告事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(addAdStartFeed: AddAdStartFeed) {
        ProjectConfig.removeAdFeed = false
        mDataBinding.flAd.visible()
        mDataBinding.ivAd.visible()
        // Besides showing the containers again, this requests a fresh feed ad into flAd.
        adStartFeed(mDataBinding.flAd)
    }

    override fun regEvent(): Boolean {
        return true
    }

    /**
     * 根据音量档位更新按钮选中态、百分比进度和系统音量。
     *
     * @param progress 目标百分比进度，200 表示 200%。
     * @param isNeedChangeVolume 为 true 时按 progress 刷新按钮选中态并同步主 SeekBar；为 false 时按主 SeekBar 当前进度刷新选中态。
     * @param saveToDb 为 true 时把百分比写入系统音乐音量。
     */
    fun setVolume(progress: Int = -1, isNeedChangeVolume: Boolean = true, saveToDb: Boolean = true) {
        // The highlight compares each preset against progress when isNeedChangeVolume is true, and
        // otherwise against the SeekBar's current value. With progress 190, no preset equals it,
        // so every button turns unselected.
        volumeProgressList.forEachIndexed { index, preset ->

            if (isNeedChangeVolume) {
                if (preset == progress) {
                    volumeButtons[index].setBackgroundResource(R.drawable.home_vo_btn_bg_select)
                } else {
                    volumeButtons[index].setBackgroundResource(R.drawable.home_vo_btn_bg_un_select)
                }
            } else {
                if (preset == mDataBinding.sbEnlargeVolume.progress) {
                    volumeButtons[index].setBackgroundResource(R.drawable.home_vo_btn_bg_select)
                } else {
                    volumeButtons[index].setBackgroundResource(R.drawable.home_vo_btn_bg_un_select)
                }
            }

        }
        LogUtil.d("getCurrentVolume:setCurrentVolumesetEnlargeIconState:" + progress)
        // A negative progress, such as the default -1, only refreshes the highlight and leaves the
        // volume, ring and SeekBar untouched.
        if (progress >= 0) {
            // 超过 100% 的部分不再提高系统音量，按最大比例设置。
            if (saveToDb) MusicManager.getInstance().setCurrentVolume(requireContext(), if (progress < 100) progress.toFloat() / 100f else 1f)
            // The ring never goes above 100, so for 150 it shows 100 and only the SeekBar and its
            // label show 150.
            updatePercentProgress(if (progress < 100) progress else 100)
            updateVolumeUi(progress, isNeedChangeVolume)
        }

    }

    /** 更新音频可视化视图的可见性和波形样式。 */
    private fun updateVisualizerMode() {
        // All three views are hidden first, so exactly one is visible after the when, including
        // for unexpected mode values.
        mDataBinding.lv.gone()
        mDataBinding.lbv.gone()
        mDataBinding.sbv.gone()
        when (AppSettings.getWaveMode()) {
            0 -> {
                mDataBinding.lv.visible()
                mDataBinding.tvRhythmMode.text = "模式1"
            }

            1 -> {
                mDataBinding.lbv.visible()
                mDataBinding.tvRhythmMode.text = "模式2"
            }

            else -> {
                mDataBinding.sbv.visible()
                mDataBinding.tvRhythmMode.text = "模式3"
            }
        }
    }

    /** 从系统音乐音量同步首页当前进度，但不改写系统音量。 */
    private fun syncVolume(){
        val currentVolume = MusicManager.getInstance().getCurrentVolume(requireContext())
        LogUtil.d("getCurrentVolume:setCurrentVolume" + ":onVolumeChanged:" + currentVolume + " +;mDataBinding.sbEnlargeVolume.progress:" + mDataBinding.sbEnlargeVolume.progress)
        // This keeps amplification above 100 through a max-volume callback. With the SeekBar at
        // 150 and a reported volume of 100, the flag is false, so the SeekBar stays at 150 and the
        // 150 preset stays highlighted. With a reported volume of 80, the flag is true and the
        // SeekBar drops to 80.
        setVolume(
            currentVolume,
            mDataBinding.sbEnlargeVolume.progress <= 100 || currentVolume != 100,
            false
        )
    }

    /** 更新首页音量相关界面元素。 */
    private fun updateVolumeUi(volume: Int, isSynchronized: Boolean) {
        // When false, the SeekBar keeps its current value, while the ring still updates. The label
        // always shows the SeekBar's own value.
        if (isSynchronized) {
            mDataBinding.sbEnlargeVolume.progress = volume
        }
        mDataBinding.tvEnlargeVolume.text = "${mDataBinding.sbEnlargeVolume.progress}%"
    }

    /** 依据当前震动设置切换首页震动图标。 */
    private fun refreshVibrateIcon() {
        if (AppSettings.isVibrateOpen()) {
            mDataBinding.ivVibrate.setImageResource(R.drawable.icon_open_vibrate)
        } else {
            mDataBinding.ivVibrate.setImageResource(R.drawable.icon_close_vibrate)
        }
    }

    /** 更新首页环形进度和百分比文本。 */
    private fun updatePercentProgress(percent: Int) {
        mDataBinding.circularProgress.progress = percent
        mDataBinding.tvVolumePercent.text = "$percent%"
    }

    /** 绑定首页进度、播放器状态和快捷按钮事件。 */
    private fun bindListeners() {
        // Setting the listener replaces whatever listener was set before. It is cleared again in
        // onDestroyView.
        MusicManager.getInstance().setOnMusicStateListener(object : OnMusicStateListener {
            override fun onTitleChanged(name: String?) {
                // A null or empty title switches back to the "open player" layout and clears the
                // singer text.
                if (name.isNullOrEmpty()) {
                    mDataBinding.tvMusicSinger.text = null
                    mDataBinding.tvMusicSinger.gone()
                    mDataBinding.tvMusicName.text = "打开音乐播放器"
                    mDataBinding.llNoSelectMedia.visible()
                    mDataBinding.sllIsSelectMedia.gone()
                } else {
                    mDataBinding.tvMusicSinger.visible()
                    mDataBinding.tvMusicName.text = name
                    mDataBinding.llNoSelectMedia.gone()
                    mDataBinding.sllIsSelectMedia.visible()
                }
            }

            override fun onArtistChanged(artist: String?) {
                mDataBinding.tvMusicSinger.text = artist
            }

            override fun onVolumeChanged() {
                // The sync is posted on the same handler with a 200 ms delay, so
                // removeCallbacksAndMessages in onDestroyView also cancels syncs that are still
                // pending.
                handler.postDelayed({ syncVolume() }, 200)
            }

            override fun onCoverChanged(bitmap: Bitmap?, uri: Uri?) {
            }

            override fun onPlayStateChanged(playState: PlayState) {
                // Only PLAYING starts the wave loop; every other state stops it.
                if (playState == PlayState.PLAYING) {
                    mDataBinding.ivPlay.setImageResource(R.drawable.ic_playing)
                    startVisualizer()
                } else {
                    mDataBinding.ivPlay.setImageResource(R.drawable.ic_pause)
                    stopVisualizer()
                }
            }

        })
        // Ring changes write the system volume and also move the SeekBar, because
        // isNeedChangeVolume is true.
        mDataBinding.circularProgress.setOnProgressChange { progress ->
            setVolume(progress, true, true)
        }
        mDataBinding.sbEnlargeVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Changes made from code, such as updateVolumeUi assigning the progress, are
                // ignored here, so setVolume does not trigger itself again through this listener.
                if (!fromUser) {
                    return
                }
                // The confirmation threshold is 200 while isMaxVolumeUnlocked is false and 400
                // when it is true. Only an exact hit asks for confirmation.
                if (progress == (if (isMaxVolumeUnlocked) 2 else 1) * 200) {
                    CommonDialogs.showVolumeTipsDialog(
                        requireActivity(),
                        { setVolume(progress, false, true) },
                        {
                            // Cancelling steps back 10 points from the top, so a drag to 200
                            // settles at 190. That value still goes through setVolume and gets
                            // written, and the slider moves back to it.
                            setVolume(progress - 10, true, true)
                        }
                    )
                } else {
                    // isNeedChangeVolume false leaves the SeekBar where the user dragged it, and
                    // the highlight follows that value. For example, 175 highlights the 175
                    // preset.
                    setVolume(progress, false, true)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Each player control runs only through runWithPermission, which is given the activity and
        // the action.
        mDataBinding.ivPrevious.setOnClickListener {
            MusicManager.getInstance().runWithPermission(requireActivity()) { MusicManager.getInstance().playPrevious(requireContext()) }
        }
        mDataBinding.ivNext.setOnClickListener {
            MusicManager.getInstance().runWithPermission(requireActivity()) { MusicManager.getInstance().playNext(requireContext()) }
        }
        mDataBinding.ivPlay.setOnClickListener {
            MusicManager.getInstance().runWithPermission(requireActivity()) { MusicManager.getInstance().playOrPause(requireContext()) }
        }
        mDataBinding.llPlayer.setOnClickListener {
            MusicManager.getInstance().runWithPermission(requireActivity()) {
                // An empty player list shows a toast and returns before any dialog opens;
                // otherwise the dialog opens with the current selection.
                val apps = MusicManager.getInstance().getMusicPlayers(requireContext())
                if (apps.isEmpty()) {
                    ToastUtil.showShort("未找到音乐播放器")
                    return@runWithPermission
                }
                CommonDialogs.showMediaPlayerDialog(
                    requireActivity(),
                    MusicManager.getInstance().getSelectedPlayer(),
                    apps,
                    { MusicManager.getInstance().openPlayer(requireContext(), it) }
                )
            }
        }
    }

    /**
     * The value is computed once, when the fragment is constructed, from AudioRecord for 44100 Hz,
     * mono, 16-bit PCM.
     */
    val bufferSize: Int
        get() = minBufferSize

    /** 检查音乐播放器，并在可用后打开播放器选择弹窗。 */
    private fun showMusicPicker() {
        // The flow matches the llPlayer handler: it checks permission, requires at least one
        // player, then lets the chosen player be opened.
        MusicManager.getInstance().runWithPermission(requireActivity()) {
            val apps = MusicManager.getInstance().getMusicPlayers(requireContext())
            if (apps.isEmpty()) {
                ToastUtil.showShort("未找到音乐播放器")
                return@runWithPermission
            }
            CommonDialogs.showMediaPlayerDialog(
                requireActivity(),
                MusicManager.getInstance().getSelectedPlayer(),
                apps,
                { MusicManager.getInstance().openPlayer(requireContext(), it) }
            )
        }
    }

    /** 启动音频可视化。 */
    private fun startVisualizer() {
        // The guard stops a second post while a loop is already running; two posts would create
        // two self-rescheduling loops and double the refresh rate.
        if (!isPlaying) {
            isPlaying = true
            handler.postDelayed(visualizerRunnable, 1000)
        }
    }

    /**
     * The wave loop, pending volume syncs and the shared manager's listener all reach the binding,
     * so they end with the view; a new view registers the listener and starts them again.
     */
    override fun onDestroyView() {
        stopVisualizer()
        handler.removeCallbacksAndMessages(null)
        MusicManager.getInstance().setOnMusicStateListener(null)
        super.onDestroyView()
    }

    /** 停止音频可视化。 */
    private fun stopVisualizer() {
        isPlaying = false
        // removeCallbacks drops the queued run, and the cleared flag stops one that is already
        // executing from reposting.
        handler.removeCallbacks(visualizerRunnable)
    }

}
