// Stand-in for the maker's base library com.cssq.base (not served): short toasts.
package com.cssq.base.util

import android.widget.Toast

/** Shows toasts with the Application's context. */
object ToastUtil {

    fun showShort(msg: String) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
    }
}
