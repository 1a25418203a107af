package com.example.config.layoutmanager

import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class FlowGravityLayoutManager : RecyclerView.LayoutManager() {
    private var scrollOffset = 0
    private var firstPosition = 0
    private var lastPosition = 0
    private var centerItems = false
    private var lineHeight = 0
    private var currentTop = 0
    private var currentLeft = paddingLeft
    private var attachedViews = SparseArray<View>()
    private val orientationHelper: OrientationHelper = OrientationHelper.createOrientationHelper(this, OrientationHelper.VERTICAL)
    // Bounds of every laid-out position, in content coordinates (including scrollOffset)
    private val itemRects = SparseArray<Rect>()
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (j0() == 0) {
            H(recycler)
            attachedViews.clear()
            return
        }
        if (U() == 0 && state.f()) {
            return
        }
        H(recycler)
        // A full layout restarts from the top and drops the current scroll position.
        scrollOffset = 0
        firstPosition = 0
        lastPosition = j0()
        fillInitial(recycler, state)
    }

    private fun fillInitial(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        fill(recycler, state, 0)
    }

    // Recycles views scrolled out of the visible area, then lays out new ones in the scroll direction
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State, startOffset: Int): Int {
        var offset = startOffset
        currentTop = orientationHelper.m()

        if (U() > 0) {
            // Iterates from the last child down, so removing a child does not shift the indices
            // still to be visited.
            for (i in U() - 1 downTo 0) {
                val view = T(i)
                if (offset > 0 && Z(view!!) - offset < currentTop) {
                    v1(view, recycler)
                    firstPosition++
                } else if (offset < 0 && f0(view!!) - offset > orientationHelper.i()) {
                    v1(view, recycler)
                    lastPosition--
                }
            }
        }
        currentLeft = paddingLeft
        lineHeight = 0

        // going down
        if (offset >= 0) {
            var firstPos = firstPosition
            lastPosition = j0() - 1
            if (U() > 0) {
                val lastView = T(U() - 1)
                firstPos = o0(lastView!!) + 1
                currentTop = f0(lastView)
                currentLeft = e0(lastView)
                lineHeight = Math.max(lineHeight, orientationHelper.e(lastView))
            }
            for (i in firstPos..lastPosition) {
                val scrap = recycler.getViewForPosition(i)
                o(scrap)
                I0(scrap, 0, 0)
                // When the item would end beyond v0() minus paddingRight, the row is closed and a
                // new one starts at paddingLeft, lower by the row's tallest item.
                if (currentLeft + orientationHelper.f(scrap) > v0() - paddingRight) {
                    centerLine()
                    currentLeft = paddingLeft
                    currentTop += lineHeight
                    lineHeight = 0
                    if (currentTop - offset > orientationHelper.i()) {
                        v1(scrap, recycler)
                        lastPosition = i - 1
                        continue
                    }
                }
                addViewToLine(scrap, i)
            }
            val lastView = T(U() - 1)
            val bottomOffset = orientationHelper.i() - Z(lastView!!)
            // When the last position is laid out with a gap below it, the offset shrinks by that
            // gap. The caller then moves children and scrollOffset by less.
            if (o0(lastView) == j0() - 1 && bottomOffset > 0) {
                offset -= bottomOffset
            }
            return offset
        } else { //going up
            var firstPos = j0() - 1
            if (U() > 0) {
                val firstView = T(0)
                firstPos = o0(firstView!!) - 1
            }
            firstPosition = 0
            for (i in firstPos downTo firstPosition) {
                val rect = itemRects[i]
                // Example: with scrollOffset 300 and offset -50, a cached bottom of 200 maps to
                // -50. That lies above paddingTop 0, so placement stops and the next position
                // becomes the first.
                if (rect.bottom - scrollOffset - offset < paddingTop) {
                    firstPosition = i + 1
                    return offset
                }
                val scrap = recycler.getViewForPosition(i)
                p(scrap, 0)
                I0(scrap, 0,0)
                // Converts back from content coordinates. An item at top 40 laid out with
                // scrollOffset 100 is stored as 140. With scrollOffset 120 it is placed at 20.
                H0(scrap, rect.left, rect.top - scrollOffset, rect.right, rect.bottom - scrollOffset)
            }
        }
        return offset
    }

    private fun addViewToLine(view: View, i: Int) {
        attachedViews.put(i, view)
        H0(view, currentLeft, currentTop, currentLeft + orientationHelper.f(view), currentTop + orientationHelper.e(view)
        )
        val rect = Rect(
            currentLeft,
            currentTop + scrollOffset,
            currentLeft + orientationHelper.f(view),
            currentTop + orientationHelper.e(view) + scrollOffset
        )
        itemRects.put(i, rect)
        currentLeft += orientationHelper.f(view)
        lineHeight = Math.max(lineHeight, orientationHelper.e(view))
        // The last item triggers no wrap, so its row is closed here.
        if (i == lastPosition) {
            centerLine()
        }
    }

    /**
     * Shifts each view of the finished row, and its cached rect, right by half the leftover width.
     * With v0() - paddingRight at 1000 and the row ending at 800, each item moves 100.
     */
    private fun centerLine() {
        if (!centerItems) {
            return
        }
        val space = (v0() - paddingRight - currentLeft) / 2
        for (j in 0 until attachedViews.size()) {
            val line = attachedViews.keyAt(j)
            attachedViews.get(line).offsetLeftAndRight(space)
            itemRects[line].offset(space, 0)
        }
        attachedViews.clear()
    }

    override fun H1(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        var dy = dy
        if (dy == 0 || U() == 0) {
            return 0
        }
        // Example: with scrollOffset 30, a dy of -50 becomes -30, so scrolling never goes above
        // the content top.
        if (scrollOffset + dy < 0) {
            dy = -scrollOffset
        } else if (dy > 0) {
            val lastChild = T(U() - 1)
            if (o0(lastChild!!) == j0() - 1) {
                val parentBottom = h0() - paddingBottom
                val childBottom = Z(lastChild)
                val bottomDiff = parentBottom - childBottom
                if (bottomDiff > 0) {
                    dy = -bottomDiff
                } else if (bottomDiff == 0) {
                    dy = 0
                } else {
                    dy = Math.min(dy, -bottomDiff)
                }
            }
        }
        // fill may consume less than dy. scrollOffset and the child shift both use the consumed
        // amount so they stay in step.
        val consumed = fill(recycler, state, dy)
        scrollOffset += consumed
        L0(-consumed)
        return consumed
    }

    override fun w(): Boolean {
        return false
    }

    override fun z0(): Boolean {
        return true
    }
}
