/*
 * Binds MediaAppInfo entries to rows that show an app name and icon, and marks one row as
 * selected. The adapter holds the selected index itself. setSelectedPosition replaces that index
 * and redraws every row, so both the old mark and the new one update.
 */
package com.telravio.privacy.ui.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.volumeamplifyhkfy.enlarge.R
import unnamed.MediaAppInfo

class MediaPlayerAdapter(dataList: ArrayList<MediaAppInfo>, private var selectedPosition: Int) :
    BaseQuickAdapter<MediaAppInfo, BaseViewHolder>(
        R.layout.layout_media_player_item, dataList
    ) {

    override fun convert(holder: BaseViewHolder, item: MediaAppInfo) {
        holder.setText(R.id.tv_app_name, item.name)
        holder.setImageDrawable(R.id.iv_app_icon, item.icon)
        // A position outside the list, such as -1, leaves every row showing the unselected image.
        if (selectedPosition == holder.absoluteAdapterPosition) {
            holder.setImageResource(R.id.iv_selected_state, R.drawable.ic_media_player_selected)
        } else {
            holder.setImageResource(R.id.iv_selected_state, R.drawable.ic_media_player_unselect)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

}
