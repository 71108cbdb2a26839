// Stand-in for the divider library com.yqritc:recyclerview-flexibledivider (not served): a
// horizontal divider of a given size below every item but the last.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/** Leaves [size] px below every item but the last and draws [drawable] in that gap. */
class HorizontalDividerItemDecoration private constructor(
    private val size: Int,
    private val drawable: Drawable?
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDividerBelow(view, parent, state)) outRect.set(0, 0, 0, size) else outRect.setEmpty()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDividerBelow(child, parent, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin + child.translationY.roundToInt()
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + size)
            divider.draw(c)
        }
    }

    private fun hasDividerBelow(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && position < state.itemCount - 1
    }

    /** Builds the decoration: [size] in px and the [drawable] painted in the gap. */
    class Builder(context: Context) {
        private var size = 0
        private var drawable: Drawable? = null

        fun size(size: Int): Builder = apply { this.size = size }

        fun drawable(drawable: Drawable): Builder = apply { this.drawable = drawable }

        fun build(): HorizontalDividerItemDecoration = HorizontalDividerItemDecoration(size, drawable)
    }
}
