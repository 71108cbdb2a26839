/*
 * Draws a 1 dp midline plus barCount vertical bars that are symmetric about it. Each bar's height
 * comes from peakOf over its share of the bytes. barCount is the view's own state, and setDensity
 * redraws with the new count.
 */
package com.telravio.privacy.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/** 中线加竖条：字节平均分给 [setDensity] 根竖条，每根以中线为中心、高度随该段最大幅度。 */
class LineBarVisualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVisualizer(context, attrs, defStyleAttr) {

    private var barCount = 50

    /** 竖条数量（至少 1）。 */
    fun setDensity(density: Float) {
        // Fractions are truncated, so 0.5 or any value below 1 gives a single bar.
        barCount = density.toInt().coerceAtLeast(1)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = waveBytes ?: return
        if (data.isEmpty()) return
        val centerY = height / 2f
        val slot = width / barCount.toFloat()
        paint.strokeWidth = resources.displayMetrics.density
        canvas.drawLine(0f, centerY, width.toFloat(), centerY, paint)
        // Each bar takes 60% of its slot, leaving the rest as a gap. For example, a 500 px width
        // with 50 bars gives 10 px slots and 6 px bars centred at 5, 15, 25 and so on.
        paint.strokeWidth = slot * 0.6f
        for (bar in 0 until barCount) {
            // A peak of 255 reaches the top and bottom edges, and a zero peak draws nothing.
            val half = peakOf(data, bar, barCount) / 255f * centerY
            if (half <= 0f) continue
            val x = slot * bar + slot / 2f
            canvas.drawLine(x, centerY - half, x, centerY + half, paint)
        }
    }
}
