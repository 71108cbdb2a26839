/*
 * Shows the saved recordings list, driven by four LiveData streams from RecordViewModel that the
 * adapter turns into rows, playing state, duration and progress. When the list is empty, an ad is
 * loaded into a separate container unless the app is ad-free. Otherwise, ad placeholder items of
 * type 2 are mixed into the list itself. Tapping a non-ad row selects it and asks the view model
 * to play that recording, while rename and delete go straight to the view model. Every onResume
 * reloads the list, and an AddAdStartFeed event makes the next resume clear the view model's ad
 * map first.
 */
package com.telravio.privacy.ui.record

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.config.ProjectConfig
import com.telravio.privacy.base.BusinessBaseActivity
import com.telravio.privacy.databinding.ActivityRecordBinding
import com.telravio.privacy.db.table.RecordDataBean
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.RemoveAdStartFeed
import com.telravio.privacy.ui.record.adpter.RecordListAdapter
import com.telravio.privacy.ui.record.viewmodel.RecordViewModel
import com.ringtone.dudu.repository.bean.MultiItemBean
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.gone
import unnamed.visible

class RecordActivity : BusinessBaseActivity<RecordViewModel, ActivityRecordBinding>() {
    /**
     * Null until initView runs, and every use goes through ?., so LiveData updates that arrive
     * earlier are dropped.
     */
    private var listAdapter: RecordListAdapter? = null
    /**
     * Set by onAddAdStartFeedEvent and consumed by the next onResume, so one event triggers one
     * clearAdMap.
     */
    private var needsAdRefresh = false

    override fun initDataObserver() {
        mViewModel.recordItems.observe(this) {
            // The cast lets updateList append to the observed list in place.
            updateList(it as MutableList<MultiItemBean>)
        }
        mViewModel.playbackIdle.observe(this) {
            updatePlaybackIdle(it)
        }
        mViewModel.durationSeconds.observe(this) {
            updateDuration(it)
        }
        mViewModel.positionSeconds.observe(this) {
            updateProgress(it)
        }
    }

    private fun updateList(list: MutableList<MultiItemBean>) {
        var dataList = list
        if (dataList.isEmpty()) {
            mDataBinding.rvList.gone()
            mDataBinding.llEmpty.visible()

            // On an empty list, the ad container is emptied and hidden when ad-free; otherwise the
            // hosting activity loads a feed ad into it.
            if (ProjectConfig.config.isAdFree) {
                mDataBinding.flAd.removeAllViews()
                mDataBinding.flAd.gone()
            }else {
                (requireContext() as AdBaseActivity<*, *>).adStartFeed(mDataBinding.flAd)
            }

        } else {
            mDataBinding.rvList.visible()
            mDataBinding.llEmpty.gone()

            mDataBinding.flAd.removeAllViews()
            mDataBinding.flAd.gone()

            //Ad
            if (dataList.size == 1) {
                // A single record gets one ad placeholder (type 2) appended after it, which
                // changes the list that was passed in.
                dataList.add(MultiItemBean("", 2))
            } else {
                val newList = arrayListOf<MultiItemBean>()
                for (i in dataList.indices) {
                    newList.add(dataList[i])
                    // An ad follows every second record except the last, e.g. five records become
                    // r0 r1 ad r2 r3 ad r4, while two records get none.
                    if (i % 2 == 1 && i < dataList.size - 1){
                        newList.add(MultiItemBean("", 2))
                    }
                }
                dataList = newList
            }

        }
        listAdapter?.setList(dataList)
    }

    private fun updatePlaybackIdle(idle: Boolean) {
        listAdapter?.setPlaying(!idle)
    }

    private fun updateDuration(seconds: Int?) {
        listAdapter?.setDuration(seconds)
    }

    private fun updateProgress(seconds: Int?) {
        listAdapter?.setProgress(seconds)
    }

    override fun getLayoutId(): Int = R.layout.activity_record

    override fun regEvent(): Boolean {
        return true
    }

    override fun initView() {

        mDataBinding.toolbar.tvTitle.text = "我的录音"
        mDataBinding.toolbar.tvTitle.setTextColor(Color.parseColor("#ffffffff"))
        mDataBinding.toolbar.ivBack.setImageResource(R.drawable.ic_back_white)
        mDataBinding.toolbar.ivBack.setOnClickListener {
            finish()
        }

        val layoutRecord = mDataBinding.rvList

        layoutRecord.layoutManager = LinearLayoutManager(requireContext())

        listAdapter = RecordListAdapter(
            mViewModel,
            editClick = { dataBean, position ->
                renameItem(dataBean)
            },
            deleteOnClick = { dataBean, position ->
                deleteItem(dataBean)
            },
            okOnClick = { dataBean, position ->
                clickItem(dataBean, position)
            }
        )
        layoutRecord.adapter = listAdapter

        listAdapter?.registerListeners()

    }

    private fun renameItem(dataBean: RecordDataBean) {
        mViewModel.renameRecord(dataBean, requireActivity())
    }

    private fun deleteItem(dataBean: RecordDataBean) {
        mViewModel.deleteRecord(dataBean, requireActivity())
    }

    private fun clickItem(dataBean: RecordDataBean, position: Int) {
        handleItemClick(position)
    }


    private fun handleItemClick(position: Int) {
        listAdapter?.data?.let {
            // position counts ad placeholders too, because it indexes the adapter data built in
            // updateList.
            val multiItemBean = it[position]

            // 只有非广告项才能被点击
            when (multiItemBean.itemType) {
                // Type 2 is the ad placeholder, so taps on it do nothing.
                2 -> {

                }

                else -> {
                    // Assumes every non-ad item carries a RecordDataBean.
                    val dataBean = multiItemBean.data as RecordDataBean
                    listAdapter?.setSelectedItem(multiItemBean)

                    // 播放新录音
                    mViewModel.playRecord(dataBean, requireActivity())
                }
            }
        }
    }

    override fun onDestroy() {
        // 停止录音和播放
        mViewModel.stopRecording()
        mViewModel.stopPlayback()
        super.onDestroy()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        ProjectConfig.removeAdFeed = true
        // After the shared flag is set and the ad map is cleared, a full rebind lets every row
        // redraw.
        mViewModel.clearAdMap()
        listAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()

        if (needsAdRefresh) {
            needsAdRefresh = false
            mViewModel.clearAdMap()
        }

        // Always reloads, and the result reaches updateList through the recordItems observer.
        mViewModel.loadRecordList()
    }

    override fun statusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        ProjectConfig.removeAdFeed = false
        needsAdRefresh = true
    }
}
