/*
 * Base fragment that logs each lifecycle callback with the class name and registers the fragment
 * on RxBus from onCreate until onDestroy. It owns a CompositeDisposable for the same span, which
 * subclasses reach through disposables8; that property is null before onCreate and after
 * onDestroy. onResume records a page visit prefixed with "C". onDestroyView empties the view cache
 * through clearViewCache, which subclasses override. dimWindow and restoreWindow set the host
 * window's alpha to 0.5 and back to 1.0.
 */
package com.example.config.base.fragment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.hwangjr.rxbus.RxBus
import com.tencent.bugly.crashreport.CrashReport
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/**
 * Fragment基类
 */
open class BaseFragment : Fragment() {

    /**
     * 声明一个集合，在后面的代码中用于存放和管理任务
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Views cached by int id, emptied in onDestroyView through clearViewCache;
     * BaseViewPagerFragment's override replaces that clearing with its own map.
     */
    val views: MutableMap<Int, View> = mutableMapOf()


    fun dimWindow() {
        // The attributes are read, alpha is set to 0.5, then they are assigned back so the window
        // applies the change; with no activity attached, every step is a no-op.
        val lp: WindowManager.LayoutParams? = activity?.window?.attributes
        lp?.alpha = 0.5f
        activity?.window?.attributes = lp
    }

    fun restoreWindow() {
        val params: WindowManager.LayoutParams? = activity?.window?.attributes
        params?.alpha = 1.0f
        activity?.window?.attributes = params
    }

    /**
     * 在Fragment中创建Activity 时调用
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onActivityCreated")
    }

    /**
     * 当Fragment 创建时调用
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // A fresh container on each creation, because onDestroy disposes and nulls the previous
        // one.
        disposables = CompositeDisposable()
        super.onCreate(savedInstanceState)
        //注册事件总线
        RxBus.get().register(this)
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onCreate")
    }

    /**
     * 对应执行生命周期的 onDestroy() 方法
     */
    override fun onDestroy() {
        // A failure while disposing is reported through Bugly's postCatchedException rather than
        // thrown, and the field is still nulled afterwards.
        try {
            disposables?.dispose()
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
        disposables = null
        super.onDestroy()
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onDestroy")
        // Unregistering happens last, after super.onDestroy and the log line, so events can still
        // arrive during teardown.
        RxBus.get().unregister(this)
    }

    /**
     * 在执行生命周期中的 onDestroy() 方法之前执行
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onDestroyView")
        clearViewCache()
    }

    /**
     * 在Activity 与 Fragment 解除关联后调用
     */
    override fun onDetach() {
        super.onDetach()
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onDetach")
    }

    /**
     * 在执行生命周期中的 onStop() 方法之前执行
     */
    override fun onPause() {
        super.onPause()
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onPause")
    }

    /**
     * 在执行 onStart() 对应的生命周期方法之后调用
     * 可见
     */
    override fun onResume() {
        super.onResume()
        // For a class named HomeFragment this records "CHomeFragment" on every resume.
        CommonConfig.getInstance()
            .recordPage("C" + javaClass.simpleName)
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onResume")
    }

    /**
     * 在执行生命周期中的 onResume() 方法之前执行
     */
    override fun onStart() {
        super.onStart()
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onStart")
    }

    /**
     * 在执行完生命周期中的 onPause() 方法之后执行。
     */
    override fun onStop() {
        super.onStop()
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.logDebug("BaseJavisFragment", javaClass.simpleName + "onViewCreated")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.logDebug(
            "BaseJavisFragment",
            javaClass.simpleName + " setUserVisibleHint isVisibleToUser:" + isVisibleToUser
        )
    }

    /**
     * Read-only access for subclasses; it is null outside the span from onCreate to onDestroy.
     */
    protected val disposables8: CompositeDisposable?
        protected get() = disposables

    open fun clearViewCache() {
        views.clear()
    }

    /** clearViewCache under the name some fragments override and call. */
    open fun clearFindViewByIdCache() = clearViewCache()

}
