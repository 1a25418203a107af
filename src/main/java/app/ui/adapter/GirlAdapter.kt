/*
 * Shows Girl items as cards with name, age and a Glide-loaded avatar, plus price text that depends
 * on the type string. For free calls, a fixed label is shown along with the per-minute rate. For
 * discount calls, the discounted rate and the original rate with its line view are shown. Any
 * other type hides all price views. The click listener is handed to each holder when it is
 * created, so setOnItemClickListener must be called before holders are built, or those holders
 * keep a null listener.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.constants.RewardKeys
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.R
import com.example.config.singleClick
import com.example.config.model.Girl
import com.example.config.view.RoundImageView

class GirlAdapter(
    private var data: ArrayList<Girl>,
    private var type: String,
    private var width: Int
) :
    RecyclerView.Adapter<GirlAdapter.GirlViewHolder>() {
    /**
     * Read only in onCreateViewHolder, so later changes reach only holders created afterwards.
     */
    private var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GirlViewHolder {
        return GirlViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_dialog_backpack, parent, false),
            listener
        )
    }

    override fun onBindViewHolder(holder: GirlViewHolder, position: Int) {
        // A width of 0 keeps the item width from the layout. Otherwise three items share the width
        // less 69dp, with integer division: 1080px at density 3 gives (1080 - 207) / 3 = 291px.
        if (width != 0) {
            // This cast assumes the item sits directly in a RecyclerView.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.width = ((width - DensityUtils.dp2px(69f)) / 3)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = layoutParams
        }
        val girl = data[position]
        holder.getNameView()?.text = girl.nickname
        holder.getAgeView()?.text = girl.age.toString()
        when {
            // Only the label and rate text are set in this branch, so price view visibility stays
            // as it was.
            type == RewardKeys.freeCalls -> {
                girl.apply {
                    holder.getPriceView()
                        ?.text = AppManager.instance.appContext.getString(R.string.backpack_dialog_tv7)
                    // A null rate leaves this view's previous text in place.
                    coinsPerMin?.let {
                        holder.getOriPriceView()
                            ?.text = AppManager.instance.appContext.getString(
                            R.string.backpack_dialog_tv6, it.toInt().toString()
                        )
                    }
                }
            }

            type == RewardKeys.discountCalls -> {
                girl.apply {
                    // Both rates are shown only when both are non-null and the original exceeds
                    // the current rate converted to Int. For example, an original of 60 against 40
                    // shows both.
                    if (null != oriCoinsPerMin && null != coinsPerMin && oriCoinsPerMin!! > coinsPerMin!!.toInt()) {
                        holder.getOriPriceView()?.visibility = View.VISIBLE
                        holder.getOriPriceLineView()?.visibility = View.VISIBLE
                        holder.getPriceView()
                            ?.text = AppManager.instance.appContext.getString(
                            R.string.backpack_dialog_tv6, coinsPerMin.toString()
                        )
                        holder.getOriPriceView()
                            ?.text = AppManager.instance.appContext.getString(
                            R.string.backpack_dialog_tv6, oriCoinsPerMin.toString()
                        )
                    } else {
                        // A null current rate gives empty price text.
                        holder.getPriceView()
                            ?.text = coinsPerMin?.let {
                            AppManager.instance.appContext.getString(
                                R.string.backpack_dialog_tv6, it.toString()
                            )
                        } ?: ""
                        // INVISIBLE, not GONE, so the original-price slot keeps its space and the
                        // card does not shift.
                        holder.getOriPriceView()?.visibility = View.INVISIBLE
                        holder.getOriPriceLineView()?.visibility = View.INVISIBLE


                    }
                }

            }

            else -> {
                // GONE removes all price space for types other than free or discount calls.
                holder.getPriceView()?.visibility = View.GONE
                holder.getOriPriceView()?.visibility = View.GONE
                holder.getOriPriceLineView()?.visibility = View.GONE
            }
        }

        // Avatar size comes from screen width, not from the width argument. A 1080px screen at
        // density 3 gives (1080 - 90) / 3 = 330px wide by (330 * 1.16).toInt() = 382px tall.
        val availableWidth =
            DensityUtils.getScreenWidth(AppManager.instance.appContext) - DensityUtils.dp2px(30f)
        val imageSize = availableWidth / 3
        holder.getAvatarView()?.let {
            GlideUtil.getRequestManager(AppManager.instance.appContext)
                .load(CacheKeyGlideUrl(girl.avatar))
                .placeholder(R.drawable.icon_recommend_lodaing)
                .override(imageSize, (imageSize * 1.16).toInt())
                .error(R.drawable.icon_recommend_lodaing)
                .into(it)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up each child view once and forwards taps on the message icon to the listener.
     */
    class GirlViewHolder(
        view: View,
        listener: OnItemClickListener?
    ) : RecyclerView.ViewHolder(view) {
        private val avatarView: RoundImageView? = view.findViewById<View>(R.id.girl_img) as RoundImageView
        private val nameView: TextView? = view.findViewById<View>(R.id.girl_name) as TextView
        private val ageView: TextView? = view.findViewById<View>(R.id.girl_age) as TextView
        private val priceView: TextView? = view.findViewById<View>(R.id.price) as TextView
        private val oriPriceView: TextView? = view.findViewById<View>(R.id.oriPrice) as TextView
        private val oriPriceLineView: View?
        private val messageView: ImageView?

        init {
            messageView = view.findViewById<View>(R.id.to_message) as ImageView
            oriPriceLineView = view.findViewById<View>(R.id.oriPrice_vi) as View
            messageView?.singleClick {
                // adapterPosition is read at tap time, so it reflects the item's current place, or
                // RecyclerView.NO_POSITION (-1) if the item is no longer in the data.
                listener?.onItemClick(it, adapterPosition)
            }
        }

        fun getAvatarView(): RoundImageView? {
            return avatarView
        }

        fun getNameView(): TextView? {
            return nameView
        }

        fun getAgeView(): TextView? {
            return ageView
        }

        fun getPriceView(): TextView? {
            return priceView
        }

        fun getOriPriceView(): TextView? {
            return oriPriceView
        }

        fun getOriPriceLineView(): View? {
            return oriPriceLineView
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
