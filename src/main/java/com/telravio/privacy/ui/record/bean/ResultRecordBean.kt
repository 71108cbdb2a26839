/*
 * Immutable holder pairing a RecordDataBean list with a separate integer total, not computed from
 * list size.
 */
package com.telravio.privacy.ui.record.bean

import androidx.annotation.Keep
import com.telravio.privacy.db.table.RecordDataBean

@Keep
data class ResultRecordBean(
    val list: List<RecordDataBean>,
    val total: Int,
)
