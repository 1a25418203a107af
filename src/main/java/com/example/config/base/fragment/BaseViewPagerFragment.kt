/*
 * Tracks whether a fragment inside a ViewPager is really shown, combining setUserVisibleHint with
 * the view lifecycle. It turns that into three callbacks: onFragmentFirstVisible once per
 * creation, onFragmentVisibleChange on show and hide, and onUserVisibleChanged, which also fires
 * on pause and resume while shown. If the hint arrives before the view exists, the visible
 * callbacks are deferred to onViewCreated. initVariables resets the flags in onCreate and in
 * onDestroy. Page visits are recorded with "F-" and "V-" prefixes.
 */
package com.example.config.base.fragment

import android.os.Bundle
import android.view.View
import com.example.config.CommonConfig
import com.example.config.LogUtil

/**
 * 用于ViewPager+Fragment懒获取数据的基类
 * 1.在onFragmentFirstVisible()里做一次性的数据获取操作
 * 2.在onFragmentVisibleChange()里做不生命周期绑定的业务
 * 3.其他情况，尽量使用Fragment的生命周期方法
 */

abstract class BaseViewPagerFragment : BaseFragment() {

    val pagerViewCache: MutableMap<Int, View> = mutableMapOf()

    var pageId: String = ""
    /**
     * Defaults to the TAG text; subclasses override it to name the page in records and logs.
     */
    open var pageName: String = TAG
    var rootView: View? = null
    /**
     * Set true by each initVariables and cleared after the first onFragmentFirstVisible.
     */
    private var isFirstVisible = false
    private var isFragmentVisible = false
    /**
     * Set true by initVariables and never cleared here, so onViewCreated always hands rootView to
     * super.
     */
    private var reuseView = false
    private var isPaused = false

    companion object {
        private val TAG = "BaseViewPagerFragment"
    }

    private fun initVariables() {
        LogUtil.logDebug(TAG, javaClass.simpleName + " initVariable: ")
        isFirstVisible = true
        isFragmentVisible = false
        rootView = null
        reuseView = true
    }

    private fun trackPageView() {
        val map = HashMap<String, String>()
        map["Screen Name"] = pageName
        map["page_url"] = pageName
        map["page"] = pageName
        // With pageName "Home" this records "F-Home".
        CommonConfig.getInstance().recordPage("F-$pageName")
    }

    /**
     * fragment第一次可见
     */
    protected open fun onFragmentFirstVisible() {
        trackPageView()
        LogUtil.logDebug(pageName, javaClass.simpleName + " onFragmentFirstVisible: ")
    }

    /**
     * fragment是否可见
     */
    protected open fun onUserVisibleChanged(isVisible: Boolean) {

    }

    /**
     * fragment是否可见
     */
    protected open fun onFragmentVisibleChange(isVisible: Boolean) {
        LogUtil.logDebug(pageName, javaClass.simpleName + " onFragmentVisibleChange: $isVisible")
        if (isVisible) {
            CommonConfig.getInstance().recordPage("V-$pageName")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariables()
    }

    override fun onDestroy() {
        super.onDestroy()
        initVariables()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // A pause while shown tells subclasses false, but isFragmentVisible stays true so onResume
        // can report it visible again.
        if (isFragmentVisible) {
            onUserVisibleChanged(!isFragmentVisible)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a resume that follows a pause reports visible again; the first resume is skipped
        // because isPaused starts false.
        if (isFragmentVisible && isPaused) {
            onUserVisibleChanged(isFragmentVisible)
        }
        isPaused = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtil.logDebug(TAG, javaClass.simpleName + " onViewCreated: userVisibleHint:" + userVisibleHint)
        var  realView = view
        // rootView is not cleared in onDestroyView, so a recreated view keeps the earlier root,
        // and because reuseView is true, super receives that earlier root.
        if (rootView == null) {
            rootView = view
            //如果setUserVisibleHint()在rootView创建前调用时，那么
            //就等到rootView创建完后才回调onFragmentVisibleChange(true)
            if (userVisibleHint) {
                if (isFirstVisible) {
                    onFragmentFirstVisible()
                    isFirstVisible = false
                }
                onFragmentVisibleChange(true)
                isFragmentVisible = true
            }
        }
        if (reuseView) {
            realView = rootView!!
        }
        super.onViewCreated(realView, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are dropped here; onViewCreated reads
        // userVisibleHint itself.
        if (rootView == null) {
            return
        }
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible()
            isFirstVisible = false
        }
        // Each true hint reports visible even when it already is, so repeated true hints repeat
        // both callbacks.
        if (isVisibleToUser) {
            onUserVisibleChanged(isVisibleToUser)
            onFragmentVisibleChange(true)
            isFragmentVisible = true
            return
        }
        // A false hint reports hidden only if the page was visible, so hiding a page that was
        // never shown fires nothing.
        if (isFragmentVisible) {
            isFragmentVisible = false
            onUserVisibleChanged(isVisibleToUser)
            onFragmentVisibleChange(false)
        }
    }

    open override fun clearViewCache() {
        // Replaces BaseFragment's clearing of views; only this map is emptied.
        pagerViewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

}
