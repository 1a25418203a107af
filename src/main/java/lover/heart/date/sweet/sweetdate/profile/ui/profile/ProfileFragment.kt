/*
 * Shows the account screen: a header with the avatar, the nickname and a masked device id, above a
 * RecyclerView of action rows that open purchase, feedback, setup, login and other screens.
 * refreshList rebuilds the row list from CommonConfig state and installs a new ProfileAdapter on
 * every call. refreshHeader reloads the header views and then calls refreshList; onResume,
 * onViewCreated and the RxBus subscribers at the end trigger these rebuilds. The adapter drives
 * the invisible-mode switch: a user press calls the invisible API, and the response or error
 * either re-renders the row or flips the switch back, with switchBusy blocking overlapping
 * requests. Each adapter has at most one CountDownTimer for the remaining invisible time, and it
 * is cancelled before the adapter is replaced or the fragment is destroyed.
 */
package lover.heart.date.sweet.sweetdate.profile.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.constants.BackpackKeys
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.constants.MessageBus
import app.constants.VideoChatKeys
import app.constants.VideoSwipeEvents
import app.constants.VipFeatureKeys

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.config.AppManager
import com.example.config.BillingRepository
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.DeviceId
import com.example.config.GlideUtil
import com.example.config.ThreadUtils
import com.example.config.LogUtil
import com.example.config.PayUtils
import com.example.config.PreferenceStore
import com.example.config.SystemUtil
import com.example.config.TimeFormatter
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.fragment.BaseViewPagerFragment
import com.example.config.coin.AddActivity
import com.example.config.log.umeng.log.SensorsLogConst
import com.example.config.log.umeng.log.SensorsLogSender
import com.example.config.model.CommonResponseT
import com.example.config.model.InvisibleBean
import com.example.config.model.UserRequset
import com.example.config.singleClick
import com.example.config.view.BorderTransform
import com.example.config.view.BuyEasyVipPopup
import com.example.config.view.RoundImageView
import com.example.other.ChatMessenger
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

import app.analytics.ClickNameConfig
import app.analytics.EventTracker
import app.analytics.PageTracker
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.navigation.Navigator

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

import lover.heart.date.sweet.sweetdate.R as SweetR
import com.match.live.matchx.R
import com.bumptech.glide.R as GlideR
import lover.heart.date.sweet.sweetdate.guide.GirlEnterActivity
import lover.heart.date.sweet.sweetdate.login.SelectLoginActivity
import lover.heart.date.sweet.sweetdate.profile.SetupActivity
import lover.heart.date.sweet.sweetdate.profile.entity.ProfileItemBean
import lover.heart.date.sweet.sweetdate.backpack.AllBackPackActivity

import app.network.ApiManager

import org.json.JSONException
import org.json.JSONObject

import popup.PopupHelper
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.example.coin.ui.add.AddVipActivity
import com.example.config.sevendaystask.SevenDaysTaskActivity

