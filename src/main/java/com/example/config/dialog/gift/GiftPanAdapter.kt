/*
 * Binds gifts for the gift pan grid in one of two modes set by giftType: GiftLabels.gift shows
 * coin prices and always forwards taps, while any other value shows a free count from storeNum and
 * forwards taps only while stock remains, showing a no-stock toast otherwise. isDarkStyle picks
 * the text colors, a lucky pack gets a tappable rule hint and a VIP gift gets a badge.
 * decrementStock edits models in the shared list in place and requests a rebind so the shown count
 * drops.
 */
package com.example.config.dialog.gift

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.GiftLabels
import app.constants.LuckyKeys
import app.constants.UserTypes
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GiftRepository
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.ToastUtil
import com.example.config.luckygift.LuckyGiftRankDialog
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick

class GiftPanAdapter(private var gifts: ArrayList<GiftModel>, listener: OnGiftClickListener, giftType: String, private var isDarkStyle:Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: OnGiftClickListener? = listener
        private set
    var giftType: String = giftType
        private set

    interface OnGiftClickListener {
        fun onGiftClick(gift: GiftModel)
    }

    inner class GiftPanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These are nullable because findViewById returns null when the inflated layout lacks the
         * id, and every use goes through a safe call.
         */
        val hintIcon: ImageView? = itemView.findViewById(R.id.iv_hint)
        val vipIcon: ImageView? = itemView.findViewById(R.id.iv_vip_flag)
        val nameText: TextView = itemView.findViewById(R.id.gift_name_tv)
        val priceText: AppCompatTextView = itemView.findViewById(R.id.price)
        val imageView: ImageView = itemView.findViewById(R.id.image)
    }

    /**
     * Matches by id rather than by reference and lowers storeNum by one on every matching entry
     * that still has stock, then rebinds that row. Stock never goes below zero: for example, 1
     * becomes 0 and shows Free(0), and further calls change nothing.
     */
    fun decrementStock(gift: GiftModel) {
        gifts.forEachIndexed { index, model ->
            if (model.id == gift.id) {
                if (model.storeNum > 0) {
                    model.storeNum -= 1
                    notifyItemChanged(index)
                }
            }
        }
    }


    override fun getItemCount(): Int = gifts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GiftPanViewHolder
        val gift = gifts[position]
        GlideUtil.getRequestManager(AppManager.getAppContext())
            .load(CacheKeyGlideUrl(gift.imageUrl))
            .error(GiftRepository.getDrawableResId(gift.name))
            .into(holder.imageView)
        holder.nameText.text = gift.name
        // Views are recycled, so each styling choice sets its value in both branches; leaving one
        // out would carry a previous item's color, visibility, text size or background over.
        if(isDarkStyle) {
            holder.nameText.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            holder.nameText.setTextColor(Color.parseColor("#2C2C2C"))
        }
        if (gift.giftTypePack == UserTypes.lucky) {
            holder.hintIcon?.visibility = View.VISIBLE
            holder.hintIcon?.singleClick {
                // The lucky rule dialog opens only when a current activity exists and is neither
                // finishing nor destroyed.
                val dialogExit = LuckyGiftRankDialog.newInstance(LuckyKeys.luckyRule, null)
                val topActivity = AppManager.getCurrentAppCompatActivity()
                if (topActivity != null && !topActivity.isFinishing && !topActivity.isDestroyed) {
                    dialogExit.show(topActivity.supportFragmentManager, "LuckyRuleDialog")
                }
            }
        } else {
            holder.hintIcon?.visibility = View.GONE
        }

        if (gift.giftType == UserTypes.vip) {
            holder.vipIcon?.visibility = View.VISIBLE
        } else {
            holder.vipIcon?.visibility = View.GONE
        }

        if(giftType == GiftLabels.gift) {
            // Paid mode: for example, coins 50 shows "50 coins" at 9sp, with the background
            // cleared by resource 0.
            holder.priceText.text = "${gift.coins} coins"
            if (isDarkStyle) {
                holder.priceText.setTextColor(Color.parseColor("#717171"))
            } else {
                holder.priceText.setTextColor(Color.parseColor("#999999"))
            }
            holder.priceText.setTextSize(9F)
            holder.priceText.setBackgroundResource(0)
        } else {
            //add free num text display
            holder.priceText.text = "Free(${gift.storeNum})"
            if (isDarkStyle) {
                holder.priceText.setTextColor(Color.parseColor("#ffffffff"))
            } else {
                holder.priceText.setTextColor(Color.parseColor("#999999"))
            }
            holder.priceText.setTextSize(11F)
            holder.priceText.setBackgroundResource(R.drawable.gift_pan_free_price_bg)
        }
        // storeNum is read at tap time from the same model that decrementStock changes, so once
        // stock hits zero the toast shows instead of the callback, even before a rebind.
        holder.itemView?.singleClick {
            if (giftType == GiftLabels.gift) {
                listener?.onGiftClick(gift)
            } else {
                if (gift.storeNum > 0) {
                    listener?.onGiftClick(gift)
                } else {
                    ToastUtil.showResource(R.string.no_stock)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_chat_live2, parent, false)
        return GiftPanViewHolder(view)
    }
}
