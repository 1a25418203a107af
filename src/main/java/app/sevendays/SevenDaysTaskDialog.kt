/*
 * Bottom sheet dialog that shows a background bitmap in dialog_iv and hosts SevenDaysTaskFragment
 * in content_fra. The autoShow flag goes from newInstance into the arguments. readArguments reads
 * it back, and initView passes it to the fragment, which reads it as canJump. Views are looked up
 * once through findViewCached and kept until onDestroyView clears the cache.
 */
package app.sevendays

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.dialog.BaseBottomSheetDialog
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.config.GlideUtil
import com.example.config.R

class SevenDaysTaskDialog : BaseBottomSheetDialog() {

    private var autoShow: Boolean = false

    override fun getLayoutId(): Int = R.layout.dialog_seven_days_task


    override fun readArguments(arguments: Bundle?) {
        // With no arguments the flag is false, so the hosted fragment blocks row actions.
        autoShow = arguments?.getBoolean(SevenDaysTaskFragment.PARAMS_TYPE) ?: false
    }

    override fun initView() {
        // The bitmap arrives later, so dialog_iv is looked up when it is ready rather than during
        // initView.
        GlideUtil.getRequestManager(this)
            .asBitmap()
            .load(R.drawable.seven_days_task_bg1)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    (findViewCached(R.id.dialog_iv) as ImageView).setImageBitmap(resource)
                }
            })
        // Adds the fragment unless one was restored with the dialog. The argument key is shared
        // with the fragment.
        if (childFragmentManager.findFragmentById(R.id.content_fra) == null) {
            childFragmentManager.beginTransaction().add(R.id.content_fra, SevenDaysTaskFragment.newInstance(autoShow)).commit()
        }
    }

    companion object {
        fun newInstance(autoShow: Boolean) : SevenDaysTaskDialog {
            return SevenDaysTaskDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(SevenDaysTaskFragment.PARAMS_TYPE, autoShow)
                }
            }
        }
    }

    /**
     * Holds views of the current view hierarchy only. It is emptied in onDestroyView so a
     * recreated view is not served views from the old one.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearCachedViews() {
        viewCache.clear()
    }

    // Looks the view up in the root view once and keeps it for later calls.
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        // A null result is not stored, so an id that is missing, or asked for before the view
        // exists, is looked up again on the next call.
        if (view == null) {
            val rootView = getView()
            if (rootView != null) {
                view = rootView.findViewById(id)
                view?.let {
                    viewCache[id] = it
                }
            }
        }
        return view
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so later lookups search the new view.
        clearCachedViews()
    }

}
