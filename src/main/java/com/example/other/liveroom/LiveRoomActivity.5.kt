package com.example.other.liveroom

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.config.CommonConfig
import com.example.config.GiftResources
import com.example.config.base.BasePayActivity
import com.example.config.model.CommonResponse
import com.example.config.model.CommonResponseT
import com.example.config.model.Girl
import com.example.config.model.gift.GiftModel
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.LiveMessage
import com.example.config.model.liveroom.LiveRecommendItem
import com.example.config.model.liveroom.UserInfo
import com.example.config.singleClick
import com.example.other.R
import com.tencent.bugly.crashreport.CrashReport
import app.constants.ChannelConstants
import app.constants.GiftItemKeys
import app.constants.RoomModeKeys
import app.gift.GiftAnimDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.liveroom.AudienceAdapter
import app.liveroom.CoinSpans
import app.liveroom.LiveRoomChatAdapter
import app.network.ApiManager
import popup.CustomPopup
import presenter.ChatCallback

class LiveRoomActivity : BasePayActivity(), ChatCallback {

    private var enterLive: EnterLive? = null
    private var recommendItem: LiveRecommendItem? = null
    private var girl: Girl? = null
    private var userInfo: UserInfo? = null
    private var callerRole: String? = null
    private var roomType: String = "0"
    private var streamId: String? = null
    private var overStreamer: Int = 0
    private var coinsPerConnMin: Int = 0
    private var liveId: Int = 0
    private var followed: Boolean = false
    private var retryCount: Int = 0

    private fun onSendMessageResult(msg: LiveMessage, response: CommonResponse) {
        // Sent messages appear in the chat only after the server returns code 0. Errors are
        // printed and nothing is added.
        if (response.code == 0) {
            addChatMessage(msg, true)
        }
    }

    private fun onTouchHideKeyboard(view: View, event: MotionEvent): Boolean {
        hideKeyboard()
        // Returning false leaves the touch event unconsumed, so the view still handles it
        // normally.
        return false
    }

