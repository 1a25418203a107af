package com.example.config.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around every item: [horizontal] px on the left and right, [vertical] px on top and
 * bottom. With includeEdge false the first item gets no leading (left) space.
 */
class SpaceItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    var includeEdge = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        outRect.set(if (!includeEdge && first) 0 else horizontal, vertical, horizontal, vertical)
    }
}
