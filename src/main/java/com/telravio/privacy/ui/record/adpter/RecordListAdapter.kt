/*
 * Binds recording rows (type 1) beside the inherited ad slots (type 2), showing each recording's
 * name, creation time and duration and passing edit, delete and play taps to callbacks from the
 * caller. Playback state lives in selectedItem, playing and progress. setPlaying and setProgress
 * redraw the whole list, while setSelectedItem only stores the item, so its effect appears on the
 * next redraw. Only the selected row can show the stop icon and live progress; every other row is
 * reset to a stopped look, so recycled holders never keep stale state.
 */
package com.telravio.privacy.ui.record.adpter

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cssq.base.util.ToastUtil
import com.telravio.privacy.db.table.RecordDataBean
import com.telravio.privacy.ui.record.viewmodel.RecordViewModel
import com.ringtone.dudu.repository.bean.MultiItemBean
import com.volumeamplifyhkfy.enlarge.R

class RecordListAdapter(
    private val viewModel: RecordViewModel,
    private val editClick: (RecordDataBean, Int) -> Unit,
    private val deleteOnClick: (RecordDataBean, Int) -> Unit,
    private val okOnClick: (RecordDataBean, Int) -> Unit
) : BaseAdMultiItemQuickAdapter(viewModel) {

    init {
        addItemType(1, R.layout.item_record_vp)
    }

    /**
     * 选中的item
     */
    private var selectedItem: MultiItemBean? = null
    private var playing = false
    private var progress = 0

    override fun convert(
        holder: BaseViewHolder,
        multiItemBean: MultiItemBean
    ) {
        when (holder.itemViewType) {
            //处理数据布局
            1 -> {
                // The play button id comes from the base module's R, the other ids from the app's
                // R.
                val imageButton = holder.getView<ImageView>(com.cssq.base.R.id.ivPlay)
                val imageButtonDel = holder.getView<TextView>(R.id.ivDel)
                val imageButtonEdit = holder.getView<TextView>(R.id.ivEdit)
                val tvName = holder.getView<TextView>(R.id.tvName)
                val tvCreateTime = holder.getView<TextView>(R.id.tvCreateTime)
                val tvProgress = holder.getView<TextView>(R.id.tvProgress)
                val progressBar = holder.getView<AppCompatSeekBar>(R.id.progressBar)
                // 设置 TextView 的文本内容为数据列表的项
                val entity = multiItemBean.data as RecordDataBean
                //文件名字
                tvName.text = entity.name
                //创建时间
                tvCreateTime.text = entity.create_time
                //文件时长
                tvProgress.text = entity.time
                // Edit and delete are blocked while playing, and a toast asks the user to stop
                // playback first.
                imageButtonEdit.setOnClickListener {
                    if (!playing) {
                        editClick(entity, holder.layoutPosition)
                    } else {
                        ToastUtil.showShort("先停止播放")
                    }
                }
                imageButtonDel.setOnClickListener {
                    if (!playing) {
                        deleteOnClick(entity, holder.layoutPosition)
                    } else {
                        ToastUtil.showShort("先停止播放")
                    }
                }
                // The play button is never gated, so the callback decides whether to start or
                // stop.
                imageButton.setOnClickListener { okOnClick(entity, holder.layoutPosition) }
                // The selected row is matched with ==, so the match depends on MultiItemBean
                // equality.
                if (selectedItem == multiItemBean) {
                    if (playing) {
                        imageButton.setImageResource(R.drawable.icon_stop_record_list)
                    } else {
                        imageButton.setImageResource(R.drawable.icon_start_record_list)
                    }
                    // The seek bar's maximum is the recording's longTime, so values given to
                    // setProgress are measured against it.
                    progressBar.max = entity.longTime
                    // A selected row that is not playing shows 0, not where playback stopped.
                    progressBar.progress = if (playing) progress else 0
                } else {
                    // 非选中项显示为未播放状态
                    imageButton.setImageResource(R.drawable.icon_start_record_list)
                    progressBar.max = entity.longTime
                    progressBar.progress = 0
                }
            }

            //处理广告布局
            2 -> super.convert(holder, multiItemBean)
        }
    }

    fun setSelectedItem(multiItem: MultiItemBean) {
        selectedItem = multiItem
    }

    fun setProgress(progress: Int?) {
        this.progress = progress!!
        // notifyDataSetChanged rebinds every row, ad slots included, and those reattach their
        // cached ads through the base convert.
        notifyDataSetChanged()
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        notifyDataSetChanged()
    }

    fun setDuration(duration: Int?) {}

    override fun getItemViewType(position: Int): Int {
        return if (data.size > 0) {
            // Each item carries its own type, which picks between the layouts registered in this
            // init and the base init.
            data[position].itemType
        } else {
            super.getItemViewType(position)
        }
    }
}
