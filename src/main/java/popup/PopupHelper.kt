/*
 * Builds the app's match confirmation, free-call hint, game result, recommendation, moderation and
 * exit popups from inflated layouts. It fills them from PopupData, the shared config and caller
 * callbacks. Each builder inflates a layout and wires click handlers that reach the window through
 * an ObjectRef, which is filled after the handlers are created. Most builders return the window
 * without showing it; showRecommendPopup displays its own. In the three match popups, a pair of
 * BooleanRef flags records whether a button already reported confirm or cancel, so the dismiss
 * listener reports cancel only when neither did and then clears both. The recommend and stop-live
 * popups run their remote calls on the IO scheduler and handle results on the main thread.
 */
package popup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.BusyRateKeys
import app.constants.ReportKeys
import app.network.ApiManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.cache.AvatarImageCache
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.CommonConfig
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.LogUtil
import com.example.config.SystemUtil
import com.example.config.ToastUtil
import com.example.config.model.GameOptionEntity
import com.example.config.model.Girl
import com.example.config.model.GirlList
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.TagAdapter
import com.example.other.chat.detail.ChatDetailActivity
import com.example.other.play.GirlAdapter
import com.example.other.play.GirlAdapter.ItemClickListener
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import com.zyyoona7.popup.EasyPopup
import me.jessyan.autosize.utils.AutoSizeUtils
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import app.dialog.CommonDialog
import java.util.Random

/**
 * The object has no fields, so calls share no data. Each builder keeps its state in local refs
 * captured by its own listeners.
 */
object PopupHelper {
    /**
     * Puts either a gender-matched bundled drawable or a cached remote avatar into the target.
     * Without an avatar list, it loads the drawable named sex plus "1" and uses a randomly
     * numbered drawable as the error image. Otherwise it passes the first entry's url, the single
     * avatar and the whole list to AvatarImageCache, and uses the random drawable only as the
     * error image.
     */
    fun loadAvatar(context: Context, target: ImageView, popupData: PopupData?) {
        // nextInt(222) yields 0..221 and % 4 folds that to 0..3, so the suffix randomAvatar + 1 is
        // 1..4. For example, 221 % 4 = 1 gives suffix 2.
        val randomAvatar = Random().nextInt(222) % 4
        // Only the exact string "female" maps to "girl". Any other gender, or null popupData, maps
        // to "boy".
        val sex = if (popupData?.gender == "female") "girl" else "boy"
        // A null popupData also takes this branch, because the safe call yields null.
        if (popupData?.avatarList.isNullOrEmpty()) {
            // Drawables are looked up by name at runtime, for example "girl" + "1". getIdentifier
            // returns 0 when no drawable has that name.
            val resource = context.getResources().getIdentifier(
                sex + "1",
                "drawable",
                AppManager.instance.appContext.getPackageName()
            )
            val error = context.getResources().getIdentifier(
                sex + (randomAvatar + 1),
                "drawable",
                AppManager.instance.appContext.getPackageName()
            )
            GlideUtil.getRequestManager(AppManager.instance.appContext)
                .load(resource)
                .error(error)
                .transform(CircleCrop())
                .into(target)
        } else {
            // The random numbered drawable appears only if loading fails. The white_r placeholder
            // shows while loading, and results are cached on disk with DiskCacheStrategy.ALL.
            AvatarImageCache.getInstance().loadAvatar(
                popupData?.avatarList?.getOrNull(0)?.url,
                popupData?.avatar,
                popupData?.avatarList,
                target,
                RequestOptions()
                    .placeholder(R.drawable.white_r)
                    .error(
                        context.getResources().getIdentifier(
                            sex + (randomAvatar + 1),
                            "drawable",
                            AppManager.instance.appContext.getPackageName()
                        )
                    )
                    .transform(CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL),
                DrawableTransitionOptions.withCrossFade()
            )
        }
    }

