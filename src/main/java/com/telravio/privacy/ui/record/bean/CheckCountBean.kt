/*
 * Immutable holder pairing the integer fields ring_recordings and isVip.
 */
package com.telravio.privacy.ui.record.bean

import androidx.annotation.Keep

@Keep
data class CheckCountBean(
    val ring_recordings: Int,
    val isVip: Int
)
