/*
 * Lays out RecyclerView items left to right in rows that wrap, with each row as tall as its
 * tallest item, and scrolls them vertically. onLayoutChildren restarts layout from the top.
 * scrollVerticallyBy clamps the delta and passes it to fill. fill recycles views that leave the
 * viewport, then either appends items below using the cursor (currentLeft, currentTop, lineHeight)
 * or re-adds earlier items at the bounds cached in itemRects. scrollOffset converts between those
 * cached content coordinates and screen coordinates. Optional centering shifts each finished row
 * right by half its leftover width.
 */
package com.example.config.layoutmanager

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class FlowGravityLayoutManager : RecyclerView.LayoutManager() {
    /**
     * Total distance scrolled from the content top. It is added when rects are cached and
     * subtracted when they are reused.
     */
    private var scrollOffset = 0
    private var firstPosition = 0
    private var lastPosition = 0
    private var centerItems = false
    private var lineHeight = 0
    private var currentTop = 0
    private var currentLeft = paddingLeft
    /**
     * Views of the row being built, keyed by adapter position. They are cleared when centerLine
     * runs with centering on, or when the adapter is empty.
     */
    private var attachedViews = SparseArray<View>()
    /**
     * Vertical helper: getDecoratedMeasurement is an item's height, InOther its width, and
     * start/endAfterPadding are the top and bottom content edges.
     */
    private val orientationHelper: OrientationHelper = OrientationHelper.createOrientationHelper(this, OrientationHelper.VERTICAL)
    // Bounds of every laid-out position, in content coordinates (including scrollOffset)
    private val itemRects = SparseArray<Rect>()
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * With items present, every pass scraps all views, resets scrollOffset and fills again from
     * the top of the content.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            detachAndScrapAttachedViews(recycler)
            attachedViews.clear()
            return
        }
        if (childCount == 0 && state.isPreLayout) {
            return
        }
        detachAndScrapAttachedViews(recycler)
        scrollOffset = 0
        firstPosition = 0
        lastPosition = itemCount
        fillInitial(recycler, state)
    }

    private fun fillInitial(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        fill(recycler, state, 0)
    }

    // Recycles views scrolled out of the visible area, then lays out new ones in the scroll direction
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State, startOffset: Int): Int {
        var offset = startOffset
        currentTop = orientationHelper.startAfterPadding

        if (childCount > 0) {
            // Iterates from the last child down so removing a view does not shift the indices
            // still to be visited.
            for (i in childCount - 1 downTo 0) {
                val view = getChildAt(i)
                // Scrolling down, a view is recycled once its bottom would pass the top edge. With
                // bottom 50, offset 80 and top 0, 50 - 80 = -30 < 0, so it goes.
                if (offset > 0 && getDecoratedBottom(view!!) - offset < currentTop) {
                    removeAndRecycleView(view, recycler)
                    firstPosition++
                } else if (offset < 0 && getDecoratedTop(view!!) - offset > orientationHelper.endAfterPadding) {
                    removeAndRecycleView(view, recycler)
                    lastPosition--
                }
            }
        }
        currentLeft = paddingLeft
        lineHeight = 0

        // going down
        if (offset >= 0) {
            var firstPos = firstPosition
            lastPosition = itemCount - 1
            if (childCount > 0) {
                // Layout resumes after the last child: to its right, on its row, with its height
                // as the starting row height.
                val lastView = getChildAt(childCount - 1)
                firstPos = getPosition(lastView!!) + 1
                currentTop = getDecoratedTop(lastView)
                currentLeft = getDecoratedRight(lastView)
                lineHeight = Math.max(lineHeight, orientationHelper.getDecoratedMeasurement(lastView))
            }
            for (i in firstPos..lastPosition) {
                val scrap = recycler.getViewForPosition(i)
                addView(scrap)
                measureChildWithMargins(scrap, 0, 0)
                // When the item would end beyond width minus paddingRight, the row is closed and a
                // new one starts at paddingLeft, lower by the row's tallest item.
                if (currentLeft + orientationHelper.getDecoratedMeasurementInOther(scrap) > width - paddingRight) {
                    centerLine()
                    currentLeft = paddingLeft
                    currentTop += lineHeight
                    lineHeight = 0
                    // Once a new row would start below the bottom edge, that item is recycled and
                    // filling stops.
                    if (currentTop - offset > orientationHelper.endAfterPadding) {
                        removeAndRecycleView(scrap, recycler)
                        lastPosition = i - 1
                        break
                    }
                }
                addViewToLine(scrap, i)
            }
            val lastView = getChildAt(childCount - 1)
            val bottomOffset = orientationHelper.endAfterPadding - getDecoratedBottom(lastView!!)
            // If the last item is already laid out and leaves a gap, the offset is reduced by it.
            // With endAfterPadding 1000, last bottom 960 and offset 100, the gap is 40 and the
            // offset becomes 60.
            if (getPosition(lastView) == itemCount - 1 && bottomOffset > 0) {
                offset -= bottomOffset
            }
            return offset
        } else { //going up
            // Scrolling up walks backwards from the position before the first child. It relies on
            // each of those positions having a rect cached when it was laid out going down.
            var firstPos = itemCount - 1
            if (childCount > 0) {
                val firstView = getChildAt(0)
                firstPos = getPosition(firstView!!) - 1
            }
            firstPosition = 0
            for (i in firstPos downTo firstPosition) {
                val rect = itemRects[i]
                // Stops at the first rect that would stay above the top. With bottom 300,
                // scrollOffset 400 and offset -50, 300 - 400 + 50 = -50, which is below paddingTop
                // 0.
                if (rect.bottom - scrollOffset - offset < paddingTop) {
                    firstPosition = i + 1
                    return offset
                }
                val scrap = recycler.getViewForPosition(i)
                addView(scrap, 0)
                measureChildWithMargins(scrap, 0,0)
                // The rect is placed using the current scrollOffset only; scrollVerticallyBy then
                // shifts all children by the consumed offset.
                layoutDecoratedWithMargins(scrap, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset)
            }
        }
        return offset
    }

    /**
     * Places the view at the cursor, caches its bounds in content coordinates, then advances the
     * cursor along the row. The last adapter position also closes its row for centering.
     */
    private fun addViewToLine(view: View, position: Int) {
        attachedViews.put(position, view)
        layoutDecoratedWithMargins(view, currentLeft, currentTop, currentLeft + orientationHelper.getDecoratedMeasurementInOther(view), currentTop + orientationHelper.getDecoratedMeasurement(view)
        )
        val rect = Rect(
            currentLeft,
            currentTop + scrollOffset,
            currentLeft + orientationHelper.getDecoratedMeasurementInOther(view),
            currentTop + orientationHelper.getDecoratedMeasurement(view) + scrollOffset
        )
        itemRects.put(position, rect)
        currentLeft += orientationHelper.getDecoratedMeasurementInOther(view)
        lineHeight = Math.max(lineHeight, orientationHelper.getDecoratedMeasurement(view))
        if (position == lastPosition) {
            centerLine()
        }
    }

    /**
     * Shifts each view of the finished row, and its cached rect, right by half the leftover width.
     * With width - paddingRight at 1000 and the row ending at 800, each item moves 100.
     */
    private fun centerLine() {
        if (!centerItems) {
            return
        }
        val space = (width - paddingRight - currentLeft) / 2
        for (j in 0 until attachedViews.size()) {
            val line = attachedViews.keyAt(j)
            attachedViews.get(line).offsetLeftAndRight(space)
            itemRects[line].offset(space, 0)
        }
        attachedViews.clear()
    }

    /**
     * Upward, dy is clamped so the top is never passed: with scrollOffset 30 and dy -50, it
     * becomes -30. Downward, once the last item is attached, scrolling stops when its bottom is at
     * or above the parent's bottom, and otherwise is limited to the overflow.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        var dy = dy
        if (dy == 0 || childCount == 0) {
            return 0
        }
        if (scrollOffset + dy < 0) {
            dy = -scrollOffset
        } else if (dy > 0) {
            val lastChild = getChildAt(childCount - 1)
            if (getPosition(lastChild!!) == itemCount - 1) {
                val parentBottom = height - paddingBottom
                val childBottom = getDecoratedBottom(lastChild)
                val bottomDiff = parentBottom - childBottom
                if (bottomDiff > 0) {
                    dy = 0
                } else if (bottomDiff == 0) {
                    dy = 0
                } else {
                    dy = Math.min(dy, -bottomDiff)
                }
            }
        }
        val consumed = fill(recycler, state, dy)
        scrollOffset += consumed
        offsetChildrenVertical(-consumed)
        return consumed
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    /**
     * Lets RecyclerView measure itself from the laid-out children, so wrap_content sizes work with
     * this layout.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
