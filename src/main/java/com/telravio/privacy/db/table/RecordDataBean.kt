package com.telravio.privacy.db.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 一条录音记录。
 * @param name 录音名称（可重命名）
 * @param url 录音文件路径
 * @param time 时长文本，如 "00:12"
 * @param longTime 时长（秒）
 * @param create_time 创建时间 "yyyy-MM-dd HH:mm:ss"
 * @param update_time 修改时间
 * @param id 自增主键，新记录传 0
 */
@Entity(tableName = "record_data")
data class RecordDataBean(
    var name: String,
    val url: String,
    val time: String,
    val longTime: Int,
    val create_time: String,
    var update_time: String,
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
