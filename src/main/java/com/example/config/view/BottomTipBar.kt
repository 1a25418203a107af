/*
 * Shows a title and a counter that climbs by itself every ten seconds. initViews inflates the
 * layout into this bar and calls updateRealNum once. Each call adds a random amount to
 * currentRealNum and shows the total in the RunTextView. It then reposts the same cached Runnable,
 * so the loop keeps running until onDetachedFromWindow cancels it. The size of each increase
 * shrinks as the total grows.
 */
package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.config.R
import com.example.config.ThreadUtils
import kotlin.random.Random

class BottomTipBar : LinearLayout {

    var realTimes: RunTextView? = null
    private var titleView: TextView? = null
    var startRealRB: Runnable? = null
    var currentRealNum: Int = 0
    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, def: Int) : super(
        context,
        attributeSet,
        def
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.left_tip_bar, this, true)
        // The cast requires the real_times view to be a RunTextView; any other type throws
        // ClassCastException in the constructor.
        realTimes = findViewById<View>(R.id.real_times) as RunTextView
        titleView = findViewById(R.id.title)
        updateRealNum()
    }

    fun updateRealNum() {
        // Drawn on every call but used only while the total is 1000 or less.
        val v = Random.nextInt(300, 1000)
        // Example: from 0 the first call adds 300 to 999. At a total of 2500 each call adds 0 to
        // 49, and above 5000 only 0 to 4.
        val realTemp: Int = when {
            currentRealNum > 5000 -> Random.nextInt(0, 5)
            currentRealNum > 4000 -> Random.nextInt(0, 10)
            currentRealNum > 3000 -> Random.nextInt(0, 20)
            currentRealNum > 2000 -> Random.nextInt(0, 50)
            currentRealNum > 1000 -> Random.nextInt(0, 100)
            else -> v
        }
        currentRealNum += realTemp
        realTimes?.setNumber(currentRealNum)
        // Created once and reused, so the same instance can be handed to cancelMainCallback on
        // detach.
        if (startRealRB == null) {
            startRealRB = Runnable {
                updateRealNum()
            }
        }
        // Each call schedules the next one 10000 ms later, which forms the repeating loop.
        ThreadUtils.runOnMainThreadDelayed(startRealRB!!, 10000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After cancelling, the runnable is nulled, so a later updateRealNum creates a fresh one
        // and restarts the loop.
        startRealRB?.let {
            ThreadUtils.cancelMainCallback(it)
            startRealRB = null
        }
    }

    fun setTitle(name: String) {
        titleView?.text = name
    }
}
