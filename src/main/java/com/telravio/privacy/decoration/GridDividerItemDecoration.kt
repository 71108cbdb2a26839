/*
 * Spaces a RecyclerView grid by giving each cell left and right insets that add up to the same
 * width in every column. Every row after the first also gets a top inset.
 */
package com.telravio.privacy.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：列与列之间留 [horizontalSpacing] 像素、行与行之间留 [verticalSpacing] 像素，外沿不留。
 * 列间距按列均分到左右两侧，各列宽度相同。
 */
class GridDividerItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Example with spanCount 3 and horizontalSpacing 30: the columns get left 0, 10, 20 and
        // right 20, 10, 0. Each cell loses 20 px, and each inner gap is 20 + 10 = 30 px.
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        // With one span per item, positions below spanCount form the first row, which gets no top
        // inset.
        if (position >= spanCount) {
            outRect.top = verticalSpacing
        }
    }
}
