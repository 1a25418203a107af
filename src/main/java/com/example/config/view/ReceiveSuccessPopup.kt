/*
 * Shows a dimmed popup with the text "+coinCount" (for coinCount "50" it reads "+50"), scales its
 * main layout in from the centre, and only then decodes an SVGA asset. VideoLoadCallback plays
 * that asset once on svgaView and attaches SvgaPlayCallback, which dismisses the popup one second
 * after playback finishes. mainLayout and svgaView can be read from outside but only set here,
 * which lets both callbacks reach them. onDismiss stops any running SVGA animation before the base
 * dismissal runs.
 */
package com.example.config.view

import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.example.config.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.zyyoona7.popup.BasePopup

class ReceiveSuccessPopup : BasePopup<ReceiveSuccessPopup> {
    
    val activity: FragmentActivity
    private val popTag: String = "ReceiveSuccessPop"
    
    private var coinCountView: TextView? = null
    
    private val coinCount: String

    var mainLayout: ConstraintLayout?=null
        private set
    var svgaView: SVGAImageView?=null
        private set
    
    /**
     * activity and coinCount are assigned before setContext(mContext) runs, because initViews reads both of them.
     */
    constructor(mContext: FragmentActivity, coinCount: String) : super() {
        activity = mContext
        this.coinCount = coinCount
        setContext(mContext)
    }
    
    override fun initAttributes() {
        // Touches outside the popup do not dismiss it, and focus is disabled. The rest of the
        // window is dimmed with black at 0.4.
        setContentView(R.layout.pop_task_receive_successful, -1, -1)
        setFocusAndOutsideEnable(false)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f)
            .setDimColor(Color.BLACK)
    }
    
    override fun initViews(
        v: View?,
        popup: ReceiveSuccessPopup?
    ) {
        // Each lookup yields null if the id is missing from the layout, and every later use goes
        // through ?. so nothing here throws.
        mainLayout = findViewById(R.id.main_layout) as ConstraintLayout?
        svgaView = findViewById(R.id.svga_top) as SVGAImageView?
        
        coinCountView = findViewById(R.id.coin_count_tv) as TextView?
        coinCountView?.text = "+$coinCount"
        
        
        // Scales from 0 to 1 on both axes around the view's own centre, because both pivots are
        // 0.5 relative to itself.
        val scaleAnimation = ScaleAnimation(
            0f, 1f, 0f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        // The scale-in runs for 300 ms, and the SVGA decode waits until it ends.
        scaleAnimation.duration = 300

        scaleAnimation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Decoding starts only after the scale-in has finished, so the SVGA plays on a layout
            // that has reached full size.
            override fun onAnimationEnd(animation: Animation?) {
                SVGAParser(activity).decodeFromAssets(
                    "receive_successfully.svga",
                    VideoLoadCallback(this@ReceiveSuccessPopup)
                )
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        // If mainLayout is null, no animation starts and its listener never fires. The SVGA is
        // then never decoded and no timed dismiss is scheduled.
        mainLayout?.startAnimation(scaleAnimation)
    }

    /**
     * Stops SVGA playback first so the animation does not keep running once the popup closes.
     */
    override fun onDismiss() {
        svgaView?.stopAnimation()
        super.onDismiss()
    }

    companion object {
        fun create(mContext: FragmentActivity, coinCount: String): ReceiveSuccessPopup {
            return ReceiveSuccessPopup(mContext, coinCount)
        }
    }
}
