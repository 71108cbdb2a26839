// Stand-in for the shape view library com.allen.library (not served): a TextView whose background
// is painted through [shapeBuilder].
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView painted by [shapeBuilder]. */
class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /** Paints this view: set gradient colours, angle and corners, then into(this). */
    val shapeBuilder: ShapeBuilder? = ShapeBuilder()
}
