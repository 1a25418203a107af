/*
 * Drives one gift banner: bind fills the views from a GiftTask's command, moveIn slides the banner
 * in, slideIn moves the gift icon across, and pulseNum takes the task's remaining count one step
 * at a time, enlarging the number on each step. When nothing remains, a dismiss is posted on the
 * handler five seconds later. That dismiss either resumes pulsing or cancels the task and fades
 * the banner out, which ends with onAnimationEnd on the caller's listener. New counts reported
 * through the task's CountListener drop the pending dismiss and pulse again. bind must run before
 * the icon animation ends.
 */
package app.gift2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.os.Handler
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.TextView

import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.other.R

/**
GiftBanner UI 控件:
1. 连续赠送的礼物消息对 UI 友好支持
2. 礼物号数量变化计算和动画控制
3. 礼物信息, banner 进入退出动画的控制
 */
class GiftBannerView(private val rootView: View) {
    private val userName: TextView
    private val giftImage: ImageView
    private val infoLayout: View
    private val giftNum: TextView
    private val userHead: ImageView
    private val giftIcon: ImageView
    private val giftDesc: TextView

    /**
     * Callers can read it, but only bind and reset assign it; the animation callbacks dereference
     * it with !!.
     */
    var task: app.gift2.GiftTask? = null
        private set

    /**
     * The no-argument constructor ties it to the looper of the thread that builds this view, so
     * the delayed dismiss runs on that thread.
     */
    private val handler = Handler()
    /**
     * A single reused instance, so removeCallbacks in reset and CountdownCallback can find and
     * drop the posted dismiss.
     */
    private val dismissTask = DismissRunnable()
    private val countCallback = CountdownCallback()
    private val interpolator = BounceInterpolator()

    fun reset() {
        // Drops a pending dismiss so it cannot run after task is cleared, where task!! would
        // throw.
        handler.removeCallbacks(dismissTask)
        task = null

    }

