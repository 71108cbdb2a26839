package com.ringtone.dudu.repository.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 多类型列表的一项：itemType 1 为录音（data 是 RecordDataBean），2 为广告占位。
 */
data class MultiItemBean(val data: Any, override val itemType: Int) : MultiItemEntity
