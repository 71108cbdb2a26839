/*
 * BaseQuickAdapter inflates item_sleep_audio for each row and calls convert, which binds the
 * AudioSource's name to tv_name and its drawable to iv_icon.
 */
package com.telravio.privacy.ui.sleep.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.volumeamplifyhkfy.enlarge.R
import unnamed.AudioSource

/** 助眠音频网格：每项显示名称和图标。 */
class SleepAudioAdapter : BaseQuickAdapter<AudioSource, BaseViewHolder>(R.layout.item_sleep_audio) {

    override fun convert(holder: BaseViewHolder, item: AudioSource) {
        holder.setText(R.id.tv_name, item.name)
        holder.setImageResource(R.id.iv_icon, item.iconRes)
    }
}
