/*
 * Fills the view with a grid of 6 dp squares spaced 2 dp apart. For each column, it stacks squares
 * up from the bottom edge in proportion to that column's peak amplitude.
 */
package com.telravio.privacy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import kotlin.math.ceil

/** 方块柱：按宽度排满若干列，每列从底部叠方块，块数随该列字节段的最大幅度。 */
class SquareBarVisualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVisualizer(context, attrs, defStyleAttr) {

    init {
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = waveBytes ?: return
        if (data.isEmpty()) return
        val block = resources.displayMetrics.density * 6f
        // Each step is a 6 dp block plus a 2 dp gap. For example, density 2 gives 12 px blocks and
        // 16 px steps, so a 330×100 px view has 20 columns and 6 rows.
        val step = block + block / 3f
        val columns = (width / step).toInt()
        val rows = (height / step).toInt()
        // A view smaller than one step in either direction draws nothing.
        if (columns <= 0 || rows <= 0) return
        for (column in 0 until columns) {
            // Rounds up, so any non-zero peak shows at least one block; for example, peak 128 with
            // 6 rows gives 3.01, which becomes 4 blocks.
            val filled = ceil(peakOf(data, column, columns) / 255f * rows).toInt()
            val left = column * step
            for (row in 0 until filled) {
                // Row 0 sits on the bottom edge, and each further row is one step higher.
                val bottom = height - row * step
                canvas.drawRect(left, bottom - block, left + block, bottom, paint)
            }
        }
    }
}
