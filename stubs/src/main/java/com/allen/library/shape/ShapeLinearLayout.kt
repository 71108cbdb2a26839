// Stand-in for the shape view library com.allen.library (not served): a LinearLayout whose background
// is painted through [shapeBuilder].
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A LinearLayout painted by [shapeBuilder]. */
class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Paints this view: set gradient colours, angle and corners, then into(this). */
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}