    /**
     * Builds a Dialog version of the match confirmation and returns it unshown. Close and cancel
     * report onCancel, ok reports onConfirm, and each then dismisses. onDialogDismiss turns any
     * other dismissal into onCancel.
     */
    fun createMatchConfirmDialog(
        context: Context,
        popupData: PopupData?,
        popuCallBack: PopupCallback
    ) : Dialog {

        // The click lambdas below are created before the Dialog exists, so they reach it through
        // this holder, which is filled further down.
        val ref = ObjectRef<Dialog?>()

        // A button sets its flag before calling dismiss. The dismiss listener then knows the
        // callback already ran and does not send a second onCancel.
        val confirmed = BooleanRef()
        val cancelled = BooleanRef()
        val contentView = LayoutInflater.from(context).inflate(R.layout.match_play_confirm_pop, null)

        // Back key events that reach the content view are consumed here, so the window does not
        // act on them.
        contentView.setOnKeyListener { view, keyCode, event ->
            onBackKeyPopupHint(view, keyCode, event)
        }

        val cancel = contentView.findViewById<TextView?>(R.id.cancel)
        val okView = contentView.findViewById<TextView?>(R.id.ok)
        val close = contentView.findViewById<View?>(R.id.close)
        val tip = contentView.findViewById<TextView?>(R.id.tip)
        val nickName = contentView.findViewById<TextView?>(R.id.nick_name)
        val age = contentView.findViewById<TextView?>(R.id.age)
        val country = contentView.findViewById<TextView?>(R.id.country)
        val price = contentView.findViewById<TextView?>(R.id.price)
        val girl = contentView.findViewById<ImageView?>(R.id.free_popup_icon)

        close?.let { view ->
            view.singleClick {
                // The flag is set before onCancel and dismiss, so the dismiss listener already
                // sees it when it runs.
                cancelled.element = true
                popuCallBack.onCancel()
                ref.element?.dismiss()
            }
        }

        cancel?.singleClick {
            cancelled.element = true
            popuCallBack.onCancel()
            ref.element?.dismiss()
        }

        okView?.singleClick {
            confirmed.element = true
            popuCallBack.onConfirm()
            ref.element?.dismiss()
        }

        val dialog = Dialog(context)
        ref.element = dialog
        dialog.setContentView(contentView)
        // Clearing the window background leaves only the layout's own drawing visible.
        dialog.window?.setBackgroundDrawable(null)
        // Width comes from the configured screen width and height fills the parent.
        dialog.window?.attributes?.width = (CommonConfig.config.screenWidth)
        dialog.window?.attributes?.height = (ViewGroup.LayoutParams.MATCH_PARENT)
        // Runs on every dismissal, whatever path caused it, and hands the flags to
        // onDialogDismiss.
        ref.element!!.setOnDismissListener { dialog: DialogInterface? ->
            onDialogDismiss(
                confirmed,
                cancelled,
                popuCallBack,
                dialog
            )
        }

        girl?.let { loadAvatar(context, it, popupData) }

        tip?.text = popupData?.tip
        nickName?.text = popupData?.nickname
        // Any gender other than exactly "female", including null, gets the male icon.
        if ("female" == popupData?.gender) {
            age?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.drawable_female,
                0,
                0,
                0
            )
        } else {
            age?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.drawable_male,
                0,
                0,
                0
            )
        }
        age?.text = "" + popupData?.age
        country?.text = popupData?.country
        // Shows the given price, or the configured default when it is null, followed by the
        // per-minute label. For example, price 60 shows "60" and then the label.
        price?.text = "" + (popupData?.price ?: CommonConfig.config.getDefaultCoinsPerMin()) + AppManager.instance.appContext.resources.getString(
            com.example.config.R.string.coins_min_label
        )

        // The content view is made focusable so that it can receive the key events the back-key
        // listener consumes.
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true

        return ref.element!!
    }

    /**
     * PopupWindow version of the match confirmation that adds a tag list. It is returned unshown
     * and uses the same flag-based dismiss handling through onPopupDismiss.
     */
    fun createMatchConfirmPopup(
        context: Context,
        popupData: PopupData?,
        popuCallBack: PopupCallback
    ): PopupWindow {

        val ref = ObjectRef<PopupWindow?>()

        val confirmed = BooleanRef()
        val cancelled = BooleanRef()
        val contentView = LayoutInflater.from(context).inflate(R.layout.match_play_confirm_pop, null)

        contentView.setOnKeyListener { view, keyCode, event ->
            onBackKeyPopup(view, keyCode, event)
        }

        val cancel = contentView.findViewById<TextView?>(R.id.cancel)
        val okView = contentView.findViewById<TextView?>(R.id.ok)
        val close = contentView.findViewById<View?>(R.id.close)
        val tip = contentView.findViewById<TextView?>(R.id.tip)
        // This lookup has no null check before the visibility call below, so the layout must
        // contain user_tag_rv.
        val tagRv = contentView.findViewById<RecyclerView>(R.id.user_tag_rv)

        val list = popupData?.tags

        // Null or empty tags hide the list. Otherwise the tags flow left to right from the start
        // edge and wrap into rows.
        if (list.isNullOrEmpty()) {
            tagRv.visibility = View.GONE
        } else {
            tagRv.visibility = View.VISIBLE
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.setFlexDirection(FlexDirection.ROW)
            layoutManager.setJustifyContent(JustifyContent.FLEX_START)
            // Nested scrolling and focus are turned off so the tag list neither scrolls by itself
            // nor takes focus away from the content view that handles back.
            tagRv.isNestedScrollingEnabled = false
            tagRv.isFocusable = false
            tagRv.layoutManager = layoutManager
            val adapter = TagAdapter(R.layout.adapter_item_user_tag, popupData?.tags)
            tagRv.adapter = adapter
        }


        val nickName = contentView.findViewById<TextView?>(R.id.nick_name)
        val age = contentView.findViewById<TextView?>(R.id.age)
        val country = contentView.findViewById<TextView?>(R.id.country)
        val price = contentView.findViewById<TextView?>(R.id.price)
        val girl = contentView.findViewById<ImageView?>(R.id.free_popup_icon)

        close?.let { view ->
            view.singleClick {
                cancelled.element = true
                popuCallBack.onCancel()
                ref.element?.dismiss()
            }
        }
        cancel?.singleClick {
            cancelled.element = true
            popuCallBack.onCancel()
            ref.element?.dismiss()
        }
        okView?.singleClick {
            confirmed.element = true
            popuCallBack.onConfirm()
            ref.element?.dismiss()
        }
        // Width and height match the parent. The last argument makes the window focusable.
        val popup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // Stored before the listener is set, so every button handler and the listener below read
        // the same window.
        ref.element = popup
        popup.setBackgroundDrawable(null)
        // As in the dialog version, reports onCancel only if no button already reported.
        ref.element!!.setOnDismissListener {
            onPopupDismiss(
                confirmed,
                cancelled,
                popuCallBack
            )
        }

        girl?.let { loadAvatar(context, it, popupData) }

        tip?.text = popupData?.tip
        nickName?.text = popupData?.nickname
        if ("female" == popupData?.gender) {
            age?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.drawable_female,
                0,
                0,
                0
            )
        } else {
            age?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.drawable_male,
                0,
                0,
                0
            )
        }
        age?.text = "" + popupData?.age
        country?.text = popupData?.country
        price?.text = "" + (popupData?.price ?: CommonConfig.config.getDefaultCoinsPerMin()) + AppManager.instance.appContext.resources.getString(
            com.example.config.R.string.coins_min_label
        )

        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true

        // Keeps the window focusable, as already requested in its constructor, so key events reach
        // the content view. Outside touches are not made outside-touchable.
        ref.element!!.setFocusable(true)
        ref.element!!.isOutsideTouchable = false

        return ref.element!!
    }

    /**
     * Builds a hint popup for a free call: close and ok buttons only, back key consumed, and the
     * price shown as "Free". The tip quotes the per-minute cost that applies after the free call.
     * Returned unshown.
     */
    fun createMatchFreeHintPopup(
        context: Context,
        popupData: PopupData?,
        popuCallBack: PopupCallback
    ): PopupWindow {

        val ref = ObjectRef<PopupWindow?>()

        val confirmed = BooleanRef()
        val cancelled = BooleanRef()
        val contentView = LayoutInflater.from(context).inflate(R.layout.match_free_hint_pop, null)

        // Back is consumed here as in the other match popups, so only the two buttons or an
        // outside dismiss() close it.
        contentView.setOnKeyListener { view, keyCode, event ->
            onBackKeyFreeHint(view, keyCode, event)
        }

        val okView = contentView.findViewById<TextView?>(R.id.ok)
        val close = contentView.findViewById<View?>(R.id.close)
        val tip = contentView.findViewById<TextView?>(R.id.tip)
        val nickName = contentView.findViewById<TextView?>(R.id.nick_name)
        val age = contentView.findViewById<TextView?>(R.id.age)
        val country = contentView.findViewById<TextView?>(R.id.country)
        val price = contentView.findViewById<TextView?>(R.id.price)
        val girl = contentView.findViewById<ImageView?>(R.id.free_popup_icon)

        close?.let { view ->
            view.singleClick {
                cancelled.element = true
                popuCallBack.onCancel()
                ref.element?.dismiss()
            }
        }
        okView?.singleClick {
            confirmed.element = true
            popuCallBack.onConfirm()
            ref.element?.dismiss()
        }

        val popup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        ref.element = popup
        popup.setBackgroundDrawable(null)
        // The same once-only cancel reporting as the other match popups, through
        // onFreeHintPopupDismiss.
        ref.element!!.setOnDismissListener {
            onFreeHintPopupDismiss(
                confirmed,
                cancelled,
                popuCallBack
            )
        }

        girl?.let { loadAvatar(context, it, popupData) }
        // Falls back to the configured default when the price is null, zero or negative. For
        // example, price 0 or -5 uses the default, while price 30 stays 30.
        val coins = popupData?.price?.let { if (it > 0) it else CommonConfig.config.getDefaultCoinsPerMin() } ?: CommonConfig.config.getDefaultCoinsPerMin()

        tip?.text = "Congratulations! This is a Free chance to call with girl. After that, it will cost $coins coins/minutes."
        nickName?.text = popupData?.nickname
        if ("female" == popupData?.gender) {
            age?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.drawable_female,
                0,
                0,
                0
            )
        } else {
            age?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.drawable_male,
                0,
                0,
                0
            )
        }
        age?.text = "" + popupData?.age
        country?.text = popupData?.country
        // The price field is fixed to "Free"; the real per-minute cost appears only in the tip.
        price?.text = "Free"

        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true

        ref.element!!.setFocusable(true)
        ref.element!!.isOutsideTouchable = false

        return ref.element!!
    }

    /**
     * Builds a centered QMUI popup with close and go buttons. Close only dismisses, and go runs
     * goAction and then dismisses. show() attaches closeAction to every dismissal, so after go
     * both actions run, goAction first.
     */
    fun showGirlStartPopup(
        context: Context, closeAction: () -> Unit,
        goAction: () -> Unit
    ): QMUIPopup {

        val ref = ObjectRef<QMUIPopup?>()
        val inflate = LayoutInflater.from(context).inflate(R.layout.girl_start_pop, null)

        // Close does not call closeAction itself; the dismiss handler from show() runs it.
        val cancel = inflate.findViewById<ImageView>(R.id.close_iv)

        val go = inflate.findViewById<TextView>(R.id.go_tv)

        cancel?.singleClick {
            ref.element?.dismiss()
        }

        go?.singleClick {
            goAction.invoke()
            ref.element?.dismiss()
        }

        // The popup is stored before returning so the button handlers and the dismiss handler can
        // reach it. It is not displayed here.
        ref.element = show(context, inflate, closeAction, ref)

        return ref.element!!
    }

    // Centered, dimmed popup that runs the close action when it is dismissed
    private fun show(
        context: Context,
        inflate: View?,
        closeAction: () -> Unit,
        ref: ObjectRef<QMUIPopup?>
    ) = QMUIPopups.popup(context, -2, -2).preferredDirection(QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN).view(inflate)
        .dismissIfOutsideTouch(true).dimAmount(0.6f).shadow(false).animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
        .onDismiss {
            // Each dismissal runs closeAction and then calls dismiss() again on the same popup
            // through the ref.
            closeAndDismissPopup(closeAction, ref)
        }

    /**
     * Same shell as the start popup, but go first opens the configured manager download link. A
     * third message opens a chat with the official account.
     */
    fun showGirlEnterEndPopup(
        context: Context, closeAction: () -> Unit,
        goAction: () -> Unit
    ): QMUIPopup {

        val ref = ObjectRef<QMUIPopup?>()
        val inflate = LayoutInflater.from(context).inflate(R.layout.girl_enter_end_pop, null)

        val cancel = inflate.findViewById<ImageView>(R.id.close_iv)

        val go = inflate.findViewById<TextView>(R.id.go_tv)

        val msg3 = inflate.findViewById<TextView>(R.id.msg_tv3)

        cancel?.singleClick {
            ref.element?.dismiss()
        }

        go?.singleClick {
            // Nothing is opened when the config has no download url. A non-Activity context falls
            // back to the current activity; if there is none, the url is skipped but goAction
            // still runs.
            CommonConfig.config.configData?.managerDownloadUrl?.let {
                if (context is Activity) {
                    SystemUtil.tryOpenUrl(context, it)
                } else {
                    AppManager.instance.currentActivity?.let { activity ->
                        SystemUtil.tryOpenUrl(activity, it)
                    }
                }
            }
            goAction.invoke()
            ref.element?.dismiss()
        }

        msg3?.singleClick {
            // The analytics caches are filled from the session before the chat screen opens. The
            // udid feeds the tertiary and secondary pages, and the country feeds the primary page.
            SensorsLogTracker.setUdidCache(UserSession.udid)
            SensorsLogTracker.setCountryCache(UserSession.country)
            SensorsLogTracker.setTertiaryPage(UserSession.udid)
            SensorsLogTracker.setSecondaryPage(UserSession.udid)
            SensorsLogTracker.setPrimaryPage(UserSession.country)
            val intent = Intent(context, ChatDetailActivity::class.java)
            val bundle = Bundle()
            // Chat parameters are the system user id and the official account's nickname, avatar
            // (empty string when missing) and locale, plus fixed type and system-message strings.
            bundle.putString(
                ChatDetailActivity.param1Key,
                CommonConfig.config.systemUserId
            )
            bundle.putString(
                ChatDetailActivity.param2Key,
                CommonConfig.config.configData?.officialAccount?.nickname
            )
            bundle.putString(
                ChatDetailActivity.param3Key,
                CommonConfig.config.configData?.officialAccount?.avatar ?: ""
            )
            bundle.putString(
                ChatDetailActivity.localeKey,
                CommonConfig.config.configData?.officialAccount?.locale
            )
            bundle.putString(ChatDetailActivity.typeKey, "real")
            bundle.putString(ChatDetailActivity.sysMsgKey, "how to withdraw")
            intent.putExtras(bundle)
            context.startActivity(intent)
            // Dismissing after startActivity also triggers closeAction through the shared dismiss
            // handler.
            ref.element?.dismiss()
        }

        ref.element = show(context, inflate, closeAction, ref)

        return ref.element!!
    }

    /**
     * Builds an unshown CommonDialog that shows a game result and its gift cost. The title,
     * description, cancel text and first message replace the layout's text only when they are
     * non-null.
     */
    fun showGameResultPopup(
        context: Context,
        gameSuccess: GameOptionEntity?,
        closeAction: () -> Unit,
        goAction: () -> Unit,
        cancelText: String? = null,
        msg1Text: String? = null
    ): CommonDialog {
        val ref = ObjectRef<CommonDialog?>()

        val inflate = LayoutInflater.from(context).inflate(R.layout.game_result_pop, null)

        val cancel = inflate.findViewById<TextView?>(R.id.cancel)
        val okView = inflate.findViewById<View>(R.id.ok)
        val resultNameTv = inflate.findViewById<TextView>(R.id.result_name_tv)
        val numTv = inflate.findViewById<TextView>(R.id.num_tv)
        val giftIv = inflate.findViewById<ImageView>(R.id.gift_iv)
        val payTv = inflate.findViewById<TextView>(R.id.pay_tv)
        val msg2 = inflate.findViewById<TextView>(R.id.msg_tv2)
        val msg1 = inflate.findViewById<TextView>(R.id.msg_tv1)
        gameSuccess?.getTitle()?.let {
            resultNameTv?.text = it
        }
        gameSuccess?.desc?.let {
            msg2?.text = it
        }
        cancelText?.let {
            cancel?.text = it
        }
        msg1Text?.let {
            msg1?.text = it
        }

        // Matches the result's gift id against the configured gift list. With no match, both price
        // fields read "Free" and the gift image is hidden but keeps its space.
        val gift = CommonConfig.config.giftList()?.firstOrNull { it.id == gameSuccess?.giftId?.toLong() }
        if (gift == null) {
            payTv?.text = "Free"
            numTv?.text = "Free"
            giftIv?.visibility = View.INVISIBLE
        } else {
            gameSuccess?.getNum()?.let {
                // For example, a count of 3 shows "3 x".
                numTv?.text = "$it" + " x"
            }
            giftIv?.visibility = View.VISIBLE
            gameSuccess?.giftId?.let {id->
                giftIv?.let { gifIV ->
                    val findGiftById = GiftRepository.findGiftById(id.toLong())
                    GlideUtil.getRequestManager(AppManager.instance.appContext)
                        .load(CacheKeyGlideUrl(findGiftById?.imageUrl))
                        .error(GiftRepository.getGiftDrawableIdById(id.toLong()))
                        .into(gifIV)
                }
            }
            // Cost is the gift's coin price times the count, so coins 10 and count 3 give "Pay
            // 30". A null or negative count shows just "Pay".
            try {
                val num = gameSuccess?.getNum()
                if (num != null) {
                    if (num >= 0) {
                        val coins = gift.coins * num
                        payTv?.text = "Pay $coins"
                    } else {
                        payTv?.text = "Pay"
                    }
                } else {
                    payTv?.text = "Pay"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Cancel runs closeAction and then closes the dialog.
        cancel?.singleClick {
            closeAction.invoke()
            ref.element?.close()
        }

        // Ok only runs goAction and leaves the dialog open; closing it is left to goAction or the
        // caller.
        okView?.singleClick {
            goAction.invoke()
        }

        // The dialog is built but not shown here. Its width and height fill the parent.
        val dialog = CommonDialog(context)
        ref.element = dialog
        dialog.setContentView(inflate)
        dialog.isFocusable = true
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setBackgroundDrawable(null)

        return dialog
    }

    /**
     * Builds a full-size QMUI action sheet whose visible rows depend on type. Each action
     * dismisses before running its callback, and cancel only dismisses.
     */
    fun showSquarePopup(
        context: Context, type: String, replyAction: () -> Unit,
        deleteAction: () -> Unit,
        reportAction: () -> Unit
    ): QMUIPopup {
        val ref = ObjectRef<QMUIPopup?>()

        val inflate = LayoutInflater.from(context).inflate(R.layout.popu_square_layout, null)

        val reply = inflate.findViewById<ConstraintLayout>(R.id.pop_reply)
        val delete = inflate.findViewById<ConstraintLayout>(R.id.pop_delete)
        val report = inflate.findViewById<ConstraintLayout>(R.id.pop_report)
        val cancel = inflate.findViewById<ConstraintLayout?>(R.id.pop_cancel)


        // delete shows only the delete row, report shows only report, deleteOrReply hides report,
        // and reportOrReply hides delete. Any other type leaves reply, delete and report all
        // visible; cancel is never hidden.
        if (type == ReportKeys.delete) {
            reply.visibility = View.GONE
            report.visibility = View.GONE
        } else if (type == ReportKeys.report) {
            reply.visibility = View.GONE
            delete.visibility = View.GONE
        } else if (type == ReportKeys.deleteOrReply) {
            report.visibility = View.GONE
        } else if (type == ReportKeys.reportOrReply) {
            delete.visibility = View.GONE
        }

        // Dismissing first means the popup is already closing when the reply callback starts.
        reply?.singleClick {
            ref.element?.dismiss()
            replyAction.invoke()
        }

        delete?.singleClick {
            ref.element?.dismiss()
            deleteAction.invoke()
        }

        report?.singleClick {
            ref.element?.dismiss()
            reportAction.invoke()
        }

        cancel?.singleClick {
            ref.element?.dismiss()
        }


        // The -1 sizes equal MATCH_PARENT. Outside touches dismiss the popup, and dismissal runs
        // onSquarePopupClosed.
        ref.element = QMUIPopups.popup(context, -1, -1).preferredDirection(QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN).view(inflate)
            .dismissIfOutsideTouch(true).dimAmount(0.6f).shadow(false).animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .onDismiss {
                onSquarePopupClosed()
            }


        return ref.element!!
    }

    /**
     * Has an empty body, so dismissing the square popup does nothing further.
     */
    private fun onSquarePopupClosed() {}
    /**
     * Runs the caller's close action first, then dismisses the popup held in the ref if it is set.
     */
    private fun closeAndDismissPopup(
        closeAction: () -> Unit,
        popupRef: ObjectRef<QMUIPopup?>
    ) {
        closeAction.invoke()
        popupRef.element?.dismiss()
    }

    /**
     * Turns a dismissal with neither flag set, such as one caused outside the buttons, into
     * onCancel. It then clears both flags so a later showing of the same dialog starts fresh. For
     * example, ok sets confirmed, so no onCancel follows the onConfirm.
     */
    private fun onDialogDismiss(
        confirmed: BooleanRef,
        cancelled: BooleanRef,
        popuCallBack: PopupCallback,
        dialog: DialogInterface?
    ) {
        if (!confirmed.element && !cancelled.element) {
            popuCallBack.onCancel()
        }
        confirmed.element = false
        cancelled.element = false
    }

    private fun onRecommendError(ts: Throwable?) {}
    private fun onRecommendComplete() {}
    /**
     * Registers the request with the caller's composite so the caller can cancel it. With a null
     * composite, the request is not tracked.
     */
    private fun addDisposable(
        disposable: CompositeDisposable?,
        it: Disposable
    ) {
        disposable?.add(it)
    }

    /**
     * Shows a two-column list of recommended girls over the current activity after a rating. Item
     * taps dismiss and forward the chosen girl, and the switch button fetches a new list. Returns
     * the shown popup, or null when nothing could be shown.
     */
    fun showRecommendPopup(
        uid: String,
        stars: Float,
        itemList: List<Girl>?,
        disposable: CompositeDisposable?,
        onItemClick: (Girl) -> Unit,
        onItemMessageClick: (Girl) -> Unit
    ): EasyPopup? {
        val ref = ObjectRef<EasyPopup?>()
        val context: Activity? = AppManager.instance.currentActivity

        // Returns null without building anything when there is no usable current activity or the
        // list is null or empty.
        if (context == null || context.isFinishing || context.isDestroyed) {
            return null
        }
        if (itemList.isNullOrEmpty()) {
            return null
        }
        // Width is the screen width minus dp2px of 0, which is the full screen width.
        ref.element = EasyPopup.create().setContentView(
            context,
            R.layout.recommend_after_rate_pop,
            CommonConfig.config.screenWidth - AutoSizeUtils.dp2px(
                AppManager.instance.appContext, 0f
            ),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
            .setFocusAndOutsideEnable(false).setOnDismissListener {
                onRecommendPopupClosed()
            }.apply()
        // Views are found through the built popup. Each lookup is cast to a nullable type, so a
        // missing view is skipped rather than failing.
        val tvCaption =
            ref.element?.findViewById(R.id.title_tv) as TextView?
        val recommend_list_rv =
            ref.element?.findViewById(R.id.recommend_list_rv) as RecyclerView?
        val switch_button =
            ref.element?.findViewById(R.id.switch_button) as RelativeLayout?
        switch_button?.visibility = View.VISIBLE
        (ref.element?.findViewById(R.id.close_iv) as View?)?.let { view ->
            view.singleClick {
                try {
                    // Errors from dismiss are printed instead of propagating from the click
                    // handler.
                    ref.element!!.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Registered after the builder's own listener. Both listeners have empty bodies.
        ref.element?.setOnDismissListener { onRecommendPopupDismissed() }
        // For example, 4.0 and 5.0 get the high-rating caption, and 3.9 gets the low one.
        if (stars >= 4) {
            tvCaption?.text = context.getString(R.string.tip_recommend_rating_high)
        } else {
            tvCaption?.text = context.getString(R.string.tip_recommend_rating_low)
        }

        val layoutManager = GridLayoutManager(context, 2)
        recommend_list_rv?.layoutManager = layoutManager
        recommend_list_rv?.adapter = GirlAdapter(
            itemList,
            object : ItemClickListener {
                // A failed dismiss is only printed, so the caller's callback still runs.
                override fun onMessageClick(position: Int, girl: Girl) {
                    try {
                        ref.element!!.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    onItemMessageClick.invoke(girl)
                }

                override fun onCallClick(position: Int, girl: Girl) {
                    try {
                        ref.element!!.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    onItemClick.invoke(girl)
                }
            },
            false,
            BusyRateKeys.instance.rate
        )

        switch_button?.singleClick {
            // stars.toInt() truncates, so 4.8 sends 4. A non-empty result replaces the grid's
            // items, and a null or empty one closes the popup. The subscription is handed to
            // addDisposable when it starts.
            ApiManager.api.getRecommendGirlAfterRating(uid, stars.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { t: GirlList? ->
                    if (!t?.itemList.isNullOrEmpty()) {
                        val adapter = recommend_list_rv?.adapter as? GirlAdapter
                        adapter?.updateGirls(t?.itemList)
                    } else {
                        try {
                            ref.element?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, Consumer { ts: Throwable? ->
                    onRecommendError(ts)
                }, Action {
                    onRecommendComplete()
                }, Consumer { disposable1: Disposable ->
                    addDisposable(disposable, disposable1)
                })
        }

        try {
            // Shown centered over the activity's decor view. If showing throws, the error is
            // printed and the popup is still returned.
            val decorView = context.window.decorView
            ref.element?.showAtLocation(decorView, Gravity.CENTER, 0, 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return ref.element
    }

    /**
     * Builds a moderation popup for a live stream: exit and continue buttons, a force-end
     * checkbox, and fields for coins and block minutes. Returned unshown, and it cannot be
     * dismissed by an outside touch.
     */
    fun showStopLivePopup(
        context: Context,
        tipText: String,
        exitAction: () -> Unit,
        continueAction: () -> Unit,
        onDismiss: (() -> Unit)? = null,
        girlUdid: String
    ): QMUIPopup {

        val ref = ObjectRef<QMUIPopup?>()
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.popup_stop_live_layout, null)

        val exit = inflate.findViewById<TextView?>(R.id.exit)
        val okView = inflate.findViewById<TextView?>(R.id.ok)
        val forceEndCb = inflate.findViewById<CheckBox?>(R.id.force_end_cb)
        val detectCoinsEt = inflate.findViewById<EditText?>(R.id.detect_coins_et)
        val blockMinutesEt = inflate.findViewById<EditText?>(R.id.block_minutes_et)
        // The tip text is set right after inflation; the layout must provide the tip view for it
        // to appear.
        inflate.findViewById<TextView?>(R.id.tip)?.text = tipText

        exit?.singleClick {
            exitAction.invoke()
            ref.element?.dismiss()
        }

        // continueAction runs and the popup is dismissed before the inputs are read. The inflated
        // views can still be read afterwards.
        okView?.singleClick {
            continueAction.invoke()
            ref.element?.dismiss()

            // A missing checkbox counts as force end.
            val isForceEnd = forceEndCb?.isChecked ?: true
            // Empty text gives 0 and "15" gives 15. Text that does not parse as an int, such as
            // "abc" or a number beyond Int range, is caught and gives 0.
            val coins = try {
                detectCoinsEt?.text?.let {
                    if (it.isNotEmpty()) Integer.parseInt(it.toString()) else 0
                } ?: 0
            } catch (e: Exception) { 0 }
            val minutes = try {
                blockMinutesEt?.text?.let {
                    if (it.isNotEmpty()) Integer.parseInt(it.toString()) else 0
                } ?: 0
            } catch (e: Exception) { 0 }

            // The request is fire-and-forget. Success is ignored and an error is shown as a toast,
            // since the popup is already dismissed.
            ApiManager.api.operate(
                girlUdid,
                "Please pay attention to your live broadcast behavior (pornography, negative live broadcast, empty screen, etc. are not allowed), otherwise your account will be banned!",
                isForceEnd,
                coins,
                minutes
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    { e -> ToastUtil.instance.show2(e.message ?: "Operation failed") }
                )
        }

        // Outside touches do not dismiss this popup. Every dismissal runs the optional onDismiss
        // through exitAndDismiss.
        ref.element = QMUIPopups.popup(context, -1, -1).preferredDirection(QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN).view(inflate)
            .dismissIfOutsideTouch(false).dimAmount(0.6f).shadow(false).animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .onDismiss {
                exitAndDismiss(onDismiss, ref)
            }

        return ref.element!!
    }

    /**
     * Runs the optional callback, if any, and then dismisses the held popup.
     */
    private fun exitAndDismiss(
        exitDecreasePopup: (() -> Unit)?,
        ref: ObjectRef<QMUIPopup?>
    ) {
        exitDecreasePopup?.invoke()
        ref.element?.dismiss()
    }

    /**
     * Builds a centered exit confirmation with a tip, an optional title and two buttons. Each
     * button runs its action and then dismisses. Returned unshown.
     */
    fun showExitPopup(
        context: Context,
        tipText: String,
        exitAction: () -> Unit,
        continueAction: () -> Unit,
        isTitleNeedVisible: Boolean,
        isOkViewNeedVisible: Boolean
    ): QMUIPopup {

        val ref = ObjectRef<QMUIPopup?>()
        val inflate = LayoutInflater.from(context).inflate(R.layout.exit_layout, null)

        val exit = inflate.findViewById<TextView>(R.id.exit)

        val okView = inflate.findViewById<TextView>(R.id.ok)

        var lp: ConstraintLayout.LayoutParams? = null
        // When isOkViewNeedVisible is false, the ok button stays and the exit button and line2
        // divider are hidden instead.
        if (!isOkViewNeedVisible) {
            okView?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    lp = it
                }
            }
            // Clearing startToEnd and setting startToStart to the parent detaches ok's start edge
            // from any sibling and attaches it to the parent. This is done before the view is laid
            // out in the popup.
            lp?.startToEnd = ConstraintLayout.LayoutParams.UNSET
            lp?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            val viewById: View? = inflate.findViewById(R.id.line2)
            viewById?.visibility = View.GONE
            inflate.findViewById<TextView>(R.id.exit)?.visibility = View.GONE
        }
        exit?.singleClick {
            exitAction.invoke()
            ref.element?.dismiss()
        }

        okView?.singleClick {
            continueAction.invoke()
            ref.element?.dismiss()
        }

        // The -2 sizes equal WRAP_CONTENT. Outside touches dismiss the popup, and dismissal calls
        // closePopup.
        ref.element = QMUIPopups.popup(context, -2, -2).preferredDirection(QMUINormalPopup.DIRECTION_CENTER_IN_SCREEN).view(inflate)
            .dismissIfOutsideTouch(true).dimAmount(0.6f).shadow(false).animStyle(QMUINormalPopup.ANIM_GROW_FROM_CENTER)
            .onDismiss {
                closePopup(ref)
            }

        // The title and tip are set after the popup is built. The popup holds this same inflated
        // view, so the changes still appear.
        val viewTitle = inflate.findViewById<TextView>(R.id.title_tv)
        if (isTitleNeedVisible) {
            viewTitle?.visibility = View.VISIBLE
        } else {
            viewTitle?.visibility = View.GONE
        }
        val tip = inflate.findViewById<TextView>(R.id.tip)
        tip?.text = tipText

        return ref.element!!
    }

    /**
     * Dismisses the popup held in the ref if it is set; it has no other effect.
     */
    private fun closePopup(exitDecreasePopup: ObjectRef<QMUIPopup?>) {
        exitDecreasePopup.element?.dismiss()
    }

    /**
     * Same rule as onDialogDismiss for the PopupWindow confirmation: onCancel only when no button
     * reported, then both flags are cleared.
     */
    private fun onPopupDismiss(
        confirmed: BooleanRef,
        cancelled: BooleanRef,
        popuCallBack: PopupCallback
    ) {
        if (!confirmed.element && !cancelled.element) {
            popuCallBack.onCancel()
        }
        confirmed.element = false
        cancelled.element = false
    }

    /**
     * Same rule for the free-hint popup. Its only buttons are close and ok, so an outside
     * dismissal reports onCancel here.
     */
    private fun onFreeHintPopupDismiss(
        confirmed: BooleanRef,
        cancelled: BooleanRef,
        popuCallBack: PopupCallback
    ) {
        if (!confirmed.element && !cancelled.element) {
            popuCallBack.onCancel()
        }
        confirmed.element = false
        cancelled.element = false
    }

    private fun onRecommendPopupDismissed() {
    }

    private fun onRecommendPopupClosed() {
    }

    /**
     * Used by the dialog confirmation. Consumes only the back key and logs it; every other key
     * returns false and passes on.
     */
    private fun onBackKeyPopupHint(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.logInfo("PopuWindows", "KeyEvent.KEYCODE_BACK")
            return true // If you return true, it means you have processed the event, and false means you have not processed it
        }
        return false
    }

    /**
     * Used by the PopupWindow confirmation, with behavior identical to onBackKeyPopupHint.
     */
    private fun onBackKeyPopup(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.logInfo("PopuWindows", "KeyEvent.KEYCODE_BACK")
            return true // If you return true, it means you have processed the event, and false means you have not processed it
        }
        return false
    }

    /**
     * Used by the free-hint popup, with behavior identical to the other two back-key handlers.
     */
    private fun onBackKeyFreeHint(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.logInfo("PopuWindows", "KeyEvent.KEYCODE_BACK")
            return true // If you return true, it means you have processed the event, and false means you have not processed it
        }
        return false
    }

}
