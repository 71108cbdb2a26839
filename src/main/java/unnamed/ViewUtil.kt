/*
 * Runs an endless pulse on a view, scaling it about its centre.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** 视图动画。 */
object ViewUtil {
    /** 让 [view] 绕中心循环轻微放大缩小（呼吸效果）；重复调用会从头开始。 */
    fun startAnimation(view: View) {
        val animation = ScaleAnimation(
            1f, 1.06f, 1f, 1.06f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 1500L
        animation.repeatMode = Animation.REVERSE
        // REVERSE with INFINITE plays each 1.5 s grow backwards on the next cycle, so one full
        // pulse out and in lasts 3 s.
        animation.repeatCount = Animation.INFINITE
        view.startAnimation(animation)
    }
}
