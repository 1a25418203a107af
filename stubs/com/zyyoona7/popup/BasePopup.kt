// Stand-in for EasyPopup's BasePopup (com.zyyoona7:EasyPopup, not served here): a PopupWindow
// builder with the library's names; shows, dims and dismisses for real.
package com.zyyoona7.popup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

abstract class BasePopup<T : BasePopup<T>> : PopupWindow.OnDismissListener {
    private var mPopupWindow: PopupWindow? = null
    private var mContext: Context? = null
    private var mContentView: View? = null
    private var mLayoutId = 0
    private var mWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mAnimationStyle = 0
    private var mFocusable = true
    private var mOutsideTouchable = true
    private var mBackgroundDimEnable = false
    private var mDimValue = 0.7f
    private var mDimColor = Color.BLACK
    private var mOnDismissListener: PopupWindow.OnDismissListener? = null
    private var mDimOverlay: View? = null

    @Suppress("UNCHECKED_CAST")
    protected fun self(): T = this as T

    protected abstract fun initAttributes()

    protected abstract fun initViews(view: View?, popup: T?)

    open fun apply(): T {
        if (mPopupWindow == null) mPopupWindow = PopupWindow()
        onPopupWindowCreated()
        initAttributes()
        val context = mContext
        if (mContentView == null && mLayoutId != 0 && context != null) {
            mContentView = LayoutInflater.from(context).inflate(mLayoutId, null)
        }
        val window = mPopupWindow!!
        window.contentView = mContentView
        window.width = mWidth
        window.height = mHeight
        if (mAnimationStyle != 0) window.animationStyle = mAnimationStyle
        window.isFocusable = mFocusable
        window.isOutsideTouchable = mOutsideTouchable
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setOnDismissListener(this)
        mContentView?.let { onPopupWindowViewCreated(it) }
        initViews(mContentView, self())
        return self()
    }

    fun setContext(context: Context?): T { mContext = context; return self() }

    fun setContentView(contentView: View?): T { mContentView = contentView; mLayoutId = 0; return self() }

    fun setContentView(layoutId: Int): T { mContentView = null; mLayoutId = layoutId; return self() }

    fun setContentView(layoutId: Int, width: Int, height: Int): T =
        setContentView(layoutId).setWidth(width).setHeight(height)

    fun setContentView(context: Context?, layoutId: Int): T = setContext(context).setContentView(layoutId)

    fun setContentView(context: Context?, layoutId: Int, width: Int, height: Int): T =
        setContext(context).setContentView(layoutId, width, height)

    fun setWidth(width: Int): T { mWidth = width; return self() }

    fun setHeight(height: Int): T { mHeight = height; return self() }

    fun setAnimationStyle(animationStyle: Int): T { mAnimationStyle = animationStyle; return self() }

    fun setFocusable(focusable: Boolean): T { mFocusable = focusable; return self() }

    fun setOutsideTouchable(outsideTouchable: Boolean): T { mOutsideTouchable = outsideTouchable; return self() }

    /** Focusable and outside-touchable together: false keeps the popup open on outside taps. */
    fun setFocusAndOutsideEnable(focusAndOutsideEnable: Boolean): T {
        mFocusable = focusAndOutsideEnable
        mOutsideTouchable = focusAndOutsideEnable
        return self()
    }

    fun setBackgroundDimEnable(isDim: Boolean): T { mBackgroundDimEnable = isDim; return self() }

    fun setDimValue(dimValue: Float): T { mDimValue = dimValue; return self() }

    fun setDimColor(color: Int): T { mDimColor = color; return self() }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?): T { mOnDismissListener = listener; return self() }

    fun getPopupWindow(): PopupWindow? = mPopupWindow

    fun getContentView(): View? = mContentView

    fun getContext(): Context? = mContext

    fun isShowing(): Boolean = mPopupWindow?.isShowing == true

    @Suppress("UNCHECKED_CAST")
    fun <V : View?> findViewById(id: Int): V? = mContentView?.findViewById<View>(id) as V?

    open fun showAsDropDown(anchor: View, offsetX: Int, offsetY: Int) {
        val window = checkBuilt()
        dimBehind(anchor)
        window.showAsDropDown(anchor, offsetX, offsetY)
    }

    fun showAsDropDown(anchor: View) = showAsDropDown(anchor, 0, 0)

    /** Places the popup over the anchor; the gravities only pick the edge offsets are added to. */
    open fun showAtAnchorView(anchor: View, yGravity: Int, xGravity: Int, x: Int, y: Int) {
        val window = checkBuilt()
        dimBehind(anchor)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        window.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, location[0] + x, location[1] + anchor.height + y)
    }

    open fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val window = checkBuilt()
        if (parent == null) return
        dimBehind(parent)
        window.showAtLocation(parent, gravity, x, y)
    }

    fun dismiss() {
        mPopupWindow?.dismiss()
    }

    protected open fun onPopupWindowCreated() {}

    protected open fun onPopupWindowViewCreated(contentView: View) {}

    protected open fun onPopupWindowDismiss() {}

    override fun onDismiss() {
        clearDim()
        mOnDismissListener?.onDismiss()
        onPopupWindowDismiss()
    }

    private fun checkBuilt(): PopupWindow = mPopupWindow ?: apply().let { mPopupWindow!! }

    // The dim is a translucent view laid over the activity's content while the popup shows.
    private fun dimBehind(anchor: View) {
        if (!mBackgroundDimEnable) return
        val root = (anchor.context as? Activity)?.window?.decorView as? ViewGroup ?: anchor.rootView as? ViewGroup ?: return
        clearDim()
        val overlay = View(anchor.context)
        overlay.setBackgroundColor(mDimColor)
        overlay.alpha = mDimValue
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mDimOverlay = overlay
    }

    private fun clearDim() {
        mDimOverlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mDimOverlay = null
    }
}
