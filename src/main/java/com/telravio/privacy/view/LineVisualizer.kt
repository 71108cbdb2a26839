/*
 * Draws one polyline through every byte, with points spread evenly from the left edge to the right
 * edge. Even indices sit above the midline and odd indices below it, each at a distance
 * proportional to the byte's unsigned amplitude.
 */
package com.telravio.privacy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

/** 折线波形：每个幅度一个点，上下交替围绕中线，幅度越大离中线越远。 */
class LineVisualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVisualizer(context, attrs, defStyleAttr) {

    /**
     * The same Path is reset and reused on each draw instead of allocating a new one per frame.
     */
    private val path = Path()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = resources.displayMetrics.density * 1.5f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = waveBytes ?: return
        // At least two points are needed, and size - 1 is the divisor for x.
        if (data.size < 2) return
        val centerY = height / 2f
        path.reset()
        for (i in data.indices) {
            // For example, 3 bytes on a 200 px width put points at x 0, 100 and 200.
            val x = width * i / (data.size - 1f)
            val offset = (data[i].toInt() and 0xFF) / 255f * centerY
            val y = if (i % 2 == 0) centerY - offset else centerY + offset
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, paint)
    }
}
