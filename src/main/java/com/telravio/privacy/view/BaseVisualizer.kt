/*
 * Shared base for the waveform views. Callers push bytes with setBytes and a colour with setColor,
 * and each call triggers a redraw. Subclasses read waveBytes in onDraw and use peakOf to reduce
 * the bytes to one height per bar or column.
 */
package com.telravio.privacy.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 波形视图的基类：保存 [setBytes] 给的字节并按 [setColor] 的颜色重画。
 * 每个字节按无符号幅度 0..255 解释（WaveformUtils.convert 的输出）。
 */
abstract class BaseVisualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** 最近一次给的波形字节，还没有时为 null。 */
    protected var waveBytes: ByteArray? = null

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setBytes(bytes: ByteArray) {
        waveBytes = bytes
        invalidate()
    }

    /** 把 [data] 平均分成 [parts] 段，返回第 [part] 段里的最大幅度 0..255；段为空时为 0。 */
    protected fun peakOf(data: ByteArray, part: Int, parts: Int): Int {
        // Example with 10 bytes in 4 parts: the parts cover indices 0–1, 2–4, 5–6 and 7–9. Because
        // the bounds come from part * size / parts, no byte is skipped when parts ≤ size.
        val from = part * data.size / parts
        // With more parts than bytes, a part would be empty, so it is widened to one byte; for
        // example, 2 bytes in 5 parts read byte 0, 0, 0, 1, 1. On an empty array the upper cap
        // makes the range empty and the result 0.
        val to = ((part + 1) * data.size / parts).coerceAtLeast(from + 1).coerceAtMost(data.size)
        var peak = 0
        for (i in from until to) {
            // and 0xFF reads the signed byte as unsigned, so -1 counts as 255.
            peak = maxOf(peak, data[i].toInt() and 0xFF)
        }
        return peak
    }
}
