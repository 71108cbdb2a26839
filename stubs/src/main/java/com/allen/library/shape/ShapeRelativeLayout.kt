// Stand-in for the shape view library com.allen.library (not served): a RelativeLayout whose background
// is painted through [shapeBuilder].
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A RelativeLayout painted by [shapeBuilder]. */
class ShapeRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /** Paints this view: set gradient colours, angle and corners, then into(this). */
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}
