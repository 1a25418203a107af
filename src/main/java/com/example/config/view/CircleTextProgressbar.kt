/*
 * Draws a TextView as a circular timer. It paints a filled inner circle, an outline and the
 * centred text. It adds an arc whose sweep is progress / maxProgress of 360 degrees, and an
 * optional bitmap at the arc's end. start posts a runnable that steps progress and remainingTime
 * by one each second, reports them to the TickListener and redraws; it stops once progress leaves
 * 0..maxProgress. setTimeSecond sets all three counters together, while setProgressType resets
 * progress to a fixed 0 or 100. onMeasure forces a square size.
 */
package com.example.config.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.example.config.R

@SuppressLint("AppCompatCustomView")
class CircleTextProgressbar : TextView {

    /**
     * Chooses the tick direction: COUNT adds one per second, COUNT_BACK subtracts one.
     */
    enum class ProgressType {
        COUNT,//计数法
        COUNT_BACK//计时法
    }

    interface TickListener {
        /**
         * tickId is the id given to setTickCallback, and remainingTime arrives as the counter's
         * decimal string.
         */
        fun onTick(tickId: Int, progress: kotlin.Long, remainingTime: kotlin.String)
    }

    private var tickListener: TickListener? = null
    private var callbackId = 0
    val bounds = Rect()
    var paints = Paint(Paint.ANTI_ALIAS_FLAG)
    private var srcBitmap: Bitmap? = null
    private var innerBitmap: Bitmap? = null
    var rectBitmap = Rect()
    private var innerBitmapWidth = 0
    private var innerBitmapHeight = 0
    private var outLineColor = Color.BLACK//边框颜色
    private var outLineWidth = 2//边框线宽
    /**
     * Holds a colour per drawable state; circleColor caches the colour for the current state.
     */
    private var inCircleColors: ColorStateList? = ColorStateList.valueOf(0)
    private var circleColor = 0

    private var progressColor = Color.BLUE//环形颜色
    private var progressLineWidth = 8 //环形线宽
    private var startLocation = 0f //开始位置
    /**
     * progress and maxProgress both start at 100, so a full circle shows until setTimeSecond or
     * setProgress changes them.
     */
    private var progress: kotlin.Long = 100//运动时间
    private var maxProgress: kotlin.Long = 100
    private var remainingTime: kotlin.Long = 0
    private var progressType = ProgressType.COUNT_BACK
    /**
     * When true, the arc and inner bitmap sit on the outline's centre line, half its width in from
     * the edge. When false, they sit a full outline width in.
     */
    private var packType = false
    private var timeSecond: kotlin.Long = 60//秒

    private val strokePaint = Paint()
    private var arcRect = RectF()

    val viewCache = mutableMapOf<Int, View>()


