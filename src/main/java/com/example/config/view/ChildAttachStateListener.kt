/*
 * Turns RecyclerView child attach and detach events into PageListener calls for the owning
 * ViewPagerLayoutManager. The owner's last scroll delta decides which direction a released page is
 * reported in.
 */
package com.example.config.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.config.LogUtil

class ChildAttachStateListener(internal val owner: ViewPagerLayoutManager) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewDetachedFromWindow(view: View) {
        LogUtil.logDebug(ViewPagerLayoutManager.TAG, "onChildViewDetachedFromWindow: ")
        // drift holds the last dx or dy passed to the owner's scroll methods. A last step of -30
        // reports the detached page with false, and a step of 0 counts as forward.
        if (owner.drift >= 0) {
            LogUtil.logDebug(ViewPagerLayoutManager.TAG, "onChildViewDetachedFromWindow: mdrift:" + owner.drift)
            if (owner.pageListener != null) {
                LogUtil.logDebug(ViewPagerLayoutManager.TAG, "onChildViewDetachedFromWindow: onPageReleased")
                owner.pageListener!!.onPageReleased(true, owner.getPosition(view))
            }
        } else {
            LogUtil.logDebug(ViewPagerLayoutManager.TAG, "onChildViewDetachedFromWindow:  mdrift<0")
            LogUtil.logDebug(ViewPagerLayoutManager.TAG, "onChildViewDetachedFromWindow: onPageReleased")
            if (owner.pageListener != null) {
                owner.pageListener!!.onPageReleased(false, owner.getPosition(view))
            }

        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        LogUtil.logDebug(ViewPagerLayoutManager.TAG,"onChildViewAttachedToWindow: ");
        // Same childCount == 1 condition that gates onPageSelected in the idle scroll state.
        if(owner.pageListener!= null&&owner.childCount==1) {
            owner.pageListener!!.onPageSettled();
        }

    }

}
