package com.example.config.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.request.RequestOptions
import com.example.config.DensityUtils
import com.example.config.GlideUtil

/**
 * A row of round avatars that scrolls sideways without end while looping: the images are laid
 * out enough times to span the screen plus one copy, and the scroll jumps back by one copy's width when it gets there.
 */
class LoopScrollAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context)
    private var copyWidth = 0
    private var looping = false
    private val step = object : Runnable {
        override fun run() {
            if (!looping) return
            if (copyWidth > 0 && scrollX >= copyWidth) scrollTo(scrollX - copyWidth, 0) else scrollBy(1, 0)
            postDelayed(this, 16)
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun setImagesData(urls: List<String>) {
        row.removeAllViews()
        val size = DensityUtils.dp(40f)
        val gap = DensityUtils.dp(6f)
        val oneCopy = urls.size * (size + gap)
        val copies = if (oneCopy > 0) resources.displayMetrics.widthPixels / oneCopy + 2 else 2
        repeat(copies) {
            for (url in urls) {
                val image = ImageView(context)
                row.addView(image, LinearLayout.LayoutParams(size, size).apply { marginEnd = gap })
                GlideUtil.getRequestManager(context).load(url).apply(RequestOptions.circleCropTransform()).into(image)
            }
        }
        copyWidth = urls.size * (size + gap)
        scrollTo(0, 0)
    }

    fun startLoop() {
        if (looping) return
        looping = true
        post(step)
    }

    fun stopLoop() {
        looping = false
        removeCallbacks(step)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }
}
