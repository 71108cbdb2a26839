// Stand-in for the maker's base library com.cssq.base (not served): debug logging.
package com.cssq.base.util

import android.util.Log

/** Debug log lines through android.util.Log. */
object LogUtil {

    private const val TAG = "LogUtil"

    fun d(msg: String) {
        d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
