/*
 * Turns a second count into a zero-padded clock string.
 */
package unnamed

import java.util.Locale

/**
 * 时长格式化。
 */
object TimeFormatUtil {
    /** 秒数转 "mm:ss"，满一小时为 "hh:mm:ss"，如 75 -> "01:15" */
    fun formatSeconds(seconds: Int): String {
        val h = seconds / 3600
        // Example: 3725 gives h=1, m=(3725%3600)/60=2, s=5, so "01:02:05".
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.US, "%02d:%02d", m, s)
        }
    }
}
