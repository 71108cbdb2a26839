/*
 * Shows the recording screen: it watches the recording view model's LiveData and mirrors it in a
 * start/stop icon, an elapsed-time label and a progress ring used as a volume meter. Observers are
 * registered in initDataObserver, while initView wires the clicks and applies the state the view
 * model already holds. A tap on the icon is passed to the view model; a tap on the record area
 * opens RecordActivity unless a recording is running. EventBus events hide or restore the feed ad
 * container and set the shared ProjectConfig.removeAdFeed flag to match.
 */
package com.telravio.privacy.ui.record

import android.content.Intent
import android.view.View
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.AdBaseLazyFragment
import com.cssq.base.config.ProjectConfig
import com.cssq.base.util.ToastUtil
import com.telravio.privacy.databinding.FragmentRecordBinding
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.record.viewmodel.RecordViewModel
import unnamed.gone
import unnamed.visible
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordFragment : AdBaseLazyFragment<RecordViewModel, FragmentRecordBinding>(){

    companion object

    /**
     * Forwards every recordState value to updateRecordButton, so the icon and ring follow the
     * state whenever it changes.
     */
    private inner class StateObserver : Function1<Int?, Unit> {
        override fun invoke(state: Int?) {
            applyState(state)
        }

        private fun applyState(state: Int?) {
            updateRecordButton(state)
        }
    }

    private inner class TextObserver : Function1<String?, Unit> {
        override fun invoke(text: String?) {
            mDataBinding.tvRecordTime.text = text
        }
    }

    private inner class ResetObserver : Function1<Boolean?, Unit> {
        override fun invoke(reset: Boolean?) {
            resetProgress(reset)
        }

        /**
         * Only a true value clears the ring; false or null leaves the current progress alone.
         */
        private fun resetProgress(reset: Boolean?) {
            if (reset == true) {
                mDataBinding.cpws.setProgress(0)
            }
        }
    }

    private inner class DecibelObserver : Function1<Int?, Unit> {
        override fun invoke(db: Int?) {
            applyDecibel(db)
        }

        /**
         * While recordingIdle is false or null, the ring shows the level minus 30, so a level of
         * 75 draws 45; once idle it is held at 0, so a late level value cannot move it.
         */
        private fun applyDecibel(db: Int?) {
            println("decibelLiveData:" + db)
            if (mViewModel.recordingIdle.value != true){
                mDataBinding.cpws.setProgress( db!!-30)
            }else{
                mDataBinding.cpws.setProgress(  0)
            }


        }
    }

    private inner class FeedObserver : Function1<Boolean, Unit> {
        override fun invoke(event: Boolean) {
            handleEnabled(event)
        }

        /**
         * A limitReached value of true passes the host activity to the view model's
         * onStartFeedEvent; false is ignored.
         */
        private fun handleEnabled(event: Boolean?) {
            if (event == true) {
                mViewModel.onStartFeedEvent(requireActivity())
            }
        }
    }

    override fun initView() {
        mDataBinding.ivStop.setOnClickListener { v: View -> onStartClick(v) }
        mDataBinding.sllRecord.setOnClickListener { v: View -> openRecordActivity(v) }
        // Sets the icon from the state the view model already holds, so it matches that state as
        // soon as the view exists.
        updateRecordButton(mViewModel.recordState.value)
    }

    /**
     * The host context is cast to AdBaseActivity, so this fragment must be hosted by one for the
     * feed ad to load into flAd.
     */
    override fun lazyLoadData() {
        (requireContext() as AdBaseActivity<*, *>).adStartFeed(mDataBinding.flAd)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // The flag is set on shared ProjectConfig as well as here, so other code that reads it
        // sees that the feed ad is removed.
        ProjectConfig.removeAdFeed = true
        mDataBinding.flAd.gone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        ProjectConfig.removeAdFeed = false
        // The container is shown again before the feed ad is requested into it.
        mDataBinding.flAd.visible()
        adStartFeed(mDataBinding.flAd)
    }

    override fun regEvent(): Boolean {
        return true
    }



    override fun getLayoutId(): Int =R.layout.fragment_record

    override fun initDataObserver() {

        mViewModel.recordState.observe(this, StateObserver())
        mViewModel.timeText.observe(this, TextObserver())
        mViewModel.recordingIdle.observe(this, ResetObserver())
        // The ring only displays the level, so touch input on it is turned off.
        mDataBinding.cpws.setCanTouch(false)
        mViewModel.volumeLevel.observe(this, DecibelObserver())
        mViewModel.limitReached.observe(this, FeedObserver())
    }


    private fun updateRecordButton(state: Int?) {
        // Every state except STATE_RECORDING, null included, shows the stop icon and clears the ring.
        if (state == RecordViewModel.STATE_RECORDING) {
            mDataBinding.ivStop.setImageResource(R.drawable.icon_record_re)
        } else {
            mDataBinding.ivStop.setImageResource(R.drawable.icon_record_stop)
            mDataBinding.cpws.setProgress(0)
        }
    }

    private fun onStartClick(v: View?) {
        mViewModel.onRecordClick(requireActivity())
    }

    private fun openRecordActivity(v: View?) {
        // The activity opens for any state other than STATE_RECORDING, null included;
        // STATE_RECORDING shows a toast instead.
        if (mViewModel.recordState.value != RecordViewModel.STATE_RECORDING){
            startActivity(Intent(requireActivity(),RecordActivity::class.java))
        }else{
            ToastUtil.showShort("录制的时候不能进入我的录音")
        }

    }
}