    /**
     * Starts one banner cycle. The caller's listener gets onAnimationStart when the slide begins
     * and, at the end of the chain, onAnimationEnd from fadeOut; CountdownCallback gets the same
     * listener, so pulses started by new counts end the same way.
     */
    fun moveIn(fullScale: Float, listener: Animator.AnimatorListener): ViewPropertyAnimator {
        // Starts the banner one width left of fullScale; e.g. fullScale 0 and width 300 start it
        // at x -300, and it slides to 0 over 300 ms.
        rootView.x = fullScale - rootView.width
        // Restores the opacity that a previous fadeOut left at 0.
        rootView.alpha = 1f
        giftIcon.visibility = View.INVISIBLE
        giftNum.setText(" X%d".format(1))
        countCallback.setListener(listener)


        var anim = rootView.animate()
        anim.x(fullScale).setDuration(300).setStartDelay(0).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        listener.onAnimationStart(animation)
                        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // A view's ViewPropertyAnimator is reused, so without clearing, later
                        // animate() calls on rootView would fire this callback again.
                        anim.setListener(null)
                        rootView.setLayerType(View.LAYER_TYPE_NONE, null)
                        slideIn(listener)
                    }
                })
        return anim
    }


    fun setRootVisibility(visibility: Int) {
        rootView.visibility = visibility
    }

    private fun slideIn(listener: Animator.AnimatorListener?) {
        //初始化礼物位置
        giftIcon.x = (rootView.left - giftIcon.width).toFloat()
        giftIcon.visibility = View.VISIBLE
        //判断是否有连击效果
        val posTo = infoLayout.right - giftIcon.width
        var anim = giftIcon.animate()
        anim.x(posTo.toFloat()).setDuration(400).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        giftIcon.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        anim.setListener(null)
                        giftIcon.setLayerType(View.LAYER_TYPE_NONE, null)
                        // Requires bind to have set task before this animation ends.
                        if (task!!.remaining > 0) pulseNum(listener)
                        else {
                            dismissTask.setListener(listener)
                            handler.postDelayed(dismissTask, 5000)
                        }
                    }

                })
    }

    /**
     * Takes one count from the task and shows it. It then scales the number from 1 to 1.7 in 50 ms
     * and back in 50 ms, and calls itself again while remaining is above 0; e.g. three remaining
     * give three pulses of about 100 ms each before the 5000 ms dismiss is posted.
     */
    private fun pulseNum(listener: Animator.AnimatorListener?) {
        val num = task!!.consumeOne()
        updateCount(num)
        giftNum.setText(" X%d".format(num))
        // Every pulse starts from normal size, even when the previous pulse did not finish.
        giftNum.scaleX = 1f
        giftNum.scaleY = 1f
        var anim = giftNum.animate()
        anim.scaleX(1.7f).scaleY(1.7f).setDuration(50).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                giftNum.animate().scaleX(1f).scaleY(1f).setDuration(50).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        giftNum.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        giftNum.setLayerType(View.LAYER_TYPE_NONE, null)
                        if (task!!.remaining > 0) pulseNum(listener)
                        else {
                            dismissTask.setListener(listener)
                            handler.postDelayed(dismissTask, 5000)
                        }
                    }
                })
            }
        })
    }

    /**
     * Fades the banner to alpha 0 over 500 ms and only then reports onAnimationEnd to the caller's
     * listener, if there is one.
     */
    private fun fadeOut(listener: Animator.AnimatorListener?) {
        var anim = rootView.animate()
        anim.alpha(0f).setDuration(500).setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        anim.setListener(null)
                        rootView.setLayerType(View.LAYER_TYPE_NONE, null)
                        if (null != listener) listener.onAnimationEnd(animation)
                    }
                })
    }

    private fun buildDescription(giftCommand: GiftCommand): String {
        return "To " + giftCommand.receiver!!.nickname
    }

    private fun updateCount(count: Int) {}


    /**
     * Registers countCallback on the task so that later counts restart pulsing, then fills in the
     * receiver name, description, avatar and gift icon.
     */
    fun bind(task: app.gift2.GiftTask) {
        this.task = task
        task.listener = countCallback
        updateCount(task.consumedCount)
        val cmd = task.command
        this.userName.setText(cmd!!.receiver!!.displayName)
        this.giftDesc.setText(buildDescription(cmd))
        GlideUtil.getRequestManager(this.userHead)
                .load(CacheKeyGlideUrl(cmd.receiver!!.avatarUrl))
                .placeholder(R.drawable.default_icon_round)
                .circleCrop()
                .into(this.userHead)
        val gift = cmd.gift
        // With no image URL a local drawable is used; otherwise Glide loads the URL, with
        // comboCount passed as the error resource.
        if (gift?.imageUrl.isNullOrEmpty()) {
            if (gift!!.comboCount > 0)
                this.giftIcon.setImageResource(gift.comboCount)
            else
                this.giftIcon.setImageResource(R.drawable.laser_ball)
        } else {
            GlideUtil.getRequestManager(this.userHead)
                    .load(CacheKeyGlideUrl(gift?.imageUrl))
                    .error(gift!!.comboCount)
                    .into(this.giftIcon)
        }


    }


    init {
        this.userName = rootView.findViewById(R.id.txt_user_name)
        this.giftImage = rootView.findViewById(R.id.img_gift_anim)
        this.infoLayout = rootView.findViewById(R.id.layout_gift_info)
        infoLayout.setBackgroundResource(R.drawable.gift_double_bg)
        this.giftDesc = rootView.findViewById(R.id.txt_gift_desc)
        this.giftNum = rootView.findViewById(R.id.txt_gift_num)
        this.userHead = rootView.findViewById(R.id.img_user_head)
        this.giftIcon = rootView.findViewById(R.id.img_gift)
        // Hidden at construction; within this class only setRootVisibility changes the visibility.
        rootView.visibility = View.INVISIBLE

    }

    private inner class DismissRunnable : Runnable {
        private var listener: Animator.AnimatorListener? = null

        fun setListener(listener: Animator.AnimatorListener?) {
            this.listener = listener
        }

        /**
         * Runs 5000 ms after counting stops. If the task gained counts in the meantime, pulsing
         * resumes; otherwise the task is cancelled and the banner fades out.
         */
        override fun run() {
            if (task!!.remaining > 0) {
                pulseNum(listener)
            } else {
                task!!.cancel()
                fadeOut(listener)
            }
        }

    }

    //中断淡出
    private inner class CountdownCallback : app.gift2.GiftTask.CountListener {
        private var listener: Animator.AnimatorListener? = null

        fun setListener(listener: Animator.AnimatorListener?) {
            this.listener = listener
        }

        /**
         * Only positive countdowns act. The pending dismiss is dropped and pulsing restarts with
         * the listener stored by moveIn, which is null if moveIn has not run.
         */
        override fun onCountChanged(countdown: Int) {
            if (countdown > 0) {
                handler.removeCallbacks(dismissTask)
                pulseNum(listener)
            }
        }
    }

    //弹出的动画效果
    private class BounceInterpolator : TimeInterpolator {
        /**
         * Joins parabolas with d1 = 2.75. The curve rises as 7.5625·t² to 1 at t = 1/d1, goes up
         * to 1.25 at 1.5/d1, dips to 0.9375 at 2.25/d1 and peaks at 1.015625 at 2.625/d1. Each
         * segment meets the next at value 1, and t = 1 gives exactly 1. For example, t = 0.2 gives
         * 0.3025.
         */
        override fun getInterpolation(input: Float): Float {
            val n1 = 7.5625f
            val d1 = 2.75f
            if (input < 1 / d1) {
                return n1 * input * input
            } else if (input < 2 / d1) {
                return 1.25f - n1 * (input - 1.5f / d1) * (input - 1.5f / d1)
            } else if (input < 2.5 / d1) {
                return n1 * (input - 2.25f / d1) * (input - 2.25f / d1) + 0.9375f
            } else {
                return 1.015625f - n1 * (input - 2.625f / d1) * (input - 2.625f / d1)
            }
        }
    }

}
