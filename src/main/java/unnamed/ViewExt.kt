/*
 * Shorthand setters for a view's visibility.
 */
package unnamed

import android.view.View

/** 显示视图。 */
fun View.visible() {
    visibility = View.VISIBLE
}

/** 隐藏视图且不占位。 */
fun View.gone() {
    visibility = View.GONE
}
