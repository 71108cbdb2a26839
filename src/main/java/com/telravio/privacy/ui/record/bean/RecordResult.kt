/*
 * Immutable holder for one message string, with value-based equality from data class.
 */
package com.telravio.privacy.ui.record.bean

import androidx.annotation.Keep

@Keep
data class RecordResult(
    val msg: String
)
