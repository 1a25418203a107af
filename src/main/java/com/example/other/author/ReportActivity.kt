/*
 * Runs a feedback form where the user picks a reason in checkGroup1 and a contact channel in
 * checkGroup2, writes at least ten characters and sends it all through ApiManager.api.report. The
 * reason options come from the layout at first. A cached list replaces them if one exists, and the
 * list fetched from the server replaces them again and is cached for next time. Sending is
 * throttled by CommonConfig's lastFeedbackTime and feedbackInterval, and the screen closes after a
 * successful send. Twenty quick taps on a hidden view flip the stored test-environment flag and
 * switch the API base URL.
 */
package com.example.other.author

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.get
import app.constants.CacheKeys
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.ToastUtil
import com.example.config.ViewClickUtils
import com.example.config.base.BaseActivity
import com.example.config.model.QuestionListMedel
import com.example.other.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportActivity : BaseActivity() {
    /**
     * Holds the times of the taps in the current run; slot clickCount - 1 always holds the latest
     * tap.
     */
    private var clickTimestamps = LongArray(20)

    /**
     * Counts the taps in the current run, which is also the next free slot in clickTimestamps.
     */
    private var clickCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        StatusBarUtil.setStatusBarColor2(this, Color.WHITE, 0)
        StatusBarUtil.setLightStatusBar(this)
        setupListeners()
    }

    /**
     * Twenty taps, each within 500 ms of the previous one, toggle the test environment.
     */
    private fun onHiddenTapped() {
        val now = System.currentTimeMillis()
        // A zero first slot means no run is in progress, because every fresh array starts all
        // zero.
        if (clickTimestamps[0] == 0L) {
            clickTimestamps[0] = now
            clickCount = 1
        } else {
            // A gap over 500 ms restarts the run with this tap as its first. For taps at 0, 300
            // and 900 ms, the third gives 900 - 300 = 600 > 500, so the run restarts with
            // clickCount 1.
            if (now - clickTimestamps[clickCount - 1] > 500) {
                clickTimestamps = LongArray(20)
                clickTimestamps[0] = now
                clickCount = 1
            } else {
                // Otherwise the tap is stored in the next slot, so index 19 is the last one
                // written before the count reaches 20.
                clickTimestamps[clickCount] = now
                clickCount++
                if (clickCount == 20) {
                    // clickCount stays 20 here, but the zeroed first slot sends the next tap
                    // through the first branch, so slot 20 is never written.
                    clickTimestamps = LongArray(20)
                    // Stores the inverse of the old flag, while the toast and the base URL follow
                    // the old value: a true flag switches back to baseUrl.
                    val testKey = SpUtils.default.getBoolean(CacheKeys.ConfigKeys.testEnvKey, false)
                    SpUtils.default.putBoolean(CacheKeys.ConfigKeys.testEnvKey, !testKey)
                    if (testKey) {
                        ToastUtil.instance.show("Close the test environment")
                        ApiManager.changeBaseUrl(ApiManager.baseUrl)
                    } else {
                        ToastUtil.instance.show("Open the test environment")
                        ApiManager.changeBaseUrl(ApiManager.testBaseUrl)
                    }
                }
            }
        }
    }


    /**
     * Turns a checked id into the text that is sent. Static reason ids use their button label, the
     * contact ids map to fixed words, and anything else is treated as a server option index.
     */
    private fun getSelectedOptionText(checkedId: Int): String {
        return if (checkedId == R.id.help1 || checkedId == R.id.help2 ||
            checkedId == R.id.help3 || checkedId == R.id.bug ||
            checkedId == R.id.suggestions || checkedId == R.id.lost_account
        ) {
            val group = findViewById<RadioGroup>(R.id.checkGroup1)
            group.findViewById<RadioButton>(checkedId).text.toString()
        } else if (checkedId == R.id.whatsapp) {
            "whatsapp"
        } else if (checkedId == R.id.email) {
            "email"
        } else if (checkedId == R.id.phone) {
            "phone"
        } else {
            // Options loaded from the server use their list index as view id
            val group = findViewById<RadioGroup>(R.id.checkGroup1)
            // Server options get their list index as id, and static ids are matched above; no
            // selection (-1) and ids at or past the child count give an empty answer.
            if (checkedId in 0 until group.childCount) {
                val radioGroup = findViewById<RadioGroup>(R.id.checkGroup1)
                // The cast holds because populateOptions only adds RadioButtons, and the range
                // check above keeps the index lookup in bounds.
                val radioButton = radioGroup[checkedId] as RadioButton
                radioButton.text.toString()
            } else {
                ""
            }
        }
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.back)?.let { backBtn ->
            ViewClickUtils.singleClick(backBtn) {
                finish()
            }
        }

        findViewById<View>(R.id.space_view)?.setOnClickListener {
            onHiddenTapped()
        }

        // The hint asks for the order number only while lost_account is checked; any other choice
        // restores the general prompt.
        findViewById<RadioGroup>(R.id.checkGroup1)?.setOnCheckedChangeListener { _, checkId ->
            if (checkId == R.id.lost_account) {
                findViewById<EditText>(R.id.edit_1)?.hint = "Plz tell us your Google Play Order Number starting with GPA (such as GPA.xxxx-xxxx), you may find it in your email of Google Play Account"
            } else {
                findViewById<EditText>(R.id.edit_1)?.hint = "Please write your feedback here"
            }
        }

        findViewById<ImageView>(R.id.send)?.let { sendBtn ->
            ViewClickUtils.singleClick(sendBtn) {
                val now = System.currentTimeMillis()
                val config = CommonConfig.getConfig()
                // For example, with an interval of 60000 ms, a last send at 10000 and now at
                // 50000, 40000 < 60000 and the send is refused. Only a successful send updates
                // lastFeedbackTime, so a failed attempt adds no wait.
                if (now - config.lastFeedbackTime < config.feedbackInterval) {
                    ToastUtil.instance.show("Sending feedback too frequently~")
                    return@singleClick
                }

                val editText = findViewById<EditText>(R.id.edit_1)
                val question = editText?.text?.toString()
                // Checks run in order: missing or empty text first, then anything under ten
                // characters, such as a nine-character note.
                if (question.isNullOrEmpty()) {
                    ToastUtil.instance.show("Please input your feedback~")
                    return@singleClick
                }

                if (question.length < 10) {
                    ToastUtil.instance.show("Enter at least 10 characters in feedback")
                    return@singleClick
                }

                // checkedRadioButtonId is -1 when nothing is checked, and getSelectedOptionText
                // returns an empty string for it.
                val checkId1 = findViewById<RadioGroup>(R.id.checkGroup1).checkedRadioButtonId
                val checkId2 = findViewById<RadioGroup>(R.id.checkGroup2).checkedRadioButtonId
                val answer1 = getSelectedOptionText(checkId1)
                val answer2 = getSelectedOptionText(checkId2)
                val contact = findViewById<EditText>(R.id.edit_2).text.toString()

                // The fourth callback receives the subscription and adds it to compositeDisposable
                // when that is non-null. On error the form stays open so the user can retry.
                ApiManager.api.report(answer1, question, answer2, contact)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        config.lastFeedbackTime = System.currentTimeMillis()
                        ToastUtil.instance.show("Thanks!")
                        finish()
                    }, {
                        ToastUtil.instance.show("Submit feedback failed, please try again")
                    }, {
                    }, { s ->
                        compositeDisposable?.add(s)
                    })
            }
        }

        // A failed fetch is only printed, leaving the cached or layout options in place.
        ApiManager.api.getQuestionList(DeviceId.deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model: QuestionListMedel ->
                val reasonList = model.itemList
                SpUtils.default.putList(CacheKeys.CacheKeyHolder.getReasonListKey(), reasonList)
                populateOptions(reasonList)
            }, { e ->
                e.printStackTrace()
            }, {
            }, { s ->
                compositeDisposable?.add(s)
            })

        // The cached list is applied right away, while the server result is delivered later on the
        // main-thread scheduler and then overwrites it.
        val cachedList = SpUtils.default.getList(CacheKeys.CacheKeyHolder.getReasonListKey(), String::class.java)
        if (cachedList != null) {
            populateOptions(cachedList)
        }
    }

    /**
     * An empty list leaves the group untouched, so the layout's static options stay. Otherwise
     * every old child is removed first.
     */
    fun populateOptions(reasonList: List<String>) {
        if (reasonList.isNotEmpty()) {
            val group = findViewById<RadioGroup>(R.id.checkGroup1)
            group.removeAllViews()
            reasonList.forEachIndexed { index, s ->
                val radioButton = RadioButton(ContextThemeWrapper(this, com.example.config.R.style.CheckBox))
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Ids 0 to size - 1 are what the index branch of getSelectedOptionText reads back
                // as child positions.
                radioButton.id = index
                radioButton.layoutParams = params
                radioButton.text = s
                radioButton.setTextColor(Color.BLACK)
                // Checking the first item means a rebuilt group always starts with a selection.
                radioButton.isChecked = index == 0
                findViewById<RadioGroup>(R.id.checkGroup1)?.addView(radioButton)
            }
        }
    }
}
