/*
 * Shows purchasable SKUs in one of three row styles, chosen once per adapter by viewType: 1 for
 * the full coin list, 2 for coin rows in a popup and 3 for selectable popup items.
 * onCreateViewHolder inflates the layout for that style. onBindViewHolder then picks colours,
 * icons, tag text and visibility from each SkuModel's special, VIP, discount and hot/best-offer
 * fields, and sends every row's click to the single OnItemClickListener. Style 3 rows whose expiry
 * is still ahead get a CountDownTimer when attached. Each timer is kept in countDownTimers by
 * adapter position and in the text view's tag, and is cancelled when the row detaches. A finished
 * timer refreshes the whole list so the expiry checks run again against the current time.
 */
package app.pay.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.CacheKeys
import app.constants.CurrencyTypes
import app.constants.VipDurationConstants
import com.example.config.AppManager
import com.example.config.PayUtils
import com.example.config.R
import com.example.config.SpUtils
import com.example.config.TimeUtils
import com.example.config.model.SkuModel

/**
 * coinList is indexed by adapter position in bind, attach and click handling. setCoinList and
 * removeExpiredSpecial change it and then refresh every row, so positions stay in step with the
 * data.
 */
class CoinProductAdapter(
    // 1: Coin列表, 2: 弹窗Coin, 3: 弹窗item
    private var viewType: Int,
    private var coinList: ArrayList<SkuModel>,
    private var pageUrl: String,
    private var compact: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val tag = "CoinProductAdapter"

    /**
     * Only style 3 reads this, to outline the selected row in red. It starts at 0, so the first
     * row is highlighted until updateSelectedPosition is called.
     */
    private var selectedPosition = 0  //  当前选中VIP

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Maps an adapter position to the running timer of that row. A position holds at most one live
     * timer because startTimer cancels the previous one before storing a new one.
     */
    private val countDownTimers: MutableMap<Int, CountDownTimer> = mutableMapOf()

    //Coin的点击事件
    private fun onCoinClick(
        data: SkuModel,
        position: Int,
        view: View
    ) {
        // Reports the SkuModel captured at bind time together with the bound position. Nothing
        // happens when no listener has been set.
        onItemClickListener?.onItemClick(data, position)
    }

    //Vip的点击事件
    private fun onVipClick(data: SkuModel, position: Int, view: View) {
        // Used by style 2 rows, and reports the same pair as onCoinClick.
        onItemClickListener?.onItemClick(data, position)
    }

    //pop的点击事件
    private fun onPopClick(
        position: Int,
        view: View
    ) {
        // Unlike the other two handlers, this reads coinList when tapped, so it reports whatever
        // item sits at the bound position at that moment.
        onItemClickListener?.let {
            it.onItemClick(coinList[position], position)
        }
    }

    // 取消当前的定时器
    private fun cancelTimer(position: Int) {
        // Does nothing for a position with no timer, such as -1 from a holder that no longer has
        // an adapter position.
        if (countDownTimers.containsKey(position)) {
            val countDownTimer = countDownTimers[position]
            countDownTimer?.cancel()
            countDownTimers.remove(position)
        }
    }

    private fun startTimer(view: TextView?, position: Int, millis: Long) {
        // 如果已有定时器，先取消旧的
        val oldTimer = countDownTimers[position]
        // Cancelling first keeps one ticking timer per position, so a row attached again doesn't
        // get two timers writing to its text.
        oldTimer?.cancel()

        // Example: millis 90_000 gives a timer that shows about 90 s and counts down in 3 s steps,
        // then calls onFinish.
        val countDownTimer = SkuCountdownTimer(millis, view, this)
        countDownTimers[position] = countDownTimer
        countDownTimer.start()
        // The tag lets cancelTimerOfView reach the timer this view owns even after the map entry
        // for its position was replaced or removed.
        view?.tag = countDownTimer
    }

    /**
     * 取消View中的Timer
     */
    private fun cancelTimerOfView(view: TextView, position: Int) {
        // Cancels both by tag and by position, because after the list shifts these can be
        // different timers.
        val viewTimer = view.tag
        if (viewTimer is CountDownTimer) {
            viewTimer.cancel()
        }
        cancelTimer(position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is -1 when the holder is no longer tied to an item. The upper bound
        // rejects positions left over after the list shrank.
        val adapterPosition = holder.adapterPosition
        if (adapterPosition < 0 || adapterPosition >= getItemCount())
            return
        // Each cast matches the holder class that onCreateViewHolder creates for the same
        // viewType. Only style 3 does any work on attach.
        when (viewType) {
            1 -> {
                val viewHolder = holder as CoinViewHolder
            }

            3 -> {
                val viewHolder = holder as PopItemViewHolder
                // A timer starts only when expireTime is in the future and the item is either not
                // special, or special while the boolean stored under specialKey is false. Example:
                // expireTime = now + 60_000 with ifSpecial false gives a 60 s timer, while
                // ifSpecial true with the stored flag true gives none.
                if (!((coinList[adapterPosition].expireTime > System.currentTimeMillis()) && ((coinList[adapterPosition].ifSpecial && !SpUtils.instances.getBoolean(
                        CacheKeys.instance.specialKey()
                    )) || !coinList[adapterPosition].ifSpecial))
                ) {
                    return
                }

                //倒计时
                startTimer(
                    viewHolder.getTimerText(),
                    adapterPosition,
                    coinList[adapterPosition].expireTime - System.currentTimeMillis()
                )
            }

            else -> {
                val viewHolder = holder as PopCoinViewHolder
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val adapterPosition = holder.adapterPosition
        when (viewType) {
            1 -> {
                val viewHolder = holder as CoinViewHolder
            }

            3 -> {
                val viewHolder = holder as PopItemViewHolder
                // adapterPosition may be -1 here. The map lookup then finds nothing, but the
                // view's tag still reaches the timer it was showing.
                cancelTimerOfView(viewHolder.getTimerText(), adapterPosition)
            }

            else -> {
                val viewHolder = holder as PopCoinViewHolder
            }
        }
    }

    /**
     * 取消所有的Timer
     */
    fun cancelAllTimers() {
        // Stops every timer held in the map and empties it, so rows get new timers only when they
        // attach again. A timer that is left running still calls notifyDataSetChanged on this
        // adapter when it ends.
        for ((_, value) in countDownTimers) {
            value?.cancel()
        }
        countDownTimers.clear()
    }

    /**
     * 当前过期的活动特惠回收
     */
    fun removeExpiredSpecial() {
        // Matches only on ifSpecial and expireTime > 0, not on the clock, and removes just the
        // first match per call. Example: [basic, special with expireTime > 0, vip] loses index 1,
        // and vip moves to index 0.
        var result: Int = -1
        for (i in coinList.indices) {
            if ((coinList[i].expireTime > 0) && coinList[i].ifSpecial) {
                result = i
                break
            }
        }

        if (result < 0) {
            return
        }
        // Removing an item moves every later position, so the whole list is refreshed rather than
        // a single item.
        coinList.removeAt(result)
        cancelTimer(result)
        notifyDataSetChanged()
    }

    fun updateSelectedPosition(position: Int) {
        // Refreshes every row so that both the previously selected row and the newly selected row
        // redraw their backgrounds.
        selectedPosition = position
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(data: SkuModel?, position: Int)
    }

    /**
     * 设置点击监听
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    /**
     * 设置数据集合
     */
    fun setCoinList(dataList: ArrayList<SkuModel>) {
        // Keeps the caller's list object itself, so a later removeExpiredSpecial also removes the
        // item from the caller's list.
        this.coinList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = coinList.size

    //List中是全部的SKU,判断每一条SKU的类型
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            1 -> {
                val viewHolder = holder as CoinViewHolder
                val data = coinList[position]
                // Style 1 applies one look per row, checked in a fixed order: an unexpired special
                // first, then VIP, then a positive discount, then mostHot or bestOffer, and Basic
                // as the fallback.
                viewHolder.getNameText().text = data.title.toString()
                val buyText: String = PayUtils.getSkuPriceText(coinList[position])
                viewHolder.getBuyText().text = buyText
                // The tag image is hidden up front and shown again only by the VIP branch.
                viewHolder.getTagImage()?.visibility = View.GONE

                //如果是特惠的话就取特惠商品的配置
                if (data.ifSpecial && data.expireTime > System.currentTimeMillis()) {
                    viewHolder.getOffText().text = "One - Time Special"//特惠Tag文字
                    viewHolder.getOffText().setTextColor(Color.parseColor("#FF30D8A9"))//特惠Tag字色
                    viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_special_btn_bg)//特惠Buy按钮背景
                    viewHolder.getBuyText().setTextColor(Color.parseColor("#FFFFFFFF"))//特惠Buy按钮字色
                    viewHolder.getItemLayout().setBackgroundResource(R.drawable.add_item_coin_special_bg)//特惠背景大图
                    viewHolder.getIconImage().setImageResource(R.drawable.icon_add_special_coins)//特惠金币Icon
                } else if (data.type == CurrencyTypes.instance.vip) {//如果是Vip则也是配置Vip的商品
                    viewHolder.getItemLayout().setBackgroundResource(R.drawable.add_item_vip_bg)//Vip背景大图
                    viewHolder.getBuyText().setBackgroundResource(R.drawable.add_buy_vip_btn_bg)//Vip Buy按钮背景
                    viewHolder.getBuyText().setTextColor(Color.parseColor("#FFFFFFFF"))//Vip Buy按钮字色
                    viewHolder.getIconImage().setImageResource(R.drawable.icon_add_vip)//Vip Icon

                    viewHolder.getOffText().visibility = View.VISIBLE//Vip Tag
                    val subVipType = data.subVipType
                    // Only the week, month and quarter values set a label. Any other subVipType,
                    // including null, sets no text here.
                    if (subVipType != null && subVipType == VipDurationConstants.instance.week()) {
                        viewHolder.getOffText().text = "1 Week VIP"
                    } else if (subVipType != null && subVipType == VipDurationConstants.instance.month()) {
                        viewHolder.getOffText().text = "1 Month VIP"
                    } else if (subVipType != null && subVipType == VipDurationConstants.instance.quarter()) {
                        viewHolder.getOffText().text = "1 Quarter VIP"
                    }
                    // VIP rows replace the title set above with the bonus coin count. Example:
                    // extraCoins 500 gives "500 coins".
                    viewHolder.getNameText().text = "${data.extraCoins} coins"
                    viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF6363"))//Vip Tag字色
                    viewHolder.getTagImage().visibility = View.VISIBLE
                    val vipType = data.vipType ?: ""
                    // Only silver, golden and bronze set a badge background. A null vipType
                    // becomes the empty string and matches none of them.
                    when (vipType) {
                        "silver" -> {
                            viewHolder.getTagImage()
                                .setBackgroundResource(R.drawable.icon_add_silver)
                        }

                        "golden" -> {
                            viewHolder.getTagImage().setBackgroundResource(R.drawable.icon_add_gold)
                        }

                        "bronze" -> {
                            viewHolder.getTagImage()
                                .setBackgroundResource(R.drawable.icon_add_bronze)
                        }
                    }
                } else if (data.discount > 0) {
                    //discount
                    viewHolder.getItemLayout().setBackgroundResource(R.drawable.add_item_coinl_bg)//折扣背景小图
                    viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_btn_bg)//折扣Buy按钮背景
                    viewHolder.getBuyText().setTextColor(Color.parseColor("#FF914EFF"))//折扣Buy按钮字色
                    viewHolder.getIconImage().setImageResource(R.drawable.icon_add_coins)//折扣Coin Icon

                    viewHolder.getOffText().visibility = View.VISIBLE//折扣Tag
                    viewHolder.getOffText().text = "${data.discount}% OFF"
                    viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF9729"))//折扣Tag字色
                } else {
                    //Basic
                    if (data.mostHot || data.bestOffer) {
                        viewHolder.getItemLayout()
                            .setBackgroundResource(R.drawable.add_item_coinl_bg)//最热和最优背景小图
                        viewHolder.getBuyText().setTextColor(Color.parseColor("#FF914EFF"))//Add Buy字色
                        viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_btn_bg)//Add Buy背景
                        viewHolder.getIconImage().setImageResource(R.drawable.icon_add_coins)//Add coin Icon
                        viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF9729"))//Add Best Offer及Most Hot字色
                        // When both flags are true, the bestOffer string is set last and is the
                        // one shown.
                        if (data.mostHot) {
                            viewHolder.getOffText().text =
                                AppManager.instance.appContext.getString(R.string.fragment_pop_vip_tv4)
                        }
                        if (data.bestOffer) {
                            viewHolder.getOffText().text =
                                AppManager.instance.appContext.getString(R.string.fragment_pop_vip_tv3)
                        }
                    } else {
                        viewHolder.getItemLayout()
                            .setBackgroundResource(R.drawable.add_item_coinl_bg)//Basic背景小图
                        viewHolder.getBuyText().setTextColor(Color.parseColor("#FF914EFF"))//Basic Buy字色
                        viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_btn_bg)//Basic Buy背景
                        viewHolder.getIconImage().setImageResource(R.drawable.icon_add_coins)//Basic coin Icon
                        viewHolder.getOffText().text = "Basic"
                        viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF9729"))//Basic Tag字色
                    }
                }
                // position is captured at bind time and stays the same until the row is bound
                // again.
                viewHolder.itemView.setOnClickListener {
                    onCoinClick(data, position, it)
                }
                //Coin item(特惠)的宽高赋值
                val time = (data.expireTime > System.currentTimeMillis())
                // whetherSpecial is true only for an unexpired special while the stored flag is
                // false. The outer test shows the row at once for any unexpired item that is not
                // blocked by that flag.
                val whetherSpecial = time && (data.ifSpecial && !SpUtils.instances.getBoolean(
                    CacheKeys.instance.specialKey()
                ))
                // Traces with now as the current time: future expireTime and not special shows the
                // row. Future expireTime, special and flag false shows it. Special with a past
                // nonzero expireTime hides it. Special with the flag true hides it. expireTime 0
                // and not special shows it.
                if (!(time && (whetherSpecial || !data.ifSpecial))) {
                    // timeIf counts only a real past time, so expireTime 0 never counts as
                    // expired.
                    val timeIf = data.expireTime != 0L && (data.expireTime < System.currentTimeMillis())
                    if (timeIf && data.ifSpecial) {
                        // Both the visibility and setItemVisible are set, so the hidden row also
                        // drops to zero size.
                        viewHolder.itemView.visibility = View.GONE
                        viewHolder.setItemVisible(false)
                    } else if (data.ifSpecial && SpUtils.instances.getBoolean(CacheKeys.instance.specialKey())) {
                        viewHolder.itemView.visibility = View.GONE
                        viewHolder.setItemVisible(false)
                    } else {
                        viewHolder.itemView.visibility = View.VISIBLE
                        viewHolder.setItemVisible(true)
                    }
                } else {
                    viewHolder.itemView.visibility = View.VISIBLE
                    viewHolder.setItemVisible(true)
                }
            }

            3 -> {
                val viewHolder = holder as PopItemViewHolder

                // The background is replaced on every bind, so a recycled row never keeps the
                // highlight of the item it showed before.
                if (position == selectedPosition) {
                    viewHolder.getItemLayout().background =
                        holder.itemView.context.resources.getDrawable(R.drawable.red_line_bg)
                } else {
                    viewHolder.getItemLayout().background =
                        holder.itemView.context.resources.getDrawable(R.drawable.grey_cor_bg_ececec)
                }
                val data = coinList[position]
                viewHolder.getTitleText().text = coinList[position].title.toString()
                val buyText: String = PayUtils.getSkuPriceText(coinList[position])
                viewHolder.getPriceText().text = buyText
                //如果是VIP
                if (coinList[position].type == CurrencyTypes.instance.vip) {
                    // The VIP label repeats the same price text already shown in priceText.
                    viewHolder.getVipText().text = PayUtils.getSkuPriceText(coinList[position])
                    viewHolder.getVipText().visibility = View.VISIBLE
                    viewHolder.getVipBadge().visibility = View.VISIBLE
                    viewHolder.getVipIcon().visibility = View.VISIBLE
                } else {
                    viewHolder.getVipText().visibility = View.GONE
                    viewHolder.getVipBadge().visibility = View.GONE
                    viewHolder.getVipIcon().visibility = View.GONE
                }

                //如果是折扣则显示指定折扣，若都不是则INVISIBLE
                if (coinList[position].mostHot || coinList[position].bestOffer || coinList[position].discount > 0) {
                    // The tag shows for mostHot, bestOffer or any positive discount, and hides
                    // when the discount is not positive and neither flag is set.
                    viewHolder.getOffText().visibility = View.VISIBLE
                    // These three checks run in order, so a positive discount overrides bestOffer
                    // and bestOffer overrides mostHot. Example: bestOffer with discount 15 shows
                    // "15%OFF".
                    if (coinList[position].mostHot) {
                        viewHolder.getOffText().text =
                            AppManager.instance.appContext.getString(R.string.fragment_pop_vip_tv4)
                    }
                    if (coinList[position].bestOffer) {
                        viewHolder.getOffText().text =
                            AppManager.instance.appContext.getString(R.string.fragment_pop_vip_tv3)
                    }
                    if (coinList[position].discount > 0) {
                        viewHolder.getOffText().visibility = View.VISIBLE
                        viewHolder.getOffText().text = "${coinList[position].discount}%OFF"
                    }
                } else {
                    // INVISIBLE keeps the tag's space, so rows with and without a tag keep the
                    // same layout.
                    viewHolder.getOffText().visibility = View.INVISIBLE
                }

                holder.itemView.setOnClickListener {
                    onPopClick(position, it)
                }
            }

            2 -> {
                // Style 2 uses the same branch order as style 1, but it never changes the item
                // background.
                val viewHolder = holder as PopCoinViewHolder
                val data = coinList[position]

                viewHolder.getNameText().text = data.title.toString()
                val buyText: String = PayUtils.getSkuPriceText(data)
                viewHolder.getBuyText().text = buyText
                viewHolder.getTagImage().visibility = View.GONE
                //如果是特惠的话就取特惠商品的配置
                if (data.ifSpecial && data.expireTime > System.currentTimeMillis()) {
                    viewHolder.getOffText().text = "One - Time Special"//特惠Tag文字
                    viewHolder.getOffText().setTextColor(Color.parseColor("#FF30D8A9"))//特惠Tag字色
                    viewHolder.getBuyText().setTextColor(Color.parseColor("#FFFFFFFF"))
                    viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_special_btn_bg)//特惠Buy按钮背景
                    viewHolder.getIconImage().setImageResource(R.drawable.icon_add_special_coins)//特惠金币Icon
                } else if (data.type == CurrencyTypes.instance.vip) {//如果是Vip则也是配置Vip的商品
                    viewHolder.getBuyText().setBackgroundResource(R.drawable.add_buy_vip_btn_bg)//Vip Buy按钮背景
                    viewHolder.getBuyText().setTextColor(Color.parseColor("#FFFFFFFF"))//Vip Buy按钮字色
                    viewHolder.getIconImage().setImageResource(R.drawable.icon_add_vip)//Vip Icon

                    viewHolder.getOffText().visibility = View.VISIBLE//Vip Tag
                    val subVipType = data.subVipType
                    if (subVipType != null && subVipType == VipDurationConstants.instance.week()) {
                        viewHolder.getOffText().text = "1 Week VIP"
                    } else if (subVipType != null && subVipType == VipDurationConstants.instance.month()) {
                        viewHolder.getOffText().text = "1 Month VIP"
                    } else if (subVipType != null && subVipType == VipDurationConstants.instance.quarter()) {
                        viewHolder.getOffText().text = "1 Quarter VIP"
                    }
                    viewHolder.getNameText().text = "${data.extraCoins} coins"
                    viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF6363"))//Vip Tag字色
                    viewHolder.getTagImage().visibility = View.VISIBLE
                    val vipType = data.vipType ?: ""
                    when (vipType) {
                        "silver" -> {
                            viewHolder.getTagImage()
                                .setBackgroundResource(R.drawable.icon_add_silver)
                        }

                        "golden" -> {
                            viewHolder.getTagImage().setBackgroundResource(R.drawable.icon_add_gold)
                        }

                        "bronze" -> {
                            viewHolder.getTagImage()
                                .setBackgroundResource(R.drawable.icon_add_bronze)
                        }
                    }
                } else if (data.discount > 0) {
                    //discount
                    viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_btn_bg)//折扣Buy按钮背景
                    viewHolder.getBuyText().setTextColor(Color.parseColor("#FF914EFF"))//折扣Buy按钮字色
                    viewHolder.getIconImage().setImageResource(R.drawable.icon_add_coins)//折扣Coin Icon

                    viewHolder.getOffText().text = "${data.discount}% OFF"
                    viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF9729"))//折扣Tag字色
                } else {
                    //Basic
                    if (data.mostHot || data.bestOffer) {
                        viewHolder.getIconImage().setImageResource(R.drawable.icon_add_coins)//Add coin Icon
                        viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_btn_bg)//Add Buy背景
                        viewHolder.getBuyText().setTextColor(Color.parseColor("#FF914EFF"))//Add Buy字色
                        viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF9729"))//Add Best Offer及Most Hot字色
                        if (data.mostHot) {
                            viewHolder.getOffText().text =
                                AppManager.instance.appContext.getString(R.string.fragment_pop_vip_tv4)
                        }
                        if (data.bestOffer) {
                            viewHolder.getOffText().text =
                                AppManager.instance.appContext.getString(R.string.fragment_pop_vip_tv3)
                        }
                    } else {
                        viewHolder.getBuyText().setBackgroundResource(R.drawable.buy_btn_bg)//Basic Buy背景
                        viewHolder.getBuyText().setTextColor(Color.parseColor("#FF914EFF"))//Basic Buy字色
                        viewHolder.getIconImage().setImageResource(R.drawable.icon_add_coins)//Basic coin Icon
                        viewHolder.getOffText().text = "Basic"
                        viewHolder.getOffText().setTextColor(Color.parseColor("#FFFF9729"))//Basic Tag字色
                    }
                }
                holder.itemView.setOnClickListener {
                    onVipClick(data, position, it)
                }

                //pop Coin item的宽高赋值
                val time = (data.expireTime > System.currentTimeMillis())
                val whetherSpecial = time && (data.ifSpecial && !SpUtils.instances.getBoolean(
                    CacheKeys.instance.specialKey()
                ))
                if (!(time && (whetherSpecial || !data.ifSpecial))) {
                    val timeIf = data.expireTime != 0L && (data.expireTime < System.currentTimeMillis())
                    if (timeIf && data.ifSpecial) {
                        holder.itemView.visibility = View.GONE
                        // holder is smart-cast by the earlier as, so this calls
                        // PopCoinViewHolder's setItemVisible.
                        holder.setItemVisible(false)
                    } else if (data.ifSpecial && SpUtils.instances.getBoolean(CacheKeys.instance.specialKey())) {
                        holder.itemView.visibility = View.GONE
                        holder.setItemVisible(false)
                    } else {
                        holder.itemView.visibility = View.VISIBLE
                        holder.setItemVisible(true)
                    }
                } else {
                    holder.itemView.visibility = View.VISIBLE
                    holder.setItemVisible(true)
                }
            }
        }
    }


    /**
     * The layout is picked by the adapter's viewType, not by i. getItemViewType is not overridden
     * here, so every row in one adapter uses one layout. Any value other than 1 or 3 gets
     * item_coin_pop, while onBindViewHolder fills rows only for styles 1, 2 and 3.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_coin, parent, false)
                CoinViewHolder(inflate)
            }

            3 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_coin_pop_item, parent, false)
                PopItemViewHolder(inflate)
            }

            else -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_coin_pop, parent, false)
                PopCoinViewHolder(inflate)
            }
        }

    }

    /**
     * Holds the adapter so the end of a countdown can refresh every row. When view is null, ticks
     * update nothing.
     */
    private class SkuCountdownTimer(
        millis: Long,
        private val view: TextView?,
        private val adapter: CoinProductAdapter
    ) :
        CountDownTimer(millis, 3000) {
        /**
         * Runs right after start and then every 3000 ms, writing the remaining time as formatted
         * by TimeUtils.formatMinuteSecond.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            view?.let {
                it.text = TimeUtils.formatMinuteSecond(millisUntilFinished)
            }
        }

        override fun onFinish() {
            // Rebinds all rows so their expiry checks run again with the current time.
            adapter.notifyDataSetChanged()
        }
    }

}
