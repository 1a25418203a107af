/*
 * Inflates the layout whose id a subclass returns from getLayoutId, without attaching it to the
 * container, and calls initViews from onActivityCreated, after the view exists. Its clearViewCache
 * override empties only layoutViewCache, and it runs on each view destruction.
 */
package com.example.config.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseLayoutFragment : BaseViewPagerFragment() {

    val layoutViewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    abstract fun initViews()

    /**
     * 得到当前界面的布局文件id(由子类实现)
     */
    abstract fun getLayoutId(): Int

    override fun clearViewCache() {
        layoutViewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // super.onDestroyView already reaches this override through BaseFragment, so the map is
        // cleared twice per destroyed view.
        this.clearViewCache()
    }

}
