/*
 * Binds SignItem objects into the reused item views of a BaseQuickAdapter list. For each row,
 * convert picks a cell layout from the adapter position, a background and text colours from the
 * item's sign status, and an icon and count text from its reward type. All view state lives in the
 * reused holder, so most binds rewrite every property another bind may have changed. tv_rewards is
 * first made visible, and then only the branches with nothing to show hide it again. The three
 * status branches repeat the same reward cases: the first two use the drawables ending in _ok,
 * apart from freeCalls, and differ only in background and colours, while the last uses plain
 * drawables and alone can show text_ll or the discount label.
 */
package signin

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.constants.RewardType

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.R
import com.example.config.config.IEnum.SignStatus
import com.example.config.model.SignItem


/**
 * Keeps no state of its own: the layout id and the initial list go straight to BaseQuickAdapter,
 * and every row is drawn again in convert from its SignItem alone.
 */
class SignInAdapter(layoutResId: Int, data: MutableList<SignItem>?) :
    BaseQuickAdapter<SignItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs for each bound row with a holder that may have shown another item before. The order
     * matters: position layout first, then the tv_rewards reset and day label, then status
     * colours, then reward content, so that a reward branch can still hide tv_rewards after the
     * reset.
     */
    override fun convert(helper: BaseViewHolder, item: SignItem) {
        // The seventh cell (adapter position 6) gets its own layout. The day label moves to the
        // start, image_cl is hidden but still takes space, and dialog_image1 is shown. Every other
        // position puts these three views back to the layout's defaults, as a reused holder may
        // have been the seventh cell.
        if (helper.adapterPosition == 6) {
            helper.getView<TextView>(R.id.tv_day).gravity=Gravity.START
            helper.getView<ConstraintLayout>(R.id.image_cl).visibility=View.INVISIBLE
            helper.getView<ImageView>(R.id.dialog_image1).visibility=View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.tv_day).gravity=Gravity.CENTER
            helper.getView<ConstraintLayout>(R.id.image_cl).visibility=View.VISIBLE
            helper.getView<ImageView>(R.id.dialog_image1).visibility=View.GONE
        }
        // Needed because the discount and freeCalls branches may set tv_rewards to INVISIBLE.
        // Without this line, a holder that once showed an empty reward would stay blank for the
        // next item, since most reward branches never set it visible themselves.
        helper.getView<TextView>(R.id.tv_rewards).visibility = View.VISIBLE
        // The index is printed as it is with the suffix added, so an index of 3 gives "3Day"; it
        // is not taken from the adapter position.
        helper.getView<TextView>(R.id.tv_day).text = "${item.index}Day"
        // Status is tested in order, CHECKED first and then CHECKING. Any other value, including
        // one that matches no SignStatus entry, takes the default look in the else branch.
        when {
            // Each status branch sets the background and both text colours, so nothing from a
            // previous state stays on a reused holder. parseColor reads each eight-digit string as
            // alpha followed by RGB.
            item.status == SignStatus.CHECKED.status -> {
                //天数背景
                helper.getView<View>(R.id.sign_in_cl).setBackgroundResource(R.drawable.grey_cor_bg_ececec)
                //天数字体颜色
                helper.getView<TextView>(R.id.tv_day).setTextColor(Color.parseColor("#FFFF4444"))
                //奖励字体颜色
                helper.getView<TextView>(R.id.tv_rewards).setTextColor(Color.parseColor("#FF999999"))
                //判断奖励的类型
                item.reward.apply {
                    // rewardType is read from item.reward through apply. A value that matches none
                    // of the cases leaves the icon, the tv_rewards text, text_ll and the discount
                    // label as the holder last had them.
                    when (rewardType) {
                        RewardType.coins -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_coins_ok)
                            // The coin count gets an x prefix, so 50 coins gives "x50".
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.rewardCoins}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.vip -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_vip_ok)
                            // VIP days get both a prefix and a suffix: 7 gives "x7day".
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.rewardVipDays}day"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.coupon -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_coupon_ok)
                            // The coupon limit is read through a safe call, so a missing
                            // configDetail does not throw in this case.
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.backpackCard.configDetail?.limit}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.extraCoins -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_extra_coins_ok)
                            // configDetail must be present for extraCoins. If it is null, the !!
                            // throws a NullPointerException and the bind stops partway.
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.backpackCard.configDetail!!.extraCoins}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.extraVip -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_extravip_ok)
                            // Has the same precondition as extraCoins; an extraDays of 3 gives
                            // "x3day".
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.backpackCard.configDetail!!.extraDays}day"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.discount -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_discount_ok)
                            // The range is inclusive at both ends. A discount of 1 or 99 shows a
                            // count, while 0, 100 or a negative value leaves tv_rewards INVISIBLE.
                            // VISIBLE is set again here even though the reset before the status
                            // branches already did so.
                            if (item.reward.backpackCard.configDetail!!.discount in 1..99) {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.VISIBLE
                                helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.backpackCard.configDetail!!.discount}"
                            } else {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.INVISIBLE
                            }
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                            // The label text is filled from backpack_dialog_tv5 with the discount
                            // passed as a string argument, but in this state the view stays GONE.
                            helper.getView<TextView>(R.id.discount).text =
                                AppManager.instance.appContext.resources.getString(
                                    R.string.backpack_dialog_tv5,
                                    "${item.reward.backpackCard.configDetail!!.discount}"
                                )
                        }
                        RewardType.freeCalls -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_freecalls)
                            // Only a positive num is shown. Zero or less hides tv_rewards, and it
                            // stays INVISIBLE until the next bind resets it.
                            if (item.reward.num > 0) {
                                helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.num}"
                            } else {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.INVISIBLE
                            }
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                    }
                }
            }
            // CHECKING changes only the background drawable and turns both labels white. The
            // reward cases below match the CHECKED ones case for case, with the same _ok icons and
            // the same count text.
            item.status == SignStatus.CHECKING.status -> {
                helper.getView<View>(R.id.sign_in_cl).setBackgroundResource(R.drawable.grey_cor_bg_ff9b65)
                helper.getView<TextView>(R.id.tv_day).setTextColor(Color.parseColor("#FFFFFFFF"))
                helper.getView<TextView>(R.id.tv_rewards).setTextColor(Color.parseColor("#FFFFFFFF"))
                item.reward. apply {
                    when (rewardType) {
                        RewardType.coins -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_coins_ok)
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.rewardCoins}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.vip -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_vip_ok)
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.rewardVipDays}day"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.coupon -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_coupon_ok)
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.backpackCard.configDetail?.limit}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.extraCoins -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_extra_coins_ok)
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.backpackCard.configDetail!!.extraCoins}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.extraVip -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_extravip_ok)
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.backpackCard.configDetail!!.extraDays}day"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.discount -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_discount_ok)
                            // Follows the same inclusive 1..99 rule as under CHECKED, so a
                            // discount of 100 hides the count.
                            if (item.reward.backpackCard.configDetail!!.discount in 1..99) {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.VISIBLE
                                helper.getView<TextView>(R.id.tv_rewards).text =
                                    "x${item.reward.backpackCard.configDetail!!.discount}"
                            } else {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.INVISIBLE
                            }
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).text =
                                AppManager.instance.appContext.resources.getString(
                                    R.string.backpack_dialog_tv5,
                                    "${item.reward.backpackCard.configDetail!!.discount}"
                                )
                        }
                        RewardType.freeCalls -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_freecalls)
                            // Follows the same positive-only rule as under CHECKED, so a num of 0
                            // leaves the cell without a count.
                            if (item.reward.num > 0) {
                                helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.num}"
                            } else {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.INVISIBLE
                            }
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                    }
                }
            }
            else -> {
                // The default look for every status other than CHECKED and CHECKING. It uses the
                // plain icons without the _ok suffix, and it is the only branch where text_ll or
                // the discount label can become visible.
                helper.getView<View>(R.id.sign_in_cl).setBackgroundResource(R.drawable.signin_item_ok_bg)
                helper.getView<TextView>(R.id.tv_day).setTextColor(Color.parseColor("#FF444444"))
                helper.getView<TextView>(R.id.tv_rewards).setTextColor(Color.parseColor("#FF914EFF"))
                item.reward.apply {
                    when (rewardType) {
                        RewardType.coins -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_coins)
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.rewardCoins}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.vip -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_vip)
                            helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.rewardVipDays}day"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.coupon -> {
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_coupon)
                            // Coupon is the only case that shows text_ll. text2 gets the bare
                            // limit and tv_rewards gets the prefixed one, so a limit of 5 shows
                            // "x5" and "5". Every other case hides text_ll, which undoes this when
                            // the holder is reused.
                            helper.getView<TextView>(R.id.tv_rewards).text =
                                "x${item.reward.backpackCard.configDetail?.limit}"
                            helper.getView<TextView>(R.id.text2).text =
                                "${item.reward.backpackCard.configDetail?.limit}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.extraCoins -> {
                            // Uses the plain icon in this state, and configDetail must again be
                            // non-null or the bind throws.
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_extra_coins)
                            helper.getView<TextView>(R.id.tv_rewards).text =
                                "x${item.reward.backpackCard.configDetail!!.extraCoins}"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        RewardType.extraVip -> {
                            // Has the same non-null precondition as extraCoins. The result uses
                            // the day suffix, so 3 gives "x3day".
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_extravip)
                            helper.getView<TextView>(R.id.tv_rewards).text =
                                "x${item.reward.backpackCard.configDetail!!.extraDays}day"
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                        // In the default look, a discount from 1 to 99 writes the count to
                        // tv_rewards and shows the formatted discount label. For example, 80 gives
                        // "x80" and backpack_dialog_tv5 formatted with "80". Outside that range
                        // the label is hidden and tv_rewards becomes INVISIBLE.
                        RewardType.discount -> {
                            // Plain discount icon for this state.
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_discount)
                            // text_ll is hidden before the range check because a coupon bind may
                            // have shown it on this holder.
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            // Unlike the other two states, the in-range path does not set
                            // tv_rewards to VISIBLE here. It relies on the reset made before the
                            // status branches.
                            if (item.reward.backpackCard.configDetail!!.discount in 1..99) {
                                helper.getView<TextView>(R.id.tv_rewards).text =
                                    "x${item.reward.backpackCard.configDetail!!.discount}"
                                helper.getView<TextView>(R.id.discount).visibility = View.VISIBLE
                                helper.getView<TextView>(R.id.discount).text =
                                    AppManager.instance.appContext.resources.getString(
                                        R.string.backpack_dialog_tv5,
                                        "${item.reward.backpackCard.configDetail!!.discount}"
                                    )
                            } else {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.INVISIBLE
                                // Hiding the label out of range matters because an earlier
                                // in-range discount bind may have left it VISIBLE on this holder.
                                helper.getView<TextView>(R.id.discount).visibility = View.GONE
                            }

                        }
                        RewardType.freeCalls -> {
                            // freeCalls uses the same icon in all three states, so only the
                            // background and colours set above tell those cells apart.
                            helper.getView<ImageView>(R.id.dialog_image).setImageResource(R.drawable.signin_freecalls)
                            // A num of 2 gives "x2". With zero or less, tv_rewards becomes
                            // INVISIBLE, exactly as in the other two states.
                            if (item.reward.num > 0) {
                                helper.getView<TextView>(R.id.tv_rewards).text = "x${item.reward.num}"
                            } else {
                                helper.getView<TextView>(R.id.tv_rewards).visibility = View.INVISIBLE
                            }
                            // Both optional views are hidden so that a coupon or in-range discount
                            // shown earlier on this holder does not carry over.
                            helper.getView<LinearLayout>(R.id.text_ll).visibility = View.GONE
                            helper.getView<TextView>(R.id.discount).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
