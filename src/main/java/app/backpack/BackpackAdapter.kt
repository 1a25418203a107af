/*
 * Shows backpack reward cards in a RecyclerView, picking a layout and bound views by card type,
 * running live countdowns for cards close to expiry and passing taps to a listener. updateCards
 * replaces the list either wholesale or through a DiffUtil pass on the main thread. Every holder
 * gets a reference to the adapter's own cards list, so the list is always changed in place and
 * never reassigned. Countdown timers are keyed by adapter position: they start when a view is
 * attached, stop when it is detached and shift down when a card is removed.
 */
package app.backpack

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.cardlist.CardDiffCallback
import app.constants.BackpackKeys
import app.constants.CouponStatusKeys
import app.constants.RewardKeys
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.config.AppManager
import com.example.config.GlideUtil
import com.example.config.ThreadUtils
import com.example.config.TimeFormatter
import com.example.config.model.AllCardList
import com.example.config.singleClick
import com.match.live.matchx.R

/**
 * type names the backpack list being shown; when it equals BackpackKeys.invalidProps, binding
 * switches to a read-only look with a status stamp.
 */
class BackpackAdapter(private var type: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var cards: ArrayList<AllCardList> = arrayListOf()

  /**
   * View type codes; getItemViewType returns 0 for unknown card types, and onCreateViewHolder
   * turns 0 into the free-card layout.
   */
  private val typeFree = 1
  private val typeDiscount = 2
  private val typeCoupon = 3
  private val typeExtraCoins = 4
  private val typeVip = 5

  /**
   * Maps the adapter position at which a countdown started to its timer; the same timer is also
   * kept in the subtitle view's tag.
   */
  private val timers = ArrayMap<Int, CountDownTimer?>()

  private var listener: OnCardClickListener? = null

  fun interface OnCardClickListener {
    fun onItemClick(view: View, card: AllCardList)
  }

  /**
   * Only the first card with a matching id is removed. Example: with 5 cards and a match at index
   * 1, timer keys 2, 3 and 4 become 1, 2 and 3, and notifyItemRangeChanged(1, 3) rebinds the
   * shifted rows.
   */
  fun removeCardById(id: Int) {
    if (cards.isEmpty()) {
      return
    }
    for (i in cards.indices) {
      if (cards[i].id == id) {
        cards.removeAt(i)

        // The countdown for the removed position is stopped here, and timers for later positions
        // move down one key.
        cancelTimer(i)
        // filter builds a copy of the keys so the map can change inside the loop; ascending order
        // moves key 2 to 1 before key 3 to 2, so no timer is overwritten before it moves.
        for (key in timers.keys.filter { it > i }.sorted()) {
          timers[key - 1] = timers.remove(key)
        }

        notifyItemRemoved(i)

        // Rows after the removed one get rebound because their positions, and so their timer keys,
        // have changed.
        val itemsLeft = cards.size - i
        if (itemsLeft > 0) {
          notifyItemRangeChanged(i, itemsLeft)
        }

        return
      }
    }
  }

  /**
   * Cancels and forgets every countdown; views keep the cancelled timers in their tags, and
   * stopCountDown can still cancel those again.
   */
  fun cancelAllTimers() {
    val timerValues = timers.values
    for (timer in timerValues) {
      timer?.cancel()
    }
    timers.clear()
  }

  private fun cancelTimer(position: Int) {
    if (timers.containsKey(position)) {
      timers[position]?.cancel()
      timers.remove(position)
    }
  }

  private fun calculateDiffAsync(newData: ArrayList<AllCardList>) {
    // The diff, the list swap and the dispatch happen together on the main thread, so the list
    // cannot change in between.
    ThreadUtils.runOnMainThread {
      val diffCallback = CardDiffCallback(cards, newData)
      val diffResult = DiffUtil.calculateDiff(diffCallback)
      applyDiff(newData, diffResult)
    }
  }

  /**
   * clear and addAll change the same list instance the view holders keep as datas, so clicks keep
   * reading current cards.
   */
  private fun applyDiff(newData: ArrayList<AllCardList>, diffResult: DiffUtil.DiffResult) {
    cards.clear()
    cards.addAll(newData)
    diffResult.dispatchUpdatesTo(this)
  }

  /**
   * An empty list on either side or a change in size forces a full refresh. Example: going from 3
   * to 4 cards calls notifyDataSetChanged and skips the diff.
   */
  fun updateCards(newCards: ArrayList<AllCardList>) {
    if (cards.isEmpty() || newCards.isEmpty() || cards.size != newCards.size) {
      cards.clear()
      cards.addAll(newCards)
      notifyDataSetChanged()
      return
    }

    // Lists of equal size are diffed on the main thread together with the swap
    calculateDiffAsync(newCards)
  }

  /**
   * type decides which optional views are looked up; views that are not looked up stay null, and
   * bind calls on them do nothing through ?.; datas is read at click time, not at construction.
   */
  inner class CardViewHolder(view: View, type: Int, listener: OnCardClickListener?, datas: ArrayList<AllCardList>) : RecyclerView.ViewHolder(view) {
    var nameText: TextView? = null
    var subtitleText: TextView? = null
    var topImage: ImageView? = null
    var statusImage: ImageView? = null
    var actionText: TextView? = null
    var iconImage: ImageView? = null
    var discountText: TextView? = null
    var discountBadge: TextView? = null
    var priceText: TextView? = null

    init {
      nameText = view.findViewById(R.id.a30)
      subtitleText = view.findViewById(R.id.a2c)
      topImage = view.findViewById(R.id.a2w)
      statusImage = view.findViewById(R.id.a36)
      actionText = view.findViewById(R.id.a26)
      iconImage = view.findViewById(R.id.a2t)

      if (type == typeCoupon) {
        discountText = view.findViewById(R.id.a2h)
        discountBadge = view.findViewById(R.id.a35)
      } else if (type == typeDiscount) {
        discountText = view.findViewById(R.id.a2h)
        priceText = view.findViewById(R.id.a29)
      } else if (type == typeExtraCoins) {
        priceText = view.findViewById(R.id.a29)
      } else if (type == typeVip) {
        priceText = view.findViewById(R.id.a29)
      }

      topImage?.singleClick {
        // adapterPosition is NO_POSITION while the row is waiting for a layout pass, for example
        // just after removal, so the click is dropped then.
        if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
          listener.onItemClick(it, datas[adapterPosition])
        }
      }
      actionText?.singleClick {
        if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
          listener.onItemClick(it, datas[adapterPosition])
        }
      }
    }
  }

  fun setOnCardClickListener(listener: OnCardClickListener) {
    this.listener = listener
  }

  @SuppressLint("SetTextI18n")
  private fun startCountDown(view: TextView?, position: Int, millisInFuture: Long) {
    // The old timer is cancelled here and then replaced in the map by the new one.
    if (timers.containsKey(position)) {
      timers[position]?.cancel()
    }

    val card = cards[position]
    val timer =
        object : CountDownTimer(millisInFuture, 1000) {
          override fun onTick(millisUntilFinished: Long) {
            view?.text = AppManager.instance.application.resources.getString(R.string.h7, TimeFormatter.formatHmsGmt(millisUntilFinished))
          }

          override fun onFinish() {
            card.cardStatus = CouponStatusKeys.expired
            view?.text = AppManager.instance.application.resources.getString(R.string.h7, "00:00:00")
          }
        }
    timers[position] = timer
    timer.start()
    view?.tag = timer
  }

  /**
   * Cancels both the timer in the view tag and the one keyed by position, since a removal can
   * shift keys away from the view that started the timer.
   */
  private fun stopCountDown(view: TextView, position: Int) {
    val timer = view.tag as? CountDownTimer
    timer?.cancel()

    cancelTimer(position)
  }

  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(holder)
    val cardViewHolder = holder as CardViewHolder
    val position = cardViewHolder.adapterPosition
    if (position < 0 || position >= itemCount) {
      return
    }

    // remaining = expiredTime - currentTime, both taken from the card and not from the device
    // clock, so each attach restarts from the same value. Example: remaining 3,600,000 ms falls
    // inside [0, 86,400,000) and starts a one-hour countdown; 90,000,000 ms shows the formatted
    // expiry date instead.
    if (((cards[position].expiredTime - cards[position].currentTime) >= 0) && ((cards[position].expiredTime - cards[position].currentTime) < 24*60*60*1000)) {
      cardViewHolder.subtitleText?.let { startCountDown(it, position, cards[position].expiredTime - cards[position].currentTime) }
    } else {
      cardViewHolder.subtitleText?.text = AppManager.instance.application.resources.getString(R.string.h6, TimeFormatter.formatDateTimeDot(cards[position].expiredTime))
    }
  }

  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    super.onViewDetachedFromWindow(holder)
    val cardViewHolder = holder as CardViewHolder
    val position = cardViewHolder.adapterPosition
    if (position < 0 || position >= itemCount) {
      return
    }

    // Only the subtitle's countdown is stopped; the text it last showed stays until the next
    // attach.
    cardViewHolder.subtitleText?.let { stopCountDown(it, position) }
  }

  override fun getItemCount(): Int {
    return cards.size
  }

  /**
   * Maps cardType to a layout code; an out-of-range position or an unmatched type gives 0.
   */
  override fun getItemViewType(position: Int): Int {
    if (cards.isEmpty() || cards.size <= position) {
      return 0
    }

    if (cards[position].cardType == RewardKeys.freeCalls) {
      return typeFree
    } else if (cards[position].cardType == RewardKeys.discountCalls) {
      return typeDiscount
    } else if (cards[position].cardType == RewardKeys.coupon) {
      return typeCoupon
    } else if (cards[position].cardType == RewardKeys.extraCoins) {
      return typeExtraCoins
    } else if (cards[position].cardType == RewardKeys.extraVip) {
      return typeVip
    }

    return 0
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as CardViewHolder
    val card = cards[position]

    // Invalid props show a status stamp instead of the action text; the stamp is loaded as a
    // bitmap only for used or expired cards.
    if (type.isNotEmpty() && type == BackpackKeys.invalidProps) {
      viewHolder.statusImage?.visibility = View.VISIBLE
      viewHolder.actionText?.visibility = View.INVISIBLE
      if (card.cardStatus == CouponStatusKeys.used) {
        GlideUtil.getRequestManager(AppManager.instance.application).asBitmap().load(R.drawable.back_pack_used).into(object : SimpleTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            viewHolder.statusImage?.setImageBitmap(resource)
          }
        })
      } else if (card.cardStatus == CouponStatusKeys.expired) {
        GlideUtil.getRequestManager(AppManager.instance.application).asBitmap().load(R.drawable.back_pack_expired).into(object : SimpleTarget<Bitmap>() {
          override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            viewHolder.statusImage?.setImageBitmap(resource)
          }
        })
      }
    } else {
      // Normal lists hide the stamp and show the action text.
      viewHolder.statusImage?.visibility = View.GONE
      viewHolder.actionText?.visibility = View.VISIBLE
    }

    viewHolder.nameText?.text = card.cardName
    viewHolder.iconImage?.setImageResource(R.drawable.de)

    if (card.cardType == RewardKeys.discountCalls) {
      // The discount label shows only for values 1 to 99; for example, 0 or 100 hides it.
      if (card.configDetail.discount in 1..99) {
        viewHolder.discountText?.visibility = View.VISIBLE
        viewHolder.discountText?.text = AppManager.instance.application.resources.getString(R.string.h8, card.configDetail.discount.toString())
      } else {
        viewHolder.discountText?.visibility = View.GONE
      }
      // A discountLimitNum of -1 picks the alternate icon; any other value keeps the default.
      if (card.configDetail.discountLimitNum == -1) {
        viewHolder.iconImage?.setImageResource(R.drawable.dk)
      } else {
        viewHolder.iconImage?.setImageResource(R.drawable.de)
      }
      viewHolder.priceText?.text = AppManager.instance.application.resources.getString(R.string.hb, card.configDetail.discountedCoinsPerMin.toString())
    }

    if (card.cardType == RewardKeys.extraCoins) {
      // Extra-coin and VIP cards show a fixed string in the price slot instead of a number.
      viewHolder.priceText?.text = AppManager.instance.application.resources.getString(R.string.h3)
    }

    if (card.cardType == RewardKeys.extraVip) {
      viewHolder.priceText?.text = AppManager.instance.application.resources.getString(R.string.h4)
    }
  }

  /**
   * Each known view type inflates its own layout; anything else, including 0, falls back to the
   * free-card layout and type.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (viewType == typeFree) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.be, parent, false)
      return CardViewHolder(view, typeFree, listener, cards)
    } else if (viewType == typeDiscount) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.bc, parent, false)
      return CardViewHolder(view, typeDiscount, listener, cards)
    } else if (viewType == typeCoupon) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.bb, parent, false)
      return CardViewHolder(view, typeCoupon, listener, cards)
    } else if (viewType == typeExtraCoins) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.bd, parent, false)
      return CardViewHolder(view, typeExtraCoins, listener, cards)
    } else if (viewType == typeVip) {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.bf, parent, false)
      return CardViewHolder(view, typeVip, listener, cards)
    }

    val view = LayoutInflater.from(parent.context).inflate(R.layout.be, parent, false)
    return CardViewHolder(view, typeFree, listener, cards)
  }
}
