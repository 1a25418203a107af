/*
 * Records where each touch sequence starts, so code handling later events such as item clicks can
 * read that position.
 */
package com.example.other

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class XYRecyclerView: RecyclerView {
    private var touchX = 0
    private var touchY = 0
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN updates the values. They are relative to this view and truncated to
        // Int.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            touchX = ev.x.toInt()
            touchY = ev.y.toInt()
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getTouchX() = touchX
    fun getTouchY() = touchY

    /**
     * These Int overloads are separate from View.setX(Float). They only replace the stored touch
     * values and do not move the view.
     */
    fun setX(x: Int) {touchX = x}
    fun setY(y: Int) {touchY = y}
}
