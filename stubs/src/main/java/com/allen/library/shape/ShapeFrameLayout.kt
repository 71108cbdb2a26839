// Stand-in for the shape view library com.allen.library (not served): a FrameLayout whose background
// is painted through [shapeBuilder].
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A FrameLayout painted by [shapeBuilder]. */
class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Paints this view: set gradient colours, angle and corners, then into(this). */
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}
