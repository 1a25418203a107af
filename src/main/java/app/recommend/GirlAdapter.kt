/*
 * Shows a list of Girl records as cards inflated from R.layout.bl, with the price area shaped by
 * the constructor's type. onBindViewHolder fills each holder's views from the girls list and picks
 * one of three price layouts and one of three status layouts. Each holder receives the listener
 * and the very same girls list when it is created, so its click handlers look up the item at click
 * time. addData and replaceData change that shared list and then force a full rebind. Because
 * holders copy the listener on creation, setOnItemClickListener must run before any holder exists.
 */
package app.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.constants.RewardKeys
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.GlideUtil
import com.example.config.model.Girl
import com.example.config.singleClick
import com.match.live.matchx.R

/**
 * Fixed for the adapter's lifetime, so every holder goes through the same price branch on each
 * bind.
 */
class GirlAdapter(private val type: String) : RecyclerView.Adapter<GirlAdapter.GirlViewHolder>() {
    /**
     * Passed by reference to every holder, so after replaceData a click resolves against the new
     * contents.
     */
    private val girls: ArrayList<Girl> = ArrayList()
    private var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GirlViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bl, parent, false)
        return GirlViewHolder(view, itemClickListener, girls)
    }

    override fun onBindViewHolder(holder: GirlViewHolder, position: Int) {
        val item = girls[position]
        holder.getNicknameView()?.text = item.nickname
        holder.getAgeView()?.text = item.age.toString()
        holder.getDescriptionView()?.text = item.description

        holder.getAvatarView()?.let {
            GlideUtil.getRequestManager(AppManager.instance.getAppContext())
                .load(CacheKeyGlideUrl(item.avatar)).placeholder(R.drawable.icon_recommend_lodaing)
                .error(R.drawable.icon_recommend_lodaing).into(it)
        }
        holder.getLocaleView()?.text = item.locale

        // The original price is cleared before it is optionally set, so a recycled holder whose
        // item has a null coinsPerMin does not keep the previous row's text.
        if (type == RewardKeys.freeCalls) {
            holder.getCoinsView()
                ?.setText(AppManager.instance.getAppContext().getString(R.string.h_))
            holder.getOriginalCoinsView()?.setText("")
            item.coinsPerMin?.let { coinsPerMin ->
                val coins = coinsPerMin.toInt()
                holder.getOriginalCoinsView()
                    ?.setText(AppManager.instance.getAppContext().getString(R.string.h9, coins.toString()))
            }

        } else if (type == RewardKeys.discountCalls) {
            // A discount shows only when both prices exist and the original is strictly higher:
            // ori 60 and coins 40 shows both prices and the badge, while 40 and 40 falls to the
            // else branch.
            if (item.oriCoinsPerMin != null && item.coinsPerMin != null && item.oriCoinsPerMin!! > item.coinsPerMin!!) {
                // Both branches set visibility explicitly because a recycled holder may carry the
                // other branch's state.
                holder.getOriginalCoinsView()?.visibility = View.VISIBLE
                holder.getDiscountBadge()?.visibility = View.VISIBLE
                holder.getCoinsView()?.setText(
                    AppManager.instance.getAppContext().getString(R.string.h9, item.coinsPerMin.toString())
                )
                holder.getOriginalCoinsView()
                    ?.setText(AppManager.instance.getAppContext().getString(R.string.h9, item.oriCoinsPerMin.toString()))
            } else {
                holder.getCoinsView()?.setText(
                    item.coinsPerMin?.let { AppManager.instance.getAppContext().getString(R.string.h9, it.toString()) } ?: ""
                )
                // INVISIBLE keeps the views' space, so the card layout does not shift between
                // discounted and plain rows.
                holder.getOriginalCoinsView()?.visibility = View.INVISIBLE
                holder.getDiscountBadge()?.visibility = View.INVISIBLE
            }
        } else {
            // Any other type removes the whole price area; GONE also drops its space.
            holder.getOriginalCoinsView()?.visibility = View.GONE
            holder.getCoinsView()?.visibility = View.GONE
            holder.getDiscountBadge()?.visibility = View.GONE
        }

        // Exact, case-sensitive matches; the raw status string is shown as the label, and any
        // other value, including null, hides the row.
        if (item.girlOnlineStatus == "Living") {
            holder.getStatusLayout()?.visibility = View.VISIBLE
            holder.getStatusIcon()?.setImageResource(R.drawable.a3a)
            holder.getStatusText()?.text = item.girlOnlineStatus
        } else if (item.girlOnlineStatus == "Online") {
            holder.getStatusLayout()?.visibility = View.VISIBLE
            holder.getStatusIcon()?.setImageResource(R.drawable.a8_)
            holder.getStatusText()?.text = item.girlOnlineStatus
        } else {
            holder.getStatusLayout()?.visibility = View.GONE
        }

    }

    override fun onViewAttachedToWindow(holder: GirlViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: GirlViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Appends without checking for duplicates, then rebinds every row.
     */
    fun addData(newGirls: ArrayList<Girl>) {
        girls.addAll(newGirls)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return girls.size
    }

    /**
     * Clears before adding, so the result holds only the given data.
     */
    fun replaceData(data: ArrayList<Girl>) {
        girls.clear()
        girls.addAll(data)
        // 刷新控件
        notifyDataSetChanged()
    }

    /**
     * Holders already created keep the listener they were built with.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    class GirlViewHolder(view: View, listener: OnItemClickListener?, data: ArrayList<Girl>) :
        RecyclerView.ViewHolder(view) {
        /**
         * The non-null cast throws when an id is missing from the layout, so these fields are
         * never null despite their nullable types.
         */
        private val avatarView: ImageView? = view.findViewById<View>(R.id.ww) as ImageView
        private val nicknameView: TextView? = view.findViewById<View>(R.id.x3) as TextView
        private val ageView: TextView? = view.findViewById<View>(R.id.wo) as TextView
        private val descriptionView: TextView? = view.findViewById<View>(R.id.art) as TextView
        private val coinsView: TextView? = view.findViewById<View>(R.id.ajv) as TextView
        private val originalCoinsView: TextView? = view.findViewById<View>(R.id.afs) as TextView
        private val discountBadge: View? = view.findViewById<View>(R.id.afw) as View
        private val localeView: TextView? = view.findViewById<View>(R.id.a2d) as TextView
        private val statusText: TextView? = view.findViewById<View>(R.id.anq) as TextView
        private val chatIcon: ImageView? = view.findViewById<View>(R.id.ayq) as ImageView
        private val statusIcon: ImageView? = view.findViewById<View>(R.id.a5b) as ImageView
        private val statusLayout: LinearLayout? = view.findViewById<View>(R.id.anp) as LinearLayout
        private val itemLayout: ConstraintLayout? = view.findViewById<View>(R.id.a27) as ConstraintLayout

        /**
         * The chat icon and the whole card both report the same onItemClick; the listener tells
         * them apart only by the view passed in.
         */
        init {
            chatIcon?.singleClick {
                // adapterPosition is read at click time; getOrNull ignores a click when the
                // position is -1 or beyond the current list.
                data.getOrNull(adapterPosition)?.let { girl -> listener?.onItemClick(it, girl) }
            }
            itemLayout?.singleClick {
                data.getOrNull(adapterPosition)?.let { girl -> listener?.onItemClick(it, girl) }
            }
        }

        /**
         * Getters let onBindViewHolder reach the views.
         */
        fun getAgeView(): TextView? {
            return ageView
        }

        fun getAvatarView(): ImageView? {
            return avatarView
        }

        fun getNicknameView(): TextView? {
            return nicknameView
        }

        fun getLocaleView(): TextView? {
            return localeView
        }

        fun getStatusIcon(): ImageView? {
            return statusIcon
        }

        fun getOriginalCoinsView(): TextView? {
            return originalCoinsView
        }

        fun getDiscountBadge(): View? {
            return discountBadge
        }

        fun getCoinsView(): TextView? {
            return coinsView
        }

        fun getStatusLayout(): LinearLayout? {
            return statusLayout
        }

        fun getStatusText(): TextView? {
            return statusText
        }

        fun getDescriptionView(): TextView? {
            return descriptionView
        }
    }

    /**
     * Receives the clicked view and the Girl at that position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, item: Girl)
    }
}
