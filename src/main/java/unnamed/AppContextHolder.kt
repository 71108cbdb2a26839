/*
 * Keeps one Context in a process-wide singleton, which each setContext call replaces.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }

}
