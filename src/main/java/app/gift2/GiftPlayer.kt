/*
 * Queues incoming gift commands and plays them on a pool of banner views. A command matching a
 * playing or queued task only adds to that task's count; otherwise a new task is queued and
 * drainQueue pairs idle views with queued tasks until either runs out. When a banner's animation
 * ends, the view is reset and returned to the pool, and playback continues or the container is
 * hidden. Nothing plays until views are added with addBannerView.
 */
package app.gift2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue

/**
 * 礼物播放器：控制礼物动画动态绑定
 */
internal class GiftPlayer {
    /**
     * Tasks waiting, in arrival order, for a free banner view.
     */
    private val normalGift: LinkedList<app.gift2.GiftTask> = LinkedList()
    /**
     * Tasks bound to a view right now; searched first so repeat gifts add to the banner already on
     * screen.
     */
    private val activeGifts: MutableList<app.gift2.GiftTask> = ArrayList(2)
    private val idleBannerViews: Queue<app.gift2.GiftBannerView> = LinkedList()
    private var container: View? = null

    fun enqueueCommand(cmd: app.gift2.GiftCommand) {
        dispatchCommand(cmd)
    }

    fun addBannerView(bannerView: app.gift2.GiftBannerView) {
        idleBannerViews.add(bannerView)
    }

    fun addActiveWrapper(wrapper: app.gift2.GiftTask) {
        activeGifts.add(wrapper)
    }

    fun isNormalQueueEmpty(): Boolean {
        return normalGift.isEmpty()
    }

    fun scheduleNext() {
        if (!idleBannerViews.isEmpty()) drainQueue()
    }

    /**
     * 分发 command：合并到已有礼物的计数，或加入普通队列
     */
    private fun dispatchCommand(cmd: app.gift2.GiftCommand){
        // 已经在播放该礼物？累加动画中的计数
        val existingActive = findWrapper(activeGifts, cmd)
        if (existingActive != null) {
            // addCount returns false only for a cancelled task, in which case the command falls
            // through to the queue check.
            if (existingActive.addCount(cmd.gift!!.count)) {
                return
            }
        }

        // 普通队列中是否已有相同礼物待播？合并计数
        val existingQueued = findWrapper(normalGift, cmd)
        if (existingQueued != null) {
            existingQueued.addCount(cmd.gift!!.count)
            return
        }

        // 新建并加入普通队列，入队时不记录累加触发；累加触发仅发生在上面的“合并计数”场景
        val wrapper = app.gift2.GiftTask(cmd)
        normalGift.add(wrapper)

        // 尝试消费连送队列
        scheduleNext()
    }


    /**
     * 出队调用：拉取下一个礼物并启动动画
     */
    private fun playNextGift() {
        // 取出要播放的轮换视图
        val giftView = idleBannerViews.poll()

        // 取普通队列中的一个礼物并启动
        val wrapper = pollNormalGift()

        addActiveWrapper(wrapper)
        giftView.bind(wrapper)

        // The listener drives the view's lifecycle: shown when the animation starts, recycled when
        // it ends.
        giftView.moveIn(15f, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                giftView.setRootVisibility(View.INVISIBLE)
                // The task is taken from the view itself, so the matching entry leaves the active
                // list before reset.
                removeActiveWrapper(giftView.task)
                giftView.reset()

                // 回收该礼物视图
                idleBannerViews.add(giftView)

                // 普通队列仍有礼物且有空闲视图时继续播放，否则隐藏容器
                if (isNormalQueueEmpty() || idleBannerViews.isEmpty()) {
                    if (container != null) container!!.visibility = View.INVISIBLE
                } else {
                    drainQueue()
                }
            }

            override fun onAnimationStart(animation: Animator) {
                if (container != null && container!!.visibility != View.VISIBLE) container!!.visibility =
                    View.VISIBLE
                giftView.setRootVisibility(View.VISIBLE)
            }
        }).start()
    }

    private fun findWrapper(list: MutableList<app.gift2.GiftTask>, cmd: app.gift2.GiftCommand): app.gift2.GiftTask? {
        for (wrapper in list) {
            if (wrapper.matches(cmd)) return wrapper
        }
        return null
    }

    /**
     * Stops when either the idle views or the queue run out; with two idle views and one task, one
     * view stays idle.
     */
    private fun drainQueue() {
        while (!idleBannerViews.isEmpty() && !isNormalQueueEmpty()) {
            playNextGift()
        }
    }

    /**
     * Callers must check isNormalQueueEmpty first, as drainQueue does.
     */
    fun pollNormalGift(): app.gift2.GiftTask {
        return normalGift.poll()
    }

    fun removeActiveWrapper(wrapper: app.gift2.GiftTask?) {
        activeGifts.remove(wrapper)
    }


}
