package com.telravio.privacy.ui.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.volumeamplifyhkfy.enlarge.R
import unnamed.MediaPlayerItem

/**
 * selectedPosition is an adapter position. A value that matches no row leaves every row
 * unselected.
 */
class MediaPlayerAdapter(dataList: ArrayList<MediaPlayerItem>, private var selectedPosition: Int) :
    BaseQuickAdapter<MediaPlayerItem, BaseViewHolder>(
        R.layout.layout_media_player_item, dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: MediaPlayerItem) {
        holder.setText(R.id.tv_app_name, item.appName)
        holder.setImageDrawable(R.id.iv_app_icon, item.icon)
        if (selectedPosition == holder.absoluteAdapterPosition) {
            holder.setImageResource(R.id.iv_selected_state, R.drawable.ic_media_player_selected)
        } else {
            holder.setImageResource(R.id.iv_selected_state, R.drawable.ic_media_player_unselect)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Every row is rebound, so the previously selected row also redraws with the unselected
        // icon.
        notifyDataSetChanged()
    }

}
