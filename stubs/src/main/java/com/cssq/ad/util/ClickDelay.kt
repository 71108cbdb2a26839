// Stand-in for the maker's ad SDK com.cssq.ad (not served): the click helper against double taps.
package com.cssq.ad.util

import android.os.SystemClock
import android.view.View

/** Runs [action] on click, ignoring clicks within [delay] ms after the last accepted one. */
fun View.clickDelay(delay: Long = 500L, action: () -> Unit) {
    var lastClick: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClick
        if (last == null || now - last >= delay) {
            lastClick = now
            action()
        }
    }
}
