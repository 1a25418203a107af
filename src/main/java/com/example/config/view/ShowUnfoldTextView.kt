/*
 * A TextView that shows its text either collapsed to MAX_LINE_COUNT lines ending in a clickable
 * "...Unfold" marker, or in full followed by a clickable "Unfold" marker; clicking the marker
 * switches between the two. setTextContent stores the raw text in textStr and clears ifMeasure.
 * The next onDraw lays textStr out with a StaticLayout at widthPix, and em rebuilds the displayed
 * spannable text. ifMeasure then stays true until the content, state or toggle changes. While
 * collapsed, onMeasure cuts the height down to the first lines. clickableSpan flips state, and
 * clickableSpan1 covers the body text and forwards its clicks to OnTextClickListener.
 */
package com.example.config.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * Nine characters. Its last STRING_EXPAND.length characters carry the toggle span.
 */
private const val STRING_END /*行尾全部文字结尾*/ = "...Unfold"
/**
 * Extra characters removed before the collapsed suffix is appended.
 */
private const val STRING_END_VACATE /*占位*/ = 3
private const val STRING_EXPAND /*展开*/ = "Unfold"

@SuppressLint("AppCompatCustomView")
class ShowUnfoldTextView : TextView {
    /**
     * setLineCount only assigns this value. It is used at the next measure or at the next rebuild
     * after ifMeasure is cleared.
     */
    private var MAX_LINE_COUNT /*最大行*/ = 2
    /**
     * When true, onDraw skips rebuilding the text. setTextContent, setIsShow and the toggle span
     * clear it.
     */
    private var ifMeasure // 监听重复绘制, 设置标志位
            = false
    private var textStr: String = ""
    /**
     * true shows the full text, false the collapsed text.
     */
    private var state = false
    /**
     * Width for both StaticLayouts. onMeasure overwrites it, so a value set through widths lasts
     * only until the next measure.
     */
    private var widthPix = 0
    private var mOnTextClickListener: OnTextClickListener? = null

    constructor(context: Context?) : super(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun setIsShow(state: Boolean) {
        this.state = state
        // Clearing the flag before invalidate makes the next draw rebuild the text for the new
        // state.
        ifMeasure = false
        invalidate()
    }

    fun setOnTextOnClickListener(onTextOnClickListener: OnTextClickListener) {
        mOnTextClickListener = onTextOnClickListener
    }

    var widths: Int
        get() = widthPix
        set(widthPix) {
            this.widthPix = widthPix
        }

    fun setLineCount(lineCount: Int) {
        MAX_LINE_COUNT = lineCount
    }

    var clickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            state = !state
            ifMeasure = false
            invalidate()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF999999")
            ds.isUnderlineText = false
        }
    }

    fun setTextContent(content: String) {
        // 设置TextView显隐测量标志位
        ifMeasure = false
        textStr = content
        // Raw text is shown first; markers and spans are added at the next draw.
        text = textStr
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthPix = measuredWidth
        // 折叠状态下按前 MAX_LINE_COUNT 行重新计算高度
        if (!state) {
            val lineCount = layout.lineCount
            // Needs at least MAX_LINE_COUNT laid-out lines, and the text must run past the end of
            // the last kept line.
            if (lineCount >= MAX_LINE_COUNT) {
                // 获取行尾坐标
                val lineEnd = layout.getLineEnd(MAX_LINE_COUNT - 1)
                if (lineEnd > 0 && textStr.length > lineEnd && lineEnd > STRING_END.length) {
                    // Example: lineEnd 40 with 100 characters of text keeps 39 characters and lays
                    // them out only to obtain their height.
                    val subText = textStr.substring(0, lineEnd - 1)
                    // 新的布局，设置新的行高
                    val staticLayout = StaticLayout(subText, paint, (widthPix - compoundPaddingLeft - compoundPaddingRight).coerceAtLeast(0), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true)
                    val measuredHeight = staticLayout.height + compoundPaddingTop + compoundPaddingBottom
                    // Keeps the measured width and replaces only the height.
                    setMeasuredDimension(measuredWidth, measuredHeight)
                }
            }
        }
    }

    var clickableSpan1: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // Body clicks do nothing until setOnTextOnClickListener has been called.
            if (mOnTextClickListener != null) {
                mOnTextClickListener!!.onTextClick(widget)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#FF353535")
            ds.isUnderlineText = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        // setText inside em triggers another layout and draw. The flag stops that second draw from
        // rebuilding the text again.
        if (!ifMeasure) {
            // Lays out textStr and not the displayed text, which may already carry a marker.
            val staticLayout = StaticLayout(textStr, paint, (widthPix - compoundPaddingLeft - compoundPaddingRight).coerceAtLeast(0), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true)
            val lineCount = staticLayout.lineCount // 包含换行的文本总行数
            em(staticLayout, lineCount)
        }
        super.onDraw(canvas)
        // 设置TextView已显示标志位
        // 将此标志位代码放在代码最后记录本次绘制已经完成 ( 多次加载同一个控件 记录当前刷新时text是否被改变)
        ifMeasure = true
    }

    // 此处是拼接字符串
    private fun em(staticLayout: StaticLayout, lineCount: Int) {
        // The text fits, so it is shown plain with no marker.
        if (lineCount <= MAX_LINE_COUNT) {
            text = textStr
        } else if (state) { // 设置为全文显示
            // MovementMethod: 可设置点击回调
            val string = textStr + STRING_EXPAND
            // 利用 SpannableStringBuilder 分别设置展开和隐藏时对应字段的点击事件、字体颜色
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(string)
            // The toggle span covers the last six characters; the body span covers everything
            // before them.
            spannableStringBuilder.setSpan(clickableSpan, string.length - STRING_EXPAND.length, string.length, 0)
            spannableStringBuilder.setSpan(clickableSpan1, 0, string.length - STRING_EXPAND.length, 0)
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            setText(spannableStringBuilder, BufferType.SPANNABLE)
        } else {
            // Offset just past the last allowed line in the full-width layout.
            val lineEnd = staticLayout.getLineEnd(MAX_LINE_COUNT - 1)
            if (textStr.length > lineEnd - STRING_EXPAND.length - STRING_END_VACATE
                    && lineEnd > STRING_END.length
            ) {
                // Example: lineEnd 40 keeps 40 − 6 − 3 = 31 characters and adds the 9-character
                // suffix, so the marker replaces the last nine visible characters.
                val ss = textStr.substring(0, lineEnd - STRING_EXPAND.length - STRING_END_VACATE) +   STRING_END
                val ssb = SpannableStringBuilder()
                ssb.append(ss)
                ssb.setSpan(clickableSpan, ss.length - STRING_EXPAND.length, ss.length, 0)
                ssb.setSpan(clickableSpan1, 0, ss.length - STRING_EXPAND.length, 0)
                movementMethod = LinkMovementMethod.getInstance()
                setText(ssb, BufferType.SPANNABLE)
            } else {
                // The line end is too short for the suffix, so the raw text is shown.
                text = textStr
            }
        }
    }

    /**
     * Receives taps on the body text, outside the toggle marker.
     */
    interface OnTextClickListener {
        fun onTextClick(v: View?)
    }
}