    constructor(context: Context?) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context!!, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The two-argument constructor delegates here to read the styled attributes; the
        // one-argument constructor keeps the default in-circle colour of 0.
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context?, attrs: AttributeSet?) {
        strokePaint.isAntiAlias = true
        // With a null context no attributes are read and the defaults remain.
        context?.run {
            val ta = obtainStyledAttributes(attrs, R.styleable.CircleTextProgressbar)
            val inCircleAttr = R.styleable.CircleTextProgressbar_in_circle_color
            // Without the attribute, the same colour value 0 as the one-argument constructor is
            // used.
            inCircleColors = if (ta.hasValue(inCircleAttr)) {
                ta.getColorStateList(inCircleAttr)
            } else {
                ColorStateList.valueOf(0)
            }
            circleColor = inCircleColors!!.getColorForState(drawableState, 0)
            ta.recycle()
        }
    }

    /**
     * The reset values are fixed and do not follow maxProgress.
     */
    private fun resetProgressForType() {
        progress = when (progressType) {
            ProgressType.COUNT -> 0
            ProgressType.COUNT_BACK -> 100
        }
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            // Removing itself first keeps at most one pending copy of this runnable in the queue.
            removeCallbacks(this)

            when (progressType) {
                ProgressType.COUNT -> {
                    progress = progress.plus(1L)
                    remainingTime = remainingTime.plus(1L)
                }
                ProgressType.COUNT_BACK -> {
                    progress = progress.minus(1L)
                    remainingTime = remainingTime.minus(1L)
                }
            }
            // Example: COUNT_BACK from 1 steps to 0 and reports it. The next tick reaches -1,
            // which is clamped to 0, and the loop ends without reporting or reposting. Under COUNT
            // the loop ends with progress left at maxProgress + 1.
            if (progress.compareTo(0) < 0 || progress.compareTo(maxProgress) > 0) {
                progress = progress.coerceAtLeast(0)
                return
            }

            tickListener?.onTick(callbackId, progress, "$remainingTime")
            invalidate()
            // Reposts itself one second later; stop removes the pending copy.
            postDelayed(this, 1000)
        }
    }

    private fun updateInCircleColor() {
        // Redraws only when the colour for the new state differs from the cached one.
        val newCircleColor = inCircleColors!!.getColorForState(drawableState, 0)
        if (circleColor != newCircleColor) {
            circleColor = newCircleColor
            invalidate()
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateInCircleColor()
    }

    override fun onDraw(canvas: Canvas) {
        // 绘画背景
        getDrawingRect(bounds)
        // The radius is half the shorter side; a 120 x 100 view gets 50.
        val circleRadius =
            (if (bounds.height() > bounds.width()) bounds.width() else bounds.height()) / 2
        // The optional background bitmap is stretched into the bounds, inset by the outline width
        // on every side.
        srcBitmap?.run {
            rectBitmap.set(
                bounds.left + outLineWidth, bounds.top + outLineWidth,
                bounds.right - outLineWidth, bounds.bottom - outLineWidth
            )
            canvas.drawBitmap(this, null, rectBitmap, paints)
        }
        // The fill colour is read from inCircleColors on every draw, so setInCircleColor shows on
        // the next frame.
        val c_color = inCircleColors!!.getColorForState(drawableState, 0)
        //绘制内圆背景
        strokePaint.style = Paint.Style.FILL
        strokePaint.isAntiAlias = true
        strokePaint.color = c_color
        canvas.drawCircle(
            bounds.centerX().toFloat(), bounds.centerY().toFloat(),
            (circleRadius - outLineWidth).toFloat(), strokePaint
        ) //内圆
        //绘制边框
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = outLineWidth.toFloat()
        strokePaint.isAntiAlias = true
        strokePaint.color = outLineColor
        // Taking off half the stroke width keeps the outline inside the bounds; radius 50 with
        // width 2 strokes at 49.
        canvas.drawCircle(
            bounds.centerX().toFloat(), bounds.centerY().toFloat(),
            (circleRadius - outLineWidth / 2).toFloat(), strokePaint
        ) //外圆


        // Reuses the TextView's own paint so its text size and typeface apply; colour and
        // alignment are set here for centring.
        val textPaint: TextPaint = paint
        textPaint.color = currentTextColor
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER

        val xPos = bounds.centerX().toFloat()
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs sit centred vertically.
        val yPos =
            bounds.centerY().toFloat() - (textPaint.descent() + textPaint.ascent()) / 2 //居中的
        canvas.drawText(text.toString(), xPos, yPos, textPaint)

        // 绘画进度环
        strokePaint.color = progressColor
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = progressLineWidth.toFloat()
        strokePaint.strokeCap = Paint.Cap.ROUND

        // 圆弧的位置
        if (packType) {
            // The indexed assignment calls RectF.set(left, top, right, bottom).
            arcRect[(bounds.left + outLineWidth / 2).toFloat(), (bounds.top + outLineWidth / 2).toFloat(), (bounds.right - outLineWidth / 2).toFloat()] =
                (bounds.bottom - outLineWidth / 2).toFloat()
        } else {
            arcRect[(bounds.left + outLineWidth).toFloat(), (bounds.top + outLineWidth).toFloat(), (bounds.right - outLineWidth).toFloat()] =
                (bounds.bottom - outLineWidth).toFloat()
        }
        // Integer division: with maxProgress 60, progress 45 gives 270 degrees and progress 1
        // gives 6. Canvas angles start at the 3 o'clock position and run clockwise from
        // startLocation.
        val sweep = 360 * progress / maxProgress
        canvas.drawArc(
            arcRect, startLocation, sweep.toFloat(),
            false, strokePaint
        ) // 第二个参数是开始"角度"，第三个参数是滚动"角度"

        innerBitmap?.run { // 在进度末端绘制内部图片
            canvas.save()
            strokePaint.style = Paint.Style.FILL
            strokePaint.isAntiAlias = true
            // Moves to the centre and rotates to the arc's end angle; the next translate then
            // pushes out along x by the arc radius, onto the arc's end.
            canvas.translate(bounds.centerX().toFloat(), bounds.centerY().toFloat())
            canvas.rotate(sweep.toFloat() + startLocation)

            if (packType) {
                canvas.translate((circleRadius - outLineWidth / 2).toFloat(), 0f)
            } else {
                canvas.translate((circleRadius - outLineWidth).toFloat(), 0f)
            }
            // The bitmap is centred on that point at the size passed to setInnerBitmap, whatever
            // its decoded size.
            rectBitmap.set(
                -innerBitmapWidth / 2, -innerBitmapHeight / 2,
                innerBitmapWidth / 2, innerBitmapHeight / 2
            )
            canvas.drawBitmap(this, null, rectBitmap, paints)
            canvas.restore()
        }
    }

    /**
     * Calling stop first keeps repeated starts from running two loops. The first tick runs as soon
     * as the post is handled, so the first reported value is already one step from the start.
     */
    fun start() {
        stop()
        post(tickRunnable)
    }

    fun stop() {
        removeCallbacks(tickRunnable)
    }

    /**
     * As a member extension, this is chosen inside the class over the standard library function of
     * the same name.
     */
    private fun Long.coerceAtLeast(minimumValue: Long): Long {
        if (this < minimumValue) {
            return minimumValue
        }
        return this
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: measured 80 x 60 with line widths 8 and 2 becomes 80 + 10, giving 90 x 90.
        val minDistance = progressLineWidth + outLineWidth
        val specWidth = measuredWidth
        val specHeight = measuredHeight
        val circleWidth = (if (specWidth <= specHeight) specHeight else specWidth) + minDistance
        setMeasuredDimension(circleWidth, circleWidth)
    }

    fun setInCircleColor(color: Int) {
        // Replaces any styled state list with one colour for every state.
        inCircleColors = ColorStateList.valueOf(color)
        invalidate()
    }

    fun setOutLineColor(color: Int) {
        outLineColor = color
        invalidate()
    }

    fun setOutLineWidth(width: Int) {
        outLineWidth = width
        invalidate()
    }

    fun setPackType(packType: Boolean) {
        this.packType = packType
        invalidate()
    }

    fun getProgress(): kotlin.Long = progress

    fun setProgress(progress: kotlin.Long) {
        // Negative values clamp to 0; values above maxProgress are kept as given.
        this.progress = progress.coerceAtLeast(0)
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setProgressLineWidth(width: Int) {
        progressLineWidth = width
        invalidate()
    }

    fun getProgressType(): ProgressType = progressType

    fun setProgressType(type: ProgressType) {
        progressType = type
        resetProgressForType()
        invalidate()
    }

    fun setSrcImageResource(resID: Int) {
        // Decoded at full resolution on each call and scaled into the inset bounds when drawn.
        srcBitmap = BitmapFactory.decodeResource(resources, resID)
        invalidate()
    }

    fun setInnerBitmap(resID: Int, width: Int, height: Int) {
        innerBitmap = BitmapFactory.decodeResource(resources, resID)
        innerBitmapWidth = width
        innerBitmapHeight = height
        invalidate()
    }

    fun setStartLocation(location: Float) {
        startLocation = location
        invalidate()
    }

    fun getTimeSecond(): kotlin.Long = timeSecond

    /**
     * With COUNT_BACK, start then counts from second down to 0, beginning with a full circle.
     */
    fun setTimeSecond(second: kotlin.Long) {
        timeSecond = second
        progress = second
        maxProgress = second
        remainingTime = second
        invalidate()
    }

    /**
     * The id is passed back in every onTick, so one listener can tell several bars apart.
     */
    fun setTickCallback(id: Int, callback: TickListener?) {
        callbackId = id
        tickListener = callback
    }
}