    private fun onSendMessageError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onEnterLiveSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    // Makes the input box focusable again when it is touched
    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        findViewById<EditText>(R.id.input_msg)?.setFocusable(true)
        findViewById<EditText>(R.id.input_msg)?.setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.input_msg)?.requestFocus()
        // Returns false so the EditText still gets the touch for cursor placement.
        return false
    }

    private fun onPostMessageResult(msg: LiveMessage, response: CommonResponse) {
        if (response.code == 0) {
            addChatMessage(msg, true)
        }
    }

    private fun onSendSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    private fun onEnterLiveResult(response: CommonResponseT<EnterLive>) {
        if (response.code == 0) {
            applyEnterLive(response.data)
        }
    }

    private fun onRecommendItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val girl = adapter.data[position] as Girl
        // A live streamer opens a new room and this one finishes, so rooms do not pile up on the
        // back stack. Otherwise the author page opens.
        if (girl.living) {
            openLiveFromGirl(girl, this, ChannelConstants.LIVE_RECOMMEND)
            finish()
        } else {
            toAuthor(girl)
        }
    }

    private fun onPostMessageError(e: Throwable) {
        e.printStackTrace()
    }

    private fun refreshLiveViews() {
        enterRoom()
        refreshLiveEndView()
        initAudienceList()

        // This uses plain let, not ?.let, so it also runs when enterLive is null; a null
        // showLiveConn leaves the mike group's visibility unchanged.
        enterLive?.showLiveConn.let {
            if (it != null) findViewById<Group>(R.id.mike_gp)?.visibility = if (it) View.VISIBLE else View.GONE
        }

        enterLive?.let {
            coinsPerConnMin = it.coinsPerConnMin
            if (roomType != RoomModeKeys.MULT_ROOM) {
                findViewById<TextView>(R.id.mult_join_desc_tv)?.visibility = View.GONE
                // A price of 0 shows "(Free)". At 30 the label reads "Join the live\n(30 ", then
                // the coin span, then "/min)".
                if (coinsPerConnMin == 0) {
                    findViewById<TextView>(R.id.mike_desc_tv).text = "Join the live\n(Free)"
                } else {
                    val sb = SpannableStringBuilder().append("Join the live\n(" + coinsPerConnMin + " ")
                    CoinSpans.appendCoin(sb)
                    sb.append("/min)")
                    findViewById<TextView>(R.id.mike_desc_tv)?.text = sb
                }
            }
        }

        enterLive?.liveMessageList?.let { history ->
            val list = ArrayList(kotlin.collections.r_2.a0(history))
            val adapter = findViewById<RecyclerView>(R.id.chat_list)?.adapter as LiveRoomChatAdapter
            adapter.prependHistory(list)
            // History is prepended, so scrolling to itemCount - 1 keeps the newest message in
            // view.
            findViewById<RecyclerView>(R.id.chat_list)?.scrollToPosition(adapter.itemCount - 1)
        }

        // This runs after the history is loaded. The multi-room title is shown only when liveTitle
        // is non-null.
        if (roomType == RoomModeKeys.MULT_ROOM) {
            applyMultLiveLayout()
            enterLive?.liveTitle?.let {
                findViewById<TextView>(R.id.mult_join_desc_tv)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.mult_join_desc_tv)?.text = it
            }
        }
    }

    private fun onChatItemChildClick(chatList: RecyclerView, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val message = adapter.data[position] as LiveMessage
        // Only the report icon inside a chat item is handled.
        if (view.id == R.id.report_iv) {
            showLiveMessage(chatList, message)
        }
    }

    @SuppressLint("CheckResult")
    private fun buyLiveRoomAdm(roomId: String, udid: String, messageType: String, admCode: String, msg: LiveMessage) {
        ApiManager.getApi().liveRoombuyAdm(roomId, udid, messageType, admCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ 
                // Every response goes to handleGiftResponse first, including failures; only code 0
                // continues to room entry.
                handleGiftResponse(it, messageType, msg) 
                if (it.code == 0) {
                    // On success: with showSec 0 enter the streamer's room, otherwise play the stream
                    val streamZero0 = enterLive?.showSec?.let { s -> s == 0 } ?: false
                    if (streamZero0) {
                        recommendItem?.streamerInfo?.udid?.let { u -> enterLiveRoom(u) }
                    } else {
                        enterLive?.roomInfo?.streamId?.let { sid ->
                            streamId = sid
                            // A missing URL becomes an empty string, and a missing room id falls
                            // back to the configured default.
                            val url = enterLive?.roomInfo?.streamUrl ?: ""
                            val rid = enterLive?.roomInfo?.roomId ?: CommonConfig.getConfig().getDefaultRoomId()
                            playStream(sid, url, true, rid)
                        }
                    }
                    // The purchase message is sent on any success, even when neither branch above
                    // found a udid or streamId.
                    sendTicketPurchaseMessage(userInfo)
                }
            }, {
                it.printStackTrace()
            })
    }

    private fun onChatTipClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The text is set before the click so that the send handler reads the tip text. The tip
        // views are then hidden.
        findViewById<EditText>(R.id.input_msg).setText(adapter.data[position].toString())
        findViewById<ImageView>(R.id.send)?.performClick()
        findViewById<LinearLayout>(R.id.msg_tip)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.chat_tip_recycler_view)?.visibility = View.GONE
    }

    private fun onRequestSubscribe(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }

    private fun showPlayErrorPopup() {
        if (!isFinishing && !isDestroyed) {
            runOnUiThread {
                val popup = CustomPopup.create()
                    .setContentView(this, R.layout.popu_play_error)
                    .setOutsideTouchable(false)
                    .setOnDismissListener { finish() }
                    .build()
                popup?.findViewById(R.id.ok)?.singleClick {
                    popup!!.dismiss()
                }
                // A null nickname is appended as the text "null" by StringBuilder.
                val errorTv = popup?.findViewById(R.id.buy_number_et) as AppCompatTextView?
                errorTv?.text = StringBuilder().append(girl?.nickname).append(' ')
                    .append(resources.getString(R.string.popu_play_error_tv5)).toString()
                findViewById<ConstraintLayout>(R.id.play_layout)?.post {
                    if (popup != null) {
                        try {
                            popup.showAtLocation(findViewById<ConstraintLayout>(R.id.play_layout), Gravity.CENTER, 0, 0)
                        } catch (e: Throwable) {
                            // The screen may already be gone when the popup is shown
                        }
                    }
                }
            }
        }
    }

    private fun addAudience(info: UserInfo) {
        val liveUserList = enterLive?.liveUserList
        // Audience entries are de-duplicated by udid. Buying users go to the front of the buy
        // list.
        if (liveUserList != null && liveUserList.none { it.udid == info.udid }) {
            liveUserList.add(info)
        }
        val buyUserList = enterLive?.liveBuyUserList
        if (buyUserList != null && buyUserList.none { it.udid == info.udid } && info.buyUser == true) {
            buyUserList.add(0, info)
        }
        // The header adapter gets every buying user, whether or not it was already in the lists
        // above.
        if (info.buyUser == true) {
            (findViewById<RecyclerView>(R.id.head_audience_rv)?.adapter as AudienceAdapter?)?.addBuyUser(info)
        }
    }

    @SuppressLint("CheckResult")
    private fun leaveMultLive2() {
        ApiManager.getApi().leaveMultLive(liveId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLeaveMultLiveResult(it)
            },{
                logLeaveMultLiveError(it)
            })
    }

    /**
     * Shows the gift animation dialog; returns false if the gift is unknown or the screen is closing
     */
    private fun showGiftDialog(giftModel: GiftModel): Boolean {
        val giftName = giftModel.name
        if (giftName.isNullOrEmpty()) return false
        // Returns true even when showDialog throws. That exception is only logged and reported to
        // the crash reporter.
        if (!GiftResources.isKnownGift(giftName) || isFinishing || isDestroyed) return false
        try {
            val dialog = GiftAnimDialog.newInstance(giftName)
            dialog.showDialog(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
        return true
    }


    private fun showGiftDialogWithMessage(message: LiveMessage, giftModel: GiftModel): Boolean {
        val giftName = giftModel.name
        if (giftName.isNullOrEmpty()) return false
        // Only the gold, silver and copper lamps play here. Any other gift returns false.
        if (giftModel.name!= GiftItemKeys.GOLD_LAMP && giftModel.name!= GiftItemKeys.SILVER_LAMP && giftModel.name!=
            GiftItemKeys.COPPER_LAMP) return false
        if (isFinishing || isDestroyed) return false
        val dialog = GiftAnimDialog.newInstance(giftName)
        // The completion listener is attached before the dialog is shown, so it is in place when
        // the animation ends.
        dialog.setListener(GiftCompleteListener(giftModel, this, message))
        try {
            dialog.showDialog(supportFragmentManager)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
        return true
    }

    companion object {
        val ENTER_LIVE_TYPE = 1

        val MULT_LIVE_TYPE = 2

        val EXTRA_ITEM = "extra_item"

        val EXTRA_CHANNEL = "extra_channel"

    }

}
