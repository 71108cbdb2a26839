/*
 * A singleton that vibrates for 30 ms on a click. On every call it checks the vibration setting in
 * AppSettings and fetches the Vibrator from the app context.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.cssq.base.util.Utils

/** 按钮点击反馈：震动开关打开时短震一下。 */
class ClickFeedback private constructor() {

    companion object {
        private val instance = ClickFeedback()

        @JvmStatic
        fun getInstance(): ClickFeedback = instance
    }

    /** AppSettings 震动打开时震动约 30 ms，关闭时什么也不做。 */
    fun trigger() {
        if (!AppSettings.isVibrateOpen()) return
        // Returns without vibrating when the service is missing or is not a Vibrator.
        val vibrator = Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // VibrationEffect exists from API 26 (O); older devices use the deprecated duration
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(30L)
        }
    }
}