class ProfileFragment : BaseViewPagerFragment() {
    /**
     * Rows of the adapter currently installed. Every refreshList call replaces this with a new
     * list. refreshClocking walks this list to find the CLOCKING row's position, so its order must
     * match the adapter's.
     */
    private var profileItems: ArrayList<ProfileItemBean>? = null
    /**
     * Built on the first showCountryPicker call and reused after that, so the option list is fixed
     * at creation.
     */
    private var countryPicker: OptionsPickerView<String>? = null
    /**
     * Root view returned by onCreateView. It is kept so that onDestroy can still reach the list,
     * because getView() is null by that point in the lifecycle.
     */
    private var createdView: View? = null
    /**
     * Last avatar URL loaded into the header. refreshHeader compares it with config.getAvatar()
     * and skips the Glide request when they match. updateAvatarUrl sets it after fetchUserProfile
     * has loaded a new image itself.
     */
    private var avatarUrl: String? = null
    /**
     * Created by the first showVipPopup call and then reused, so the pageUrl and feature key
     * chosen on that first call stay in effect for later shows.
     */
    private var vipPopup: BuyEasyVipPopup? = null
    /**
     * Starts from the stored preference, or from the fallback text when getString yields null.
     * refreshHeader re-reads it and also maps an empty string to the same fallback.
     */
    private var country: String = PreferenceStore.getInstances()
        .getString(CacheKeys.CacheKeyHolder.countriesKey, "Set preferences countries")
        ?: "Set preferences countries"

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * The picker is built once with eight fixed options. On a pick it stores the chosen name in
     * this field and in preferences, rebuilds the list, and tracks a settings task event. For
     * example, options1 = 3 selects "USA".
     */
    private fun showCountryPicker() {
        if (countryPicker == null) {
            val mOptionsItems = ArrayList<String>()
            mOptionsItems.addAll(arrayOf("India", "Saudi Arabia", "Malaysia", "USA", "Ghana", "UAE", "Indonesia", "Others"))
            // options1 indexes mOptionsItems. Only one level is passed to setPicker, so options2
            // and options3 carry no choice here.
            countryPicker = OptionsPickerBuilder(context) { options1, options2, options3, v ->
                this@ProfileFragment.country = mOptionsItems[options1]
                refreshList()
                PreferenceStore.getInstances()
                    .putString3(CacheKeys.CacheKeyHolder.countriesKey, this@ProfileFragment.country)
                val props = JSONObject()
                // A JSONException from put is only printed. The country has already been saved and
                // the list rebuilt before this point.
                try {
                    props.put("task_result", "Country")
                    props.put("library", this@ProfileFragment.country)
                    EventTracker.getInstance().trackTask(SensorsLogConst.Tasks.settings, props)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.build()
            countryPicker?.setPicker(mOptionsItems)
        }
        countryPicker?.show()
    }

    /**
     * Looks up the row views once per inflated row. Every row type uses this same holder, and
     * onBindViewHolder decides which of these views are visible for each type.
     */
    class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView = view.findViewById<ImageView>(GlideR.id.icon)
        private val extraIconStart = view.findViewById<ImageView>(R.id.a0w)
        private val extraIconMiddle = view.findViewById<ImageView>(R.id.a0x)
        private val extraIconEnd = view.findViewById<ImageView>(R.id.a0y)
        val titleView = view.findViewById<TextView>(GlideR.id.title)
        val badgeText = view.findViewById<TextView>(R.id.aeh)
        val redDot = view.findViewById<View>(R.id.a0i)
        val arrowView = view.findViewById<View>(R.id.a0_)
        val nextView = view.findViewById<View>(R.id.aob)
        val doubt = view.findViewById<View>(R.id.q2)
        val clockingSwitch = view.findViewById<Switch>(R.id.kg)
        val timeText = view.findViewById<TextView>(GlideR.id.time)
    }

    /**
     * Inner class so that click handlers can call fragment members. The state below belongs to one
     * adapter, and refreshList creates a new adapter on every call. A new adapter therefore starts
     * with no timer and switchBusy false.
     */
    inner class ProfileAdapter(private val profileList: ArrayList<ProfileItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * At most one timer exists per adapter. onBindViewHolder starts it only while this is
         * null, so rebinding the CLOCKING row does not restart a countdown that is already
         * running.
         */
        private var countdownTimer: CountDownTimer? = null
        /**
         * True from the moment a press is accepted until its request answers or the press is
         * rejected locally. A press that arrives in between is flipped back.
         */
        private var switchBusy = false
        /**
         * The state the user asked for. The response and error handlers revert the switch to
         * !pendingChecked when the change did not take.
         */
        private var pendingChecked = false

        /**
         * Ticks once per second and writes the remaining time into this holder's timeText. When it
         * finishes, it hides the text and rebinds the row. The bind then finds the expiry in the
         * past and unchecks the switch.
         */
        private fun startCountdown(millis: Long, holder: ProfileViewHolder) {
            // Clears any previous countdown so that only one timer writes to the row.
            cancelCountdown()
            countdownTimer = object : CountDownTimer(millis, 1000L) {
                override fun onTick(l: Long) {
                    holder.timeText.text = formatTime(l)
                }

                override fun onFinish() {
                    holder.timeText.visibility = View.GONE
                    notifyItemChanged(holder.adapterPosition)
                }
            }.start()
        }

        /**
         * Formats a duration as a time of day in GMT, so remaining milliseconds read as hours,
         * minutes and seconds. For example, 3,725,000 ms gives 01:02:05. HH is the hour of the
         * day, so the hour wraps at 24: 90,000,000 ms (25 h) shows 01:00:00.
         */
        private fun formatTime(millis: Long): String {
            val sdf = SimpleDateFormat(TimeFormatter.reverseFormatIfRtl("HH:mm:ss"))
            // GMT keeps the epoch-based value from being shifted by the local offset. Under
            // GMT+05:30, a remainder of 1,000 ms would otherwise read 05:30:01.
            sdf.timeZone = TimeZone.getTimeZone("GMT+00:00")
            return sdf.format(millis)
        }

        /**
         * Public so that the fragment can stop the timer before it replaces the adapter, in
         * refreshClocking and in onDestroy. Setting the field back to null lets the next bind
         * start a fresh countdown.
         */
        fun cancelCountdown() {
            countdownTimer?.cancel()
            countdownTimer = null
        }

        /**
         * Handles a toggle of the invisible switch. Only one request may be in flight at a time. A
         * logged-out user is sent to login, a status that cannot change shows the description
         * popup, and otherwise the server is asked to apply the change. Each rejected path puts
         * the switch back to its state before the press.
         */
        private fun onSwitchCheckedChange(holder: RecyclerView.ViewHolder, info: InvisibleBean, fragment: ProfileFragment, compoundButton: CompoundButton, isChecked: Boolean) {
            // isPressed filters out changes made by code, such as the isChecked assignments during
            // bind and the reverts in this class. Only user touches reach the request logic.
            if (!compoundButton.isPressed) return
            // While a request is pending, the new toggle is undone at once and nothing is sent.
            if (switchBusy) {
                (holder as ProfileViewHolder).clockingSwitch?.isChecked = !isChecked
                return
            }
            switchBusy = true
            if (CommonConfig.getInstance().isLoggedIn()) {
                pendingChecked = isChecked
                // With allowChangeStatus false, the switch is reverted and the popup is shown with
                // its buy button (isSwitch true), provided the bean has a description.
                if (info.allowChangeStatus) {
                    // The request runs on the io scheduler and delivers its result on the main
                    // thread. The subscription is added to the fragment's disposables8.
                    ApiManager.api.invisible(isChecked)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { resp -> onInvisibleResponse(holder, resp) },
                            { error -> onInvisibleError(holder, error) },
                            { },
                            { disposable -> addDisposable(fragment, disposable) }
                        )
                } else {
                    (holder as ProfileViewHolder).clockingSwitch?.isChecked = !pendingChecked
                    switchBusy = false
                    val desc = info.desc
                    if (desc != null) {
                        fragment.showClockingPopu(desc, holder.clockingSwitch, true)
                    }
                }
            } else {
                (holder as ProfileViewHolder).clockingSwitch?.isChecked = !isChecked
                switchBusy = false
                val intent = Intent(fragment.activity, SelectLoginActivity::class.java)
                fragment.startActivity(intent)
            }
        }

        /**
         * A response with code 0 counts as success. Turning the mode on stores the server's
         * expireTime in the F3Bean when it lies in the future, and stores -1 otherwise. Turning it
         * off always stores -1. The row is then rebound and reads the new value. With expireTime =
         * now + 3,600,000, the row shows checked and counts down from 01:00:00. A null response or
         * a non-zero code reverts the switch.
         */
        private fun onInvisibleResponse(holder: RecyclerView.ViewHolder, resp: CommonResponseT<*>?) {
            if (resp != null && resp.code == 0) {
                if (pendingChecked) {
                    // The data is cast to InvisibleBean? to read the expiry.
                    val expireTime = (resp.data as InvisibleBean?)?.expireTime
                    if (expireTime != null && expireTime > System.currentTimeMillis()) {
                        CommonConfig.getInstance().getF3Bean()?.expireTime = (resp.data as InvisibleBean?)?.expireTime
                    } else {
                        CommonConfig.getInstance().getF3Bean()?.expireTime = -1L
                    }
                    // Bind starts a timer only when none exists. Without this cancel, the old
                    // countdown would keep running on the previous expiry.
                    cancelCountdown()
                    notifyItemChanged((holder as ProfileViewHolder).adapterPosition)
                } else {
                    cancelCountdown()
                    CommonConfig.getInstance().getF3Bean()?.expireTime = -1L
                    notifyItemChanged((holder as ProfileViewHolder).adapterPosition)
                }
            } else {
                (holder as ProfileViewHolder).clockingSwitch?.isChecked = !pendingChecked
            }
            // Cleared on both success and failure, so the next press is accepted.
            switchBusy = false
        }

        /**
         * A network or parse error puts the switch back to the state it had before the press.
         */
        private fun onInvisibleError(holder: RecyclerView.ViewHolder, e: Throwable) {
            (holder as ProfileViewHolder).clockingSwitch?.isChecked = !pendingChecked
            switchBusy = false
        }

        /**
         * disposables8 is nullable. When it is null, the subscription is not tracked.
         */
        private fun addDisposable(fragment: ProfileFragment, disposable: Disposable) {
            fragment.disposables8?.add(disposable)
        }

        /**
         * Every row inflates the same layout, and viewType is not used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.jo, parent, false)
            return ProfileViewHolder(view)
        }

        /**
         * Sets the title and icon, then shows or hides the badge, the arrow, the switch, the help
         * icon and the timer according to the row type. Every visibility is set on each bind
         * because holders are reused across row types.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as ProfileViewHolder
            val item = profileList[position]
            h.titleView.text = item.title
            h.iconView.setImageResource(item.icon)

            // The LIKE row always shows the red dot. The badge text is written only when
            // likeMeCount is above zero.
            if (item.type == ProfileItemBean.LIKE) {
                h.redDot.visibility = View.VISIBLE
                val count = ChatMessenger.likeMeCount
                if (count > 0) {
                    h.badgeText.text = "" + count
                }
            } else {
                h.redDot.visibility = View.GONE
            }

            // The arrow shows for REWARD when the newcomer task dot flag is set, and for SIGN_IN
            // when isZegoPaused() is false. It is hidden for every other type.
            if (item.type == ProfileItemBean.REWARD) {
                if (CommonConfig.getInstance().isShowNewcomerTaskDot()) {
                    h.arrowView.setVisibility(View.VISIBLE)
                } else {
                    h.arrowView.setVisibility(View.GONE)
                }
            } else if (item.type == ProfileItemBean.SIGN_IN) {
                if (CommonConfig.getInstance().isZegoPaused()) {
                    h.arrowView.setVisibility(View.GONE)
                } else {
                    h.arrowView.setVisibility(View.VISIBLE)
                }
            } else {
                h.arrowView.setVisibility(View.GONE)
            }

            // The CLOCKING row replaces the next arrow with the help icon and the switch.
            if (item.type == ProfileItemBean.CLOCKING) {
                h.nextView.setVisibility(View.GONE)
                h.doubt.setVisibility(View.VISIBLE)
                h.clockingSwitch.setVisibility(View.VISIBLE)

                // The switch state, the timer and both listeners are set only when getF3Bean() is
                // non-null at bind time.
                val info = CommonConfig.getInstance().getF3Bean()
                info?.let { bean ->
                    if (bean.expireTime != null && System.currentTimeMillis() < bean.expireTime!!) {
                        h.clockingSwitch.isChecked = true
                        h.timeText.visibility = View.VISIBLE
                        // An existing timer is kept, so frequent rebinds do not reset the
                        // displayed countdown.
                        if (countdownTimer == null) {
                            startCountdown(bean.expireTime!! - System.currentTimeMillis(), h)
                        }
                    } else {
                        h.clockingSwitch.isChecked = false
                        h.timeText.visibility = View.GONE
                    }

                    // The listener is attached after isChecked is assigned. Any listener left from
                    // an earlier bind still sees that assignment, but the isPressed check ignores
                    // it.
                    h.clockingSwitch?.setOnCheckedChangeListener { compoundButton, isChecked ->
                        onSwitchCheckedChange(holder, bean, this@ProfileFragment, compoundButton, isChecked)
                    }

                    // The help icon shows the same description popup without the buy button
                    // (isSwitch false). It does nothing once the fragment has lost its context.
                    h.doubt.singleClick {
                        if (this@ProfileFragment.context != null) {
                            val desc = bean.desc
                            if (desc != null) {
                                this@ProfileFragment.showClockingPopu(desc, h.doubt, false)
                            }
                        }
                    }
                }
            } else {
                // Non-CLOCKING rows reset the switch views, because a recycled holder may have
                // shown the CLOCKING row before.
                h.nextView.setVisibility(View.VISIBLE)
                h.doubt.setVisibility(View.GONE)
                h.clockingSwitch.setVisibility(View.GONE)
                h.timeText.visibility = View.GONE
            }

            // Row taps are dispatched on the item type. CLOCKING and SHARE do nothing on tap; the
            // CLOCKING row is handled through its switch and help icon instead.
            holder.itemView.singleClick {
                val type = item.type
                when {
                    // Sets the tracker caches, then opens AddVipActivity.
                    type == ProfileItemBean.VIP -> {
                        SensorsLogTracker.setUdidCache(UserSession.getUdid())
                        SensorsLogTracker.setCountryCache(UserSession.getVipPage())
                        this@ProfileFragment.startActivity(Intent(this@ProfileFragment.context, AddVipActivity::class.java))
                    }
                    // Opens the seven-day task screen, then logs a redirect click with the current
                    // page.
                    type == ProfileItemBean.REWARD -> {
                        val intent = Intent(this@ProfileFragment.context, SevenDaysTaskActivity::class.java)
                        this@ProfileFragment.startActivity(intent)
                        SensorsLogTracker.logClickEvent(
                            PageTracker.getCurrentPage(), null,
                            ClickNameConfig.sevenDaysTask,
                            SensorsLogConst.ClickElement.ICON.name,
                            SensorsLogConst.ClickAction.REDIRECT.name,
                            SensorsLogSender.Events.click_7days_task
                        )
                    }
                    // Sets the source page and subpage on the tracker, then opens the backpack
                    // screen with ACTIVITYTYPE set to BackpackKeys.backPack. A click_backpack
                    // event follows.
                    type == ProfileItemBean.BACKPACK -> {
                        SensorsLogTracker.setSourcePage(UserSession.getBackpackPage())
                        SensorsLogTracker.setSourceSubPage(UserSession.getBackpackSubPage())
                        val intent = Intent(this@ProfileFragment.activity, AllBackPackActivity::class.java)
                        intent.putExtra("ACTIVITYTYPE", BackpackKeys.backPack)
                        this@ProfileFragment.startActivity(intent)
                        val backpackProps = JSONObject()
                        try {
                            backpackProps.put(SensorsKeys.elementKey, "ICON")
                            backpackProps.put(SensorsKeys.actionKey, "REDIRECT")
                            backpackProps.put(SensorsKeys.pageKey, SensorsLogTracker.getMomentPage())
                            EventTracker.getInstance().trackEvent(SensorsLogSender.Events.click_backpack, backpackProps)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    type == ProfileItemBean.CLOCKING -> {}
                    // Posts SHOW_MSG_LIST on the bus rather than opening an activity, then tracks
                    // a who_like_me click.
                    type == ProfileItemBean.LIKE -> {
                        RxBus.get().post("SHOW_MSG_LIST", MessageBus.msgListEvent)
                        val likeProps = JSONObject()
                        try {
                            likeProps.put(SensorsKeys.typeKey, "who_like_me")
                            likeProps.put(SensorsKeys.elementKey, "BUTTON")
                            likeProps.put(SensorsKeys.actionKey, "REDIRECT")
                            likeProps.put("page_url", "Account")
                            EventTracker.getInstance().trackClick(likeProps)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Opens the add page through openAddPage, then tracks a gold_vip click.
                    type == ProfileItemBean.GOLD -> {
                        if (item.desc == "9.9 per month to get VIP") {
                            this@ProfileFragment.openAddPage()
                        } else {
                            this@ProfileFragment.openAddPage()
                        }
                        val goldProps = JSONObject()
                        try {
                            goldProps.put(SensorsKeys.typeKey, "gold_vip")
                            goldProps.put(SensorsKeys.elementKey, "BUTTON")
                            goldProps.put(SensorsKeys.actionKey, "OPEN")
                            goldProps.put("page_url", "Account")
                            EventTracker.getInstance().trackClick(goldProps)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Opens the country picker and tracks a settings click.
                    type == ProfileItemBean.SETTING -> {
                        this@ProfileFragment.showCountryPicker()
                        val setProps = JSONObject()
                        try {
                            setProps.put(SensorsKeys.typeKey, "settings")
                            setProps.put(SensorsKeys.elementKey, "BUTTON")
                            setProps.put(SensorsKeys.actionKey, "OPEN")
                            setProps.put("page_url", "Account")
                            EventTracker.getInstance().trackClick(setProps)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    type == ProfileItemBean.SHARE -> {}
                    // Posts the same admin chat bus event that the FEEDBACK row uses.
                    type == ProfileItemBean.ASSISTANT -> {
                        RxBus.get().post("SHOW_ADMIN_CHAT_DETILA", "")
                    }
                    // A logged-out user goes to login with no event tracked. For a logged-in user,
                    // the tracker pages are set and a chat is opened while an activity is
                    // attached. The feedback click is tracked even when no activity is attached.
                    type == ProfileItemBean.FEEDBACK -> {
                        val config = CommonConfig.getInstance()
                        if (config.isLoggedIn()) {
                            val act = this@ProfileFragment.activity
                            act?.let {
                                SensorsLogTracker.setUdidCache(UserSession.getUdidCache())
                                SensorsLogTracker.setCountryCache(UserSession.getCountryCache())
                                SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
                                SensorsLogTracker.setSecondaryPage(UserSession.getUdidCache())
                                SensorsLogTracker.setPrimaryPage(UserSession.getCountryCache())
                                // No default feedback message opens the official account chat. Otherwise
                                // the admin chat detail is requested over the bus, the same event
                                // the assistant row posts.
                                if (config.configData?.feedbackDefaultMsg.isNullOrEmpty()) {
                                    Navigator.openOfficialAccountChat(it)
                                } else {
                                    RxBus.get().post("SHOW_ADMIN_CHAT_DETILA", "")
                                }
                            }
                            val fbProps = JSONObject()
                            try {
                                fbProps.put(SensorsKeys.typeKey, "feedback")
                                fbProps.put(SensorsKeys.elementKey, "BUTTON")
                                fbProps.put(SensorsKeys.actionKey, "OPEN")
                                fbProps.put("page_url", "Account")
                                EventTracker.getInstance().trackClick(fbProps)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            val fbIntent = Intent(this@ProfileFragment.activity, SelectLoginActivity::class.java)
                            this@ProfileFragment.startActivity(fbIntent)
                        }
                    }
                    // Returns early when the host activity is finishing or destroyed, so no popup
                    // attaches to a dying window. The enter guide flag picks the popup: while it
                    // is false, the start popup is shown, and its second callback opens
                    // GirlEnterActivity. Otherwise the end popup is shown with empty callbacks.
                    // This handler does not write the flag.
                    type == ProfileItemBean.ENTER -> {
                        val ctx = this@ProfileFragment.context
                        val activity = ctx as Activity
                        if (activity.isFinishing || activity.isDestroyed) {
                            return@singleClick
                        }
                        val shown = PreferenceStore.getInstances().getBoolean(CacheKeys.getEnterGuideKey(), false)
                        if (!shown) {
                            val fragmentContext = this@ProfileFragment.context
                            var popup: QMUIPopup? = null
                            if (fragmentContext != null) {
                                popup = PopupHelper.showGirlStartPopup(fragmentContext, { }, {
                                    val enterIntent = Intent(fragmentContext, GirlEnterActivity::class.java)
                                    this@ProfileFragment.startActivity(enterIntent)
                                })
                            }
                            val root = this@ProfileFragment.rootView
                            // The popup is shown only when both a context and rootView exist.
                            if (root != null && popup != null) {
                                popup.show(root)
                            }
                        } else {
                            val fragmentContext = this@ProfileFragment.context
                            var popup: QMUIPopup? = null
                            if (fragmentContext != null) {
                                popup = PopupHelper.showGirlEnterEndPopup(fragmentContext, { }, { })
                            }
                            val root = this@ProfileFragment.rootView
                            if (root != null && popup != null) {
                                popup.show(root)
                            }
                        }
                    }
                    // When isZegoPaused() is true, sign-in requires login first. When it is false,
                    // the sign-in check runs without checking login.
                    type == ProfileItemBean.SIGN_IN -> {
                        val config = CommonConfig.getInstance()
                        if (config.isZegoPaused()) {
                            if (config.isLoggedIn()) {
                                val act = this@ProfileFragment.activity
                                act?.let { ViewUtils.checkAndShowSignIn(it) }
                            } else {
                                val si = Intent(this@ProfileFragment.activity, SelectLoginActivity::class.java)
                                this@ProfileFragment.startActivity(si)
                            }
                        } else {
                            val act = this@ProfileFragment.activity
                            act?.let { ViewUtils.checkAndShowSignIn(it) }
                        }
                    }
                    // Both branches open a screen directly, with no tracking.
                    type == ProfileItemBean.LOGIN_IN -> {
                        val li = Intent(this@ProfileFragment.activity, SelectLoginActivity::class.java)
                        this@ProfileFragment.startActivity(li)
                    }
                    type == ProfileItemBean.SettingsUp -> {
                        val si = Intent(this@ProfileFragment.context, SetupActivity::class.java)
                        this@ProfileFragment.startActivity(si)
                    }
                }
            }
        }

        override fun getItemCount(): Int = profileList.size
    }

    /**
     * The popup is built once. dimWindow runs before each show, and the dismiss listener calls
     * restoreWindow to undo it. A successful purchase rebuilds the list on the main thread so the
     * VIP expiry text updates. pageUrl "profile" selects the invisibleStatus feature key and any
     * other value selects unlimitedMatch, but only at creation. The fragment must be attached,
     * since getActivity()!! throws otherwise.
     */
    private fun showVipPopup(pageUrl: String) {
        if (vipPopup == null) {
            vipPopup = ViewUtils.createPrivilegePopup(
                VideoChatKeys.other,
                getActivity()!!,
                pageUrl,
                object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        this@ProfileFragment.restoreWindow()
                    }
                },
                object : BillingRepository.BuyCallBack {
                    override fun buySuccess(productType: Int) {
                        ThreadUtils.runOnMainThread {
                            refreshList()
                        }
                    }

                    override fun buyFailed(reason: String) {}
                },
                "profile_buy_vip",
                "",
                -1,
                VideoSwipeEvents.other,
                "",
                "",
                if (pageUrl == "profile") VipFeatureKeys.invisibleStatus else VipFeatureKeys.unlimitedMatch
            )
        }
        dimWindow()
        // The popup is anchored at the bottom of the profile ConstraintLayout.
        vipPopup?.showAtLocation(view?.findViewById<ConstraintLayout>(SweetR.id.profile), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Sets the tracker caches before opening AddActivity.
     */
    private fun openAddPage() {
        SensorsLogTracker.setUdidCache(UserSession.getAddPage())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        startActivity(Intent(context, AddActivity::class.java))
    }

    /**
     * Only posts EDIT_PROFILE_JUMP on the bus. This fragment does not open an editor itself.
     */
    private fun postEditProfile() {
        RxBus.get().post("EDIT_PROFILE_JUMP", "")
    }

    /**
     * Refreshes the masked id text and reloads the avatar only when config.getAvatar() differs
     * from avatarUrl. It then sets the nickname, re-reads the country and rebuilds the list. With
     * an unchanged avatar, no Glide request is made.
     */
    private fun refreshHeader() {
        val view: TextView? = getView()?.findViewById(SweetR.id.copy_udid)
        if (view != null) {
            view.text = String.format(getResources().getString(R.string.be), DeviceId.maskedId)
        }
        val config = CommonConfig.getInstance()
        if (avatarUrl != config.getAvatar()) {
            avatarUrl = config.getAvatar()
            LogUtil.logDebug("profile", "avatar:$avatarUrl")
            val avatar = avatarUrl
            // A null or empty avatar loads the default round drawable.
            if (avatar.isNullOrEmpty()) {
                GlideUtil.getRequestManager(this)
                    .load(R.drawable.default_icon_round)
                    .error(R.drawable.default_icon_round)
                    .into(requireView().findViewById<RoundImageView>(SweetR.id.icon))
            } else {
                // A remote avatar is resized to 100 dp and drawn through BorderTransform, with the
                // default image as placeholder and on error.
                GlideUtil.getRequestManager(this)
                    .load(CacheKeyGlideUrl(avatarUrl))
                    .override(DensityUtils.dpToPx(100f))
                    .transform(BorderTransform(AppManager.getAppContext()))
                    .placeholder(R.drawable.default_icon_round)
                    .error(R.drawable.default_icon_round)
                    .into(requireView().findViewById<RoundImageView>(SweetR.id.icon))
            }
        }
        val nameView = this.view?.findViewById<TextView>(SweetR.id.name)
        nameView?.text = config.getNickname()
        country = PreferenceStore.getInstances().getString(CacheKeys.CacheKeyHolder.countriesKey, "Set preferences countries")
            ?: "Set preferences countries"
        // An empty stored value falls back to the same text used when no value exists.
        if (country.isEmpty()) {
            country = "Set preferences countries"
        }
        refreshList()
    }

    /**
     * Builds the rows in a fixed order: GOLD, VIP, CLOCKING (only while getF3Bean() is non-null),
     * FEEDBACK, ENTER, SettingsUp. It then installs a new adapter. It needs the fragment's view,
     * because requireView throws when there is none.
     */
    private fun refreshList() {
        profileItems = ArrayList()
        val sdf = SimpleDateFormat(TimeFormatter.reverseFormatIfRtl("yyyy-MM-dd"))
        val config = CommonConfig.getInstance()
        // A stored expiry (in seconds) of 0 means none, and the R.string.bi text is used. Any
        // other value is shown as a yyyy-MM-dd date after the R.string.bj text.
        val expireDate = sdf.format(java.lang.Long.valueOf(config.getVipExpireTime() * 1000))
        var vipTimeStr: String
        if (config.getVipExpireTime() == 0L) {
            vipTimeStr = getResources().getString(R.string.bi)
        } else {
            vipTimeStr = getResources().getString(R.string.bj) + expireDate
        }

        // GOLD and VIP use the same icon id and the same expiry text, and differ only in title and
        // type.
        profileItems?.add(ProfileItemBean(ProfileItemBean.GOLD, 2131232306, getResources().getString(R.string.bh), vipTimeStr))
        profileItems?.add(ProfileItemBean(ProfileItemBean.VIP, 2131232306, getResources().getString(R.string.bd), vipTimeStr))
        // The invisible-mode row (its switch is bound for CLOCKING) shows when the status holds the user's invisible state.
        if (config.getF3Bean() != null) {
            profileItems?.add(ProfileItemBean(ProfileItemBean.CLOCKING, R.drawable.vip_invisible, getResources().getString(R.string.pop_label_invisible), ""))
        }
        profileItems?.add(ProfileItemBean(ProfileItemBean.FEEDBACK, R.drawable.a__, getResources().getString(R.string.bk), getResources().getString(R.string.b1)))
        profileItems?.add(ProfileItemBean(ProfileItemBean.ENTER, R.drawable.video_enter_pic, getResources().getString(R.string.profile_enter_title), getResources().getString(R.string.profile_enter_desc)))
        profileItems?.add(ProfileItemBean(ProfileItemBean.SettingsUp, R.drawable.yp, getResources().getString(R.string.bc), getResources().getString(R.string.b8)))

        // A new LinearLayoutManager is set on every rebuild.
        requireView().findViewById<RecyclerView>(SweetR.id.profile_list).layoutManager = LinearLayoutManager(getContext())
        (requireView().findViewById<RecyclerView>(SweetR.id.profile_list).adapter as? ProfileAdapter)?.cancelCountdown()
        requireView().findViewById<RecyclerView>(SweetR.id.profile_list).adapter = ProfileAdapter(profileItems!!)
    }

    /**
     * Builds a centred popup with one bulleted line for each entry in descList. The buy button
     * shows only when isSwitch is true. Pressing it opens a buy popup for countDownSku when one is
     * configured, with showVipPopup("profile") passed as its last argument. Without a
     * countDownSku, it opens the VIP popup directly.
     */
    private fun showClockingPopu(descList: List<String>, anchorView: View, isSwitch: Boolean) {
        // Declared before the click handlers so they can dismiss the popup once it is assigned at
        // the end of this method.
        var popup: QMUIPopup? = null
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.ow, null)
        val container = contentView.findViewById<LinearLayout>(R.id.aix)
        var buyNowBtn: TextView? = null
        buyNowBtn = contentView.findViewById(R.id.aje)
        val cancelBtn = contentView.findViewById<TextView>(R.id.ajd)
        cancelBtn.singleClick {
            popup?.dismiss()
        }
        if (!isSwitch) {
            buyNowBtn?.visibility = View.GONE
        } else {
            buyNowBtn?.visibility = View.VISIBLE
        }
        // The popup is dismissed before either purchase popup is shown.
        buyNowBtn.singleClick {
            popup?.dismiss()
            val sku = CommonConfig.getInstance().countDownSku
            if (sku != null) {
                val buyPopup = ViewUtils.createBuyPopup(
                    getActivity()!!,
                    sku,
                    "profile",
                    "-1",
                    object : BillingRepository.BuyCallBack {
                        override fun buySuccess(productType: Int) {}
                        override fun buyFailed(reason: String) {}
                    },
                    null,
                    CurrencyTypes.vip,
                    VideoSwipeEvents.other,
                    { showVipPopup("profile") }
                )
                buyPopup?.showAtLocation(view?.findViewById<ConstraintLayout>(SweetR.id.profile), Gravity.CENTER, 0, 0)
            } else {
                showVipPopup("profile")
            }
        }
        // Each description becomes its own TextView with a 10 dp top margin. A descList of two
        // strings gives two stacked lines.
        for (desc in descList) {
            val textView = TextView(context)
            // MATCH_PARENT width, so each line spans the container.
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, DensityUtils.dpToPx(10f), 0, 0)
            textView.setTextColor(Color.parseColor("#FF222222"))
            // Resources.getFont needs API 26 or higher, so older devices use the plain sans-serif
            // typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.typeface = getResources().getFont(R.font.q)
            } else {
                textView.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
            }
            textView.setTextSize(14.0f)
            textView.layoutParams = params
            // The first of the two leading spaces is replaced by the 6 dp bullet image span over
            // range 0 to 1. The second space separates the bullet from the text.
            val span = SpannableString("  $desc")
            val drawable: Drawable? = context?.getDrawable(R.drawable.a9w)
            drawable?.setBounds(0, 0, DensityUtils.dpToPx(6f), DensityUtils.dpToPx(6f))
            drawable?.let { span.setSpan(ImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
            textView.text = span
            container.addView(textView)
        }
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the popup spans the width and
        // wraps its content height.
        popup = QMUIPopups.popup(context, -1, -2)
            .preferredDirection(QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN)
            .view(contentView)
            .dismissIfOutsideTouch(true)
            .dimAmount(0.6f)
            .shadow(false)
            .animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .onDismiss { }
        // The popup is shown against the anchor, but the preferred direction centres it in the
        // screen.
        popup!!.show(anchorView)
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Keeps the inflated root in createdView so that onDestroy can reach it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        createdView = inflater.inflate(R.layout.po, container, false)
        return createdView
    }

