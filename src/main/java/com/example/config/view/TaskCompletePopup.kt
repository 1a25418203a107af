/*
 * Shows a full-screen, dimmed notice that a task is complete, with the task and coin counts
 * highlighted in red inside a localized sentence. Its single button closes the popup and then
 * notifies the caller through ClickCallback.
 */
package com.example.config.view

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.example.config.R
import com.example.config.singleClick
import com.zyyoona7.popup.BasePopup

class TaskCompletePopup(private val context: FragmentActivity, private val taskCount: String, private val coinCount: String, val clickCallBack:ClickCallback) : BasePopup<TaskCompletePopup>() {

    private val TAG = "TipTaskCompletePop"
    private var tipInfoTv: TextView? = null
    private var getBtn: TextView? = null
    companion object {

    }
    init {
        setContext(context)
    }

    override fun initAttributes() {
        setContentView(R.layout.pop_tip_task_complete, -1, -1)
        // The popup takes no focus and outside touches do not close it. The background is dimmed
        // with opaque black at 0.4 alpha.
        val popup = setFocusAndOutsideEnable(false)
            .setBackgroundDimEnable(true)
            .setDimValue(0.4f) as TaskCompletePopup?
        popup!!.setDimColor(-0x1000000)
    }

    override fun initViews(contentView: View?, popup: TaskCompletePopup?) {
        tipInfoTv = findViewById(R.id.tip_info) as TextView?
        getBtn = findViewById(R.id.get_btn) as TextView?


        if(tipInfoTv!=null){
            // The string resource receives two HTML fragments as format arguments, and
            // Html.fromHtml turns their font tags into coloured spans. For example, a taskCount of
            // "3" shows "3 task" in red.
            tipInfoTv!!.setText(Html.fromHtml(context.getString(R.string.tip_task_complete,"<font color='#FF4444'>$taskCount task</font>","<font color='#FF4444'>$coinCount coins</font>")))

        }
        getBtn?.singleClick {
            // dismiss() runs before the external callback.
            dismiss()
            clickCallBack?.onClick()
        }

    }
    override fun onDismiss() {
        super.onDismiss()
    }

    interface ClickCallback{
        fun onClick();
    }

}
