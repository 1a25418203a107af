/*
 * A click handler for the task-complete popup. It logs a seven-days-task click event for page
 * task_rewards_pop, then opens SevenDaysTaskActivity from the given activity.
 */
package com.example.config

import app.analytics.ClickNameConfig
import app.analytics.SensorsLogTracker
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.sevendaystask.SevenDaysTaskActivity
import com.example.config.view.TaskCompletePopup

class SevenDaysPopCallback(
    private val activity: AppCompatActivity
) : TaskCompletePopup.ClickCallback {

    override fun onClick() {
        SensorsLogTracker.logClickEvent(
            pageUrl = "task_rewards_pop",
            bean = null,
            clickName = ClickNameConfig.getSevenDaysTaskClickName(),
            clickElement = SensorsLogConst.ClickElement.ICON.name,
            clickAction = SensorsLogConst.ClickAction.REDIRECT.name,
            events = SensorsLogSender.Events.click_7days_task
        )

        // Logging happens first, so the click event is recorded before the new screen starts.
        val intent = Intent(activity, SevenDaysTaskActivity::class.java)
        activity.startActivity(intent)
    }
}
