/*
 * Shows a two-column grid of four sleep sounds and a player bar that plays, pauses and steps
 * through them using the shared AudioPlayer singleton. Every play action goes through
 * runAfterAdCheck, which runs it at once when a reward video was already watched on the current
 * date and otherwise only after a reward video succeeds. currentPosition is the state shared by
 * the grid and the player buttons. EventBus events, handled on the main thread, switch the wave
 * animation and show or hide the feed ad.
 */
package com.telravio.privacy.ui.sleep

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseLazyFragment
import com.cssq.base.base.BaseViewModel
import com.cssq.base.config.ProjectConfig
import com.cssq.base.extension.toFormatStringYearMonthDay2
import com.cssq.base.util.MMKVUtil
import com.gyf.immersionbar.ImmersionBar
import com.telravio.privacy.databinding.FragmentSleepBinding
import com.telravio.privacy.decoration.GridDividerItemDecoration
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.ChangeWaveEvent
import com.telravio.privacy.event.EquityGetEvent
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.sleep.adapter.SleepAudioAdapter
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioPlayer
import unnamed.AudioSource
import unnamed.PlayStateCallback
import unnamed.ScreenUtil
import unnamed.ViewUtil
import unnamed.gone
import unnamed.visible
import java.util.Date

class SleepFragment :
    BaseLazyFragment<BaseViewModel<*>, FragmentSleepBinding>() {

    /**
     * List order sets both the grid order and the wrap-around order of previous and next; each
     * entry supplies a name, a cover drawable and a raw audio resource.
     */
    private val audioSources = arrayListOf(
        AudioSource("白浪逐沙", R.drawable.ic_sleep_voice_1, R.raw.voice_sleep_clock_0),
        AudioSource("林间鸟语", R.drawable.ic_sleep_voice_2, R.raw.voice_sleep_clock_1),
        AudioSource("潺潺流溪", R.drawable.ic_sleep_voice_3, R.raw.voice_sleep_clock_2),
        AudioSource("闲时听雨", R.drawable.ic_sleep_voice_4, R.raw.voice_sleep_clock_3)
    )

    /**
     * Index into audioSources of the last sound chosen; -1 means none yet, which makes the play
     * button start at index 0.
     */
    private var currentPosition = -1

    override fun getLayoutId() = R.layout.fragment_sleep
    override fun initDataObserver() {
    }

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarView(mDataBinding.viewTop)
            .init()
        // The wave GIF is always loaded; only its visibility changes, through ChangeWaveEvent and
        // EquityGetEvent.
        Glide.with(this).asGif().load(R.drawable.ic_wave).into(mDataBinding.ivWave)
        mDataBinding.ivAd.visibility =
            if (ProjectConfig.config.isShowAdIcon) View.VISIBLE else View.GONE
        setupViews()
    }

    override fun regEvent(): Boolean {
        return true
    }

    /**
     * Loads the feed ad into flAd on first lazy load; the cast requires the host context to be an
     * AdBaseActivity.
     */
    override fun lazyLoadData() {
        (requireContext() as AdBaseActivity<*, *>).adStartFeed(mDataBinding.flAd)
    }

    /**
     * The wave switch click posts this event instead of touching the views, so the switch state
     * and GIF visibility always change together here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeWaveEvent(event: ChangeWaveEvent) {
        if (event.isOpen) {
            mDataBinding.waveSwitch.isActivated = true
            mDataBinding.ivWave.visible()
        } else {
            mDataBinding.waveSwitch.isActivated = false
            mDataBinding.ivWave.gone()
        }
    }

    /**
     * Releases the shared AudioPlayer singleton when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AudioPlayer.getInstance().release()
    }

    /**
     * Turns the wave on without a reward video; unlike onChangeWaveEvent it never turns it off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEquityGetEvent(event: EquityGetEvent) {
        mDataBinding.waveSwitch.isActivated = true
        mDataBinding.ivWave.visible()
    }

    /**
     * Sets the global removeAdFeed flag and hides both the ad container and the ad icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        ProjectConfig.removeAdFeed = true
        mDataBinding.flAd.gone()
        mDataBinding.ivAd.gone()
    }

    /**
     * Clears the flag, shows both ad views again and reloads the feed ad into flAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        ProjectConfig.removeAdFeed = false
        mDataBinding.flAd.visible()
        mDataBinding.ivAd.visible()
        adStartFeed(mDataBinding.flAd)
    }

    private fun setupViews() {
        mDataBinding.rvAudio.apply {
            // The decoration's column count must match this span count of 2; gaps are 12 dp both
            // ways.
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(
                GridDividerItemDecoration(
                    2,
                    ScreenUtil.dpToPx(12),
                    ScreenUtil.dpToPx(12)
                )
            )
            adapter = SleepAudioAdapter().apply {
                setList(audioSources)
                // The clicked position indexes audioSources directly, which holds because the
                // adapter was given that same list.
                setOnItemClickListener { _, _, position ->
                    runAfterAdCheck {
                        playAudio(audioSources[position])
                        currentPosition = position
                    }
                }
            }
        }

        mDataBinding.ivPlay.setOnClickListener {
            runAfterAdCheck {
                // With nothing chosen the first sound starts; otherwise the current sound is
                // paused or resumed.
                if (currentPosition == -1) {
                    currentPosition = 0
                    playAudio(audioSources[currentPosition])
                } else {
                    AudioPlayer.getInstance().togglePlay(requireContext())
                }
            }
        }

        mDataBinding.waveSwitch.setOnClickListener {
            // Turning the wave off is free, turning it on needs a successful reward video.
            if (mDataBinding.waveSwitch.isActivated) {
                EventBus.getDefault().post(ChangeWaveEvent(false))
            } else {
                //播放激励视频
                (requireActivity() as AdBaseActivity<*, *>).startRewardVideoAD(
                    onRewardSuccess = {
                        EventBus.getDefault().post(ChangeWaveEvent(true))
                    }
                )
            }
        }

        // Swaps the play button icon whenever the player reports a state change.
        AudioPlayer.getInstance().setListener(object : PlayStateCallback {
            override fun onPlayStateChanged(isPlaying: Boolean) {
                mDataBinding.ivPlay.setImageResource(
                    if (isPlaying) R.drawable.ic_playing else R.drawable.ic_pause
                )
            }
        })

        mDataBinding.ivPrevious.setOnClickListener {
            runAfterAdCheck {
                // Wraps backward: from 0 to -1, or from -1 to -2, both becoming the last index 3.
                currentPosition -= 1
                if (currentPosition < 0) {
                    currentPosition = audioSources.size - 1
                }
                playAudio(audioSources[currentPosition])
            }
        }

        mDataBinding.ivNext.setOnClickListener {
            runAfterAdCheck {
                // Wraps forward: from 3 to 4, which becomes 0; from -1 the first press lands on 0.
                currentPosition += 1
                if (currentPosition >= audioSources.size) {
                    currentPosition = 0
                }
                playAudio(audioSources[currentPosition])
            }
        }
    }

    /**
     * Starts playback of the raw resource, then sets the cover, animates the player background and
     * shows the name.
     */
    private fun playAudio(audio: AudioSource) {
        AudioPlayer.getInstance().play(
            requireContext(),
            audio.rawRes
        )
        mDataBinding.ivCover.setImageResource(audio.iconRes)
        ViewUtil.startAnimation(mDataBinding.flPlayerBackground)
        mDataBinding.tvAudioName.text = audio.name
    }

    // Runs the action at once if a reward video was already watched today, otherwise after watching one.
    private fun runAfterAdCheck(action: () -> Unit) {
        // The date is saved only inside onRewardSuccess, so the pass lasts until the formatted
        // date changes, and an unfinished video leaves the action unrun.
        val currentDate = Date().toFormatStringYearMonthDay2()
        val date = MMKVUtil.get("IS_WATCH_SLEEP_AUDIO_VIDEO", "") as String
        if (currentDate == date) {
            action.invoke()
        } else {
            (requireActivity() as AdBaseActivity<*, *>).startRewardVideoAD(
                onRewardSuccess = {
                    MMKVUtil.save("IS_WATCH_SLEEP_AUDIO_VIDEO", currentDate)
                    action.invoke()
                }
            )
        }
    }
}
