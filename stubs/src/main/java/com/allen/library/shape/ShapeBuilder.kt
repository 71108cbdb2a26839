// Stand-in for the shape view library com.allen.library (not served): the builder that paints a
// shape view's background.
package com.allen.library.shape

import android.graphics.drawable.GradientDrawable
import android.view.View

/** Paints a gradient background with rounded corners: set the values, then [into] a view. */
class ShapeBuilder {

    private var startColor = 0
    private var endColor = 0
    private var cornersRadius = 0f
    private var gradientAngle = 0

    fun setShapeGradientStartColor(color: Int): ShapeBuilder = apply { startColor = color }

    fun setShapeGradientEndColor(color: Int): ShapeBuilder = apply { endColor = color }

    /** Corner radius in px. */
    fun setShapeCornersRadius(radius: Float): ShapeBuilder = apply { cornersRadius = radius }

    /** Gradient direction in degrees as in XML shapes: 0 left to right, 90 bottom to top, steps of 45. */
    fun setShapeGradientAngle(angle: Int): ShapeBuilder = apply { gradientAngle = angle }

    /** Sets the painted background on [view]. */
    fun into(view: View) {
        view.background = GradientDrawable(orientation(), intArrayOf(startColor, endColor)).apply {
            cornerRadius = cornersRadius
        }
    }

    private fun orientation(): GradientDrawable.Orientation = when ((gradientAngle % 360 + 360) % 360 / 45) {
        0 -> GradientDrawable.Orientation.LEFT_RIGHT
        1 -> GradientDrawable.Orientation.BL_TR
        2 -> GradientDrawable.Orientation.BOTTOM_TOP
        3 -> GradientDrawable.Orientation.BR_TL
        4 -> GradientDrawable.Orientation.RIGHT_LEFT
        5 -> GradientDrawable.Orientation.TR_BL
        6 -> GradientDrawable.Orientation.TOP_BOTTOM
        else -> GradientDrawable.Orientation.TL_BR
    }
}