    /**
     * Stops the countdown through createdView, because getView() has already returned null by
     * onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        (createdView?.findViewById<RecyclerView>(SweetR.id.profile_list)?.adapter as? ProfileAdapter)?.cancelCountdown()
    }

    /**
     * Refreshes the header and list from cached config first, then fetches the server profile to
     * update the avatar, nickname and gender.
     */
    override fun onResume() {
        super.onResume()
        ToastUtil.showDebug("onResume")
        refreshHeader()
        fetchUserProfile()
    }

    /**
     * The subscription is kept in disposables8. Each field in the response is applied only when
     * present. The view lookups use view?, so a response that arrives after the view is gone
     * updates the config but no views. Errors leave the cached header as it is.
     */
    fun fetchUserProfile() {
        ApiManager.api.getProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UserRequset> {
                override fun onSubscribe(d: Disposable) {
                    disposables8?.add(d)
                }

                override fun onNext(response: UserRequset) {
                    val avatarList = response.data?.avatarList
                    // Only the first entry of avatarList is used, and only when its URL differs
                    // from the stored avatar.
                    if (avatarList != null && avatarList.size > 0) {
                        val url = avatarList[0].url
                        if (url != null) {
                            val config = CommonConfig.getInstance()
                            if (config.getAvatar() != url) {
                                config.setAvatarUrl(url)
                                // Recording the URL here makes the next refreshHeader see a match
                                // and skip its own load. The CircleCrop image loaded below is
                                // therefore not replaced by the BorderTransform version.
                                this@ProfileFragment.updateAvatarUrl(url)
                                val iconView = this@ProfileFragment.view?.findViewById<RoundImageView>(SweetR.id.icon)
                                if (iconView != null) {
                                    GlideUtil.getRequestManager(iconView)
                                        .load(CacheKeyGlideUrl(url))
                                        .transform(CircleCrop())
                                        .placeholder(R.drawable.default_icon_round)
                                        .error(R.drawable.default_icon_round)
                                        .into(iconView)
                                }
                            }
                        }
                    }

                    val nickname = response.data?.nickname
                    if (nickname != null) {
                        val config = CommonConfig.getInstance()
                        // The nickname is stored in config first, and the view shows it back
                        // through getNickname().
                        config.nickname = nickname
                        val nameView = this@ProfileFragment.view?.findViewById<TextView>(SweetR.id.name)
                        nameView?.text = config.getNickname()
                    }

                    val gender = response.data?.gender
                    if (gender != null) {
                        val config = CommonConfig.getInstance()
                        // The gender value is stored only when it differs from config.gender.
                        if (gender != config.gender) {
                            config.setUserGender(gender)
                        }
                    }
                }

                // Failures are ignored, so the header keeps the values from the last
                // refreshHeader.
                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })
    }

    fun updateAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
    }

    /**
     * Loads the background as a bitmap, then builds the list and the header; refreshHeader calls
     * refreshList again. Tapping the edit icon or the avatar always posts the edit event, while
     * tapping the header top does so only when canEditProfile() is true. The copy tap copies the
     * full DeviceId.getDeviceId(), while the header text shows maskedId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GlideUtil.getRequestManager(this).asBitmap().load(R.drawable.profile_bg)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The view is looked up when the bitmap is ready, so a view that is already
                    // gone is skipped.
                    this@ProfileFragment.getView()?.findViewById<ImageView>(SweetR.id.bg)?.setImageBitmap(resource)
                }
            })
        refreshList()
        refreshHeader()
        this.view?.findViewById<ImageView>(SweetR.id.edit_2)?.let {
            it.singleClick {
                this@ProfileFragment.postEditProfile()
            }
        }
        this.view?.findViewById<FrameLayout>(SweetR.id.copy_udid_fl)?.let {
            it.singleClick {
                SystemUtil.copyToClipboard(
                    DeviceId.getDeviceId(),
                    AppManager.getAppContext()
                )
                ToastUtil.show2("Udid has been copied to the clipboard\uff01")
            }
        }
        this.view?.findViewById<RoundImageView>(SweetR.id.icon)?.let {
            it.singleClick {
                this@ProfileFragment.postEditProfile()
            }
        }
        this.view?.findViewById<ConstraintLayout>(SweetR.id.header_top)?.let {
            it.singleClick {
                if (CommonConfig.getInstance().canEditProfile()) {
                    this@ProfileFragment.postEditProfile()
                }
            }
        }
    }

    /**
     * Walks profileItems while counting positions. At the CLOCKING row, it cancels the timer and
     * rebinds that position, so the switch and countdown are rebuilt from the current F3Bean. With
     * a bean present, CLOCKING sits at position 2, after GOLD at 0 and VIP at 1. The string
     * argument is not read.
     */
    @Subscribe(tags = [Tag("REFRESH_PROFILE_ADAPTER")], thread = EventThread.MAIN_THREAD)
    fun refreshClocking(arg: String) {
        var position = 0
        profileItems?.forEach { item ->
            if (item.type == ProfileItemBean.CLOCKING) {
                val adapter = view?.findViewById<RecyclerView>(SweetR.id.profile_list)?.adapter as ProfileAdapter
                adapter.cancelCountdown()
                view?.findViewById<RecyclerView>(SweetR.id.profile_list)?.adapter?.notifyItemChanged(position)
            }
            position++
        }
    }

    @Subscribe(tags = [Tag("PROFILE_VIP_POPU")], thread = EventThread.MAIN_THREAD)
    fun showVipPop(pageurl: String) {
        // Passes the bus page URL to showVipPopup. The URL only affects the feature key if this is
        // the first show.
        showVipPopup(pageurl)
    }

    @Subscribe(tags = [Tag("ADMIN_NOTIFY_UDID_CHANGE")], thread = EventThread.MAIN_THREAD)
    fun updateAdminShow(flag: String?) {
        // Rebuilds the rows for this bus event; the flag value is not read.
        refreshList()
    }

    @Subscribe(tags = [Tag("UPDATE_BACK_PACK_ENTRANCE")], thread = EventThread.MAIN_THREAD)
    fun updateBackpackEntrance(flag: Boolean?) {
        // Rebuilds the rows; the Boolean payload is not read.
        refreshList()
    }

    @Subscribe(tags = [Tag("fwvs")], thread = EventThread.MAIN_THREAD)
    fun updateReward(flag: Boolean?) {
        // Rebuilds the rows; the Boolean payload is not read.
        refreshList()
    }

    @Subscribe(tags = [Tag("UPDATE_LKME_UNREAD")], thread = EventThread.MAIN_THREAD)
    fun updateUnread(unread: String) {
        // Non-empty text must be a decimal integer, because toInt throws otherwise. Only a
        // positive count rebinds every row, and the LIKE row then re-reads likeMeCount.
        if (unread.isEmpty()) return
        if (unread.toInt() > 0) {
            view?.findViewById<RecyclerView>(SweetR.id.profile_list)?.adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(tags = [Tag("UPDATE_VIP")], thread = EventThread.MAIN_THREAD)
    fun updateVIPSubscriptionStatus(status: String?) {
        // Rebuilds the rows so the GOLD and VIP expiry text reflects the current VIP expiry time.
        refreshList()
    }
}
