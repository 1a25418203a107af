/*
 * Shows the gifts a user won as a three-column grid under a coloured label naming the winner and
 * the coin total. newInstance packs the gift list, name and coins into arguments, and onCreate
 * unpacks them into fields. initViews then builds the label, wires the close button and attaches
 * the adapter. When no positive coin total arrives, it is summed from the gifts. Closing calls the
 * optional CloseListener and then dismisses. Views come from a per-id cache that is cleared when
 * the view is destroyed.
 */
package app.gift

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DensityUtils
import com.example.config.R
import com.example.config.model.gift.GiftModel
import com.example.config.singleClick
import app.dialog.BaseDialogFragment
import app.lucky.GiftListAdapter
import me.jessyan.autosize.utils.AutoSizeUtils

@SuppressLint("SetTextI18n")
class LuckyGiftReceiveDialog : BaseDialogFragment() {

    private var adapter: GiftListAdapter? = null
    private val gifts = ArrayList<GiftModel>()
    private var userName: String? = null
    private var coins: Int = 0
    private var listener: CloseListener? = null

    companion object {
        /**
         * Name and coins are stored only when the list is non-empty; otherwise the bundle stays
         * empty and onCreate reads a null name and 0 coins.
         */
        fun newInstance(data: List<GiftModel>?, userName: String? = "", coins: Int? = 0): LuckyGiftReceiveDialog {
            return LuckyGiftReceiveDialog().apply {
                arguments = Bundle().apply {
                    if (!data.isNullOrEmpty()) {
                        putSerializable("PARAMS_DATA", ArrayList(data))
                        putString("PARAMS_NAME", userName)
                        putInt("PARAMS_COINS", coins ?: 0)
                    }
                }
            }
        }
    }

    interface CloseListener {
        fun onClose()
    }

    /**
     * Passing null keeps any listener set earlier.
     */
    fun setListener(listener: CloseListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }

    override fun getWidth(): Int = AutoSizeUtils.dp2px(AppManager.getContext(), 314f)

    override fun getHeight(): Int = AutoSizeUtils.dp2px(AppManager.getContext(), 375f)

    override fun getLayoutId(): Int = R.layout.dialog_lucky_gift_receive

    override fun getDimAmount(): Float = 0.78f

    override fun readArguments(data: Bundle?) {

    }

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)

        // The name falls back first to the stored user name, then below to "User".
        if (userName.isNullOrEmpty()) {
            userName = CommonConfig.getInstance().getUserName()
        }
        val labelString = SpannableStringBuilder()
        labelString.append(SpannableString(context?.getString(R.string.lucky_congratulate)))
        labelString.append(" ")
        if (userName.isNullOrEmpty()) {
            userName = "User"
        }
        // Only the name part of the label is coloured, because the span covers exactly the name's
        // own string.
        labelString.append(SpannableString(userName).apply {
            setSpan(
                ForegroundColorSpan(Color.parseColor("#F145FF")),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        })
        labelString.append(" ")
        labelString.append(SpannableString(context?.getString(R.string.lucky_on_winning)))
        labelString.append(" ")
        // Example: gifts of 10 coins × 2 and 5 coins × 1 give 25. This runs only when no positive
        // total came through the arguments.
        if (coins <= 0) {
            gifts.forEach {
                coins += (it.coins * it.num)
            }
        }
        // With a total of 0 or less, the label ends after the winning text with no amount or icon.
        if (coins > 0) {
            context?.also {
                val coinText = coins.toString()
                labelString.append(SpannableString(coinText).apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFF603")),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
                // The placeholder text only marks a range; the ImageSpan draws the coin icon over
                // it at 15dp square, aligned to the baseline.
                val start = labelString.length
                labelString.append(SpannableString("[GIFT]"))
                val end = labelString.length
                val icon = it.resources.getDrawable(R.drawable.recommend_coins)?.apply {
                    setBounds(0, 0, DensityUtils.dp2px(15f), DensityUtils.dp2px(15f))
                }
                labelString.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        findChildView<TextView>(R.id.label_tv)?.apply {
            // Nothing won: the dialog says so instead of congratulating over an empty list.
            text = if (gifts.isEmpty() && coins <= 0) getString(R.string.lucky_no_win) else labelString
        }
        findChildView<TextView>(R.id.yes_btn)?.apply {
            singleClick {
                listener?.onClose()
                dismiss()
            }
        }
        // The adapter reads the same list that onCreate filled.
        adapter = GiftListAdapter(gifts)
        findChildView<RecyclerView>(R.id.gift_rv)?.apply {
            layoutManager = GridLayoutManager(this@LuckyGiftReceiveDialog.context, 3)
        }
        findChildView<RecyclerView>(R.id.gift_rv)?.apply {
            adapter = this@LuckyGiftReceiveDialog.adapter
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Checking for null first avoids casting a missing value; the gifts are appended to
            // the field's list.
            if (getSerializable("PARAMS_DATA") != null) {
                @Suppress("UNCHECKED_CAST")
                gifts.addAll(getSerializable("PARAMS_DATA") as ArrayList<GiftModel>)
            }
            userName = getString("PARAMS_NAME")
            coins = getInt("PARAMS_COINS")
        }
    }

    val cachedViews = mutableMapOf<Int, View>()

    /**
     * 根据ID查找视图（使用缓存提高性能）
     */
    override fun <T : View> findChildView(viewId: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return cachedViews.getOrPut(viewId) {
            // Same early return as in the pay dialog: a missing view gives null and is not cached,
            // so a later call looks again.
            view?.findViewById(viewId) ?: return null
        } as? T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views of the destroyed hierarchy so that a recreated view is looked up afresh.
        clearViews()
    }

    /**
     * 清理视图缓存
     */
    override fun clearViews() {
        cachedViews.clear()
    }
}
