package unnamed

import android.content.res.Resources

/** 尺寸换算。 */
object ScreenUtil {
    /** dp 转像素（按屏幕密度四舍五入）。 */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/** 把 dp 值换成像素。 */
val Int.dp: Int
    get() = ScreenUtil.dpToPx(this)
