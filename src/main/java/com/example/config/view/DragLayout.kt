/*
 * Lets the user drag the layout's first child inside the layout's bounds using ViewDragHelper. The
 * helper is created in init and the draggable child is picked in onFinishInflate. Touch events
 * flow through onInterceptTouchEvent and onTouchEvent to the helper. The captured flag is set when
 * the helper captures a view and cleared on release, so touches are consumed only while the child
 * is held.
 */
package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.example.config.LogUtil

class DragLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context, attrs
) {
    private var dragHelper: ViewDragHelper? = null
    private var dragView: View? = null
    /**
     * True from a successful capture until release; it decides whether onTouchEvent consumes the
     * event.
     */
    private var captured = false
    private val logTag = "DragLayout"
    private fun setupDragHelper() {
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Only the first child can be captured; any other child, or a null dragView before
                // inflation finishes, gives false.
                captured = child == dragView
                LogUtil.logInfo(this@DragLayout.logTag, "tryCaptureView ret:${this@DragLayout.captured}")
                return captured
            }

            override fun getOrderedChildIndex(index: Int): Int {
                return super.getOrderedChildIndex(index)
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                val leftBound = paddingLeft
                // Keeps the child between the left padding and the right edge, e.g. width 1080,
                // child 200 and no padding allow left from 0 to 880.
                val rightBound = width - child.width
                return left.coerceAtLeast(leftBound).coerceAtMost(rightBound)
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                val topBound = paddingTop
                val bottomBound = height - child.height
                return top.coerceAtLeast(topBound).coerceAtMost(
                    bottomBound
                )
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                LogUtil.logInfo(
                    this@DragLayout.logTag,
                    "measuredWidth:${this@DragLayout.measuredWidth} child.measuredWidth:${child.measuredWidth}"
                )
                // A range above 0 lets the helper treat horizontal movement as a drag and take it
                // from children; a child as wide as the layout gives 0.
                return measuredWidth - child.measuredWidth
            }

            override fun getViewVerticalDragRange(child: View): Int {
                LogUtil.logInfo(
                    this@DragLayout.logTag,
                    "measuredHeight:${this@DragLayout.measuredHeight} child.measuredHeight:${child.measuredHeight}"
                )
                return measuredHeight - child.measuredHeight
            }

            override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
                super.onEdgeDragStarted(edgeFlags, pointerId)
            }

            override fun onEdgeLock(edgeFlags: Int): Boolean {
                return super.onEdgeLock(edgeFlags)
            }

            override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
                super.onEdgeTouched(edgeFlags, pointerId)
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                // Cleared so later touches are not consumed until a new capture.
                captured = false
                LogUtil.logInfo(this@DragLayout.logTag, "onViewReleased ")
            }

            override fun onViewDragStateChanged(state: Int) {
                super.onViewDragStateChanged(state)
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after the children are added from XML, so the first child exists here and becomes
        // the draggable view.
        dragView = getChildAt(0)
    }

    init {
        setupDragHelper()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The helper decides whether to take the gesture from the children; it is created in init,
        // so it is set here.
        return dragHelper!!.shouldInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper?.processTouchEvent(event)
        // Events still go to the helper, but only a captured drag is reported as handled.
        return captured
    }
}
