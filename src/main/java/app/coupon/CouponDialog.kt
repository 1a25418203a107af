/*
 * Shows the shared coupon list for one price and pay type. Each coupon is marked available or not
 * and given a post-discount offPrice, then the list is sorted with available coupons first and the
 * cheapest first within each group. The chosen row is kept in CommonConfig's selected-coupon map
 * under the pay type, so reopening for that pay type restores it. Tapping an available row toggles
 * the selection, and tapping an unavailable one opens UnusedCouponDialog. On dismiss the selected
 * coupon, or an all-zero REDUCE coupon when none is chosen, is posted on RxBus as SELECT_COUPON.
 */
package app.coupon

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseBottomSheetDialog
import app.dialog.UnusedCouponDialog
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.R
import com.example.config.config.IEnum
import com.example.config.model.CouponModel
import com.example.config.singleClick
import com.hwangjr.rxbus.RxBus
import java.math.BigDecimal
import java.text.DecimalFormat

// 优惠券弹窗
class CouponDialog : BaseBottomSheetDialog() {

    /**
     * Stays 0.0 when there is no price argument, and a zero price makes every coupon unavailable.
     */
    private var price = 0.0
    /**
     * Key for the remembered selection; a missing argument becomes the string "null" through the +
     * "" concatenation.
     */
    private var payType: String? = null
    /**
     * Belongs to the dialog rather than its view, so onDismiss can still read the adapter's data
     * and selectedPosition.
     */
    private val adapter = CouponAdapter(R.layout.item_coupon_dialog_layout, null)
    private val priceFormat = DecimalFormat("0.00")

    companion object {
        fun newInstance(price: Double?, payType: String?) = CouponDialog().also {
            it.arguments = Bundle().apply {
                price?.let { putDouble("ARG_PARAMS", it) }
                payType?.let { putString("ARG_PAY_TYPE", it) }
            }
        }
    }

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            price = it.getDouble("ARG_PARAMS")
            payType = bundle.getString("ARG_PAY_TYPE") + ""
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.coupon_bottom_dialog_layout
    }

    override fun initView() {
        findViewCached<ImageView>(R.id.iv_dialog_close)?.singleClick {
            dismiss()
        }

        findViewCached<RecyclerView>(R.id.rv_coupon_dialog_list)?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@CouponDialog.adapter.apply {
                setOnItemClickListener { adapterCoupon, _, position ->
                    if (position < 0) return@setOnItemClickListener
                    val item = adapterCoupon.data[position] as CouponModel
                    if (item.available) {
                        // Tapping the selected row again clears the selection to -1; the result,
                        // including -1, is saved for this pay type so that a later open keeps it.
                        if (this@CouponDialog.adapter.selectedPosition == position) {
                            this@CouponDialog.adapter.selectedPosition = -1
                        } else {
                            this@CouponDialog.adapter.selectedPosition = position
                        }
                        CommonConfig.getInstance().getSelectedCouponMap()[payType.toString()] = this@CouponDialog.adapter.selectedPosition
                    } else {
                        activity?.run {
                            // The first argument is true when the limit exceeds the price, so a
                            // coupon that met the limit but not the pay type passes false.
                            UnusedCouponDialog.newInstance(item.limit > price, item)
                                .show(supportFragmentManager, "CouponUnusedDialog")
                        }
                    }
                }

                setOnItemChildClickListener { adapterCoupon, _, position ->
                    val item = adapterCoupon.data[position] as CouponModel
                    if (item.available) {
                        if (this@CouponDialog.adapter.selectedPosition == position) {
                            this@CouponDialog.adapter.selectedPosition = -1
                        } else {
                            this@CouponDialog.adapter.selectedPosition = position
                        }
                        CommonConfig.getInstance().getSelectedCouponMap()[payType.toString()] = this@CouponDialog.adapter.selectedPosition
                    } else {
                        activity?.run {
                            UnusedCouponDialog.newInstance(item.limit > price, item)
                                .show(supportFragmentManager, "CouponUnusedDialog")
                        }
                    }
                }
            }
        }

        // Sorting the copy leaves the order of the shared list unchanged, but available and
        // offPrice are written onto the shared coupon objects.
        CommonConfig.getInstance().getCouponList().toMutableList().run {
            forEach {
                // A coupon is available only when the price is nonzero, the limit is at most the
                // price, and payTypeList contains payType or "all". Coupons that fail the price
                // check take off nothing: their offPrice is the price.
                if (it.limit <= price && price != 0.0) {
                    // Coupons that pass the price check but match neither payType nor "all" also
                    // keep offPrice equal to the price.
                    it.available = it.payTypeList?.contains(payType) == true || it.payTypeList?.contains("all") == true
                    if (it.available) {
                        // With a price of 100, REDUCE 15 gives 85, DISCOUNT 20 gives 100 * 0.8 =
                        // 80, and other types give 100. HALF_UP to two places turns 84.9915 into
                        // 84.99.
                        val discountPrice = when (it.type) {
                            IEnum.CouponType.REDUCE.type -> {
                                price - it.discount
                            }

                            IEnum.CouponType.DISCOUNT.type -> {
                                price * (1 - it.discount / 100)
                            }

                            else -> {
                                price
                            }
                        }.toBigDecimal()
                        LogUtil.logError("---", discountPrice.toString())
                        it.offPrice = discountPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    } else {
                        it.offPrice = price
                    }
                } else {
                    it.available = false
                    it.offPrice = price
                }
            }

            // sortWith is stable, so the availability sort below keeps the offPrice order inside
            // each group.
            if (size > 1) {
                sortWith(OffPriceComparator())
            }
            if (size > 1) {
                sortWith(AvailabilityComparator())
            }

            if (isNotEmpty()) {
                findViewCached<TextView>(R.id.emtip_data_tips)?.visibility = View.GONE
                adapter.data.clear()
                adapter.addData(this)
                // A stored position is reused only if it is in range and still available, and a
                // stored -1 leaves nothing selected. With no stored entry, row 0 is selected and
                // saved if it is available, which after sorting makes it the cheapest available
                // coupon.
                val position = CommonConfig.getInstance().getSelectedCouponMap()[payType.toString()] as Int?
                position?.run {
                    if (this >= 0 && this < adapter.data.size && adapter.data[this].available) {
                        adapter.selectedPosition = this
                    }
                } ?: run {
                    if (adapter.data[0].available) {
                        adapter.selectedPosition = 0
                        CommonConfig.getInstance().getSelectedCouponMap()[payType.toString()] = 0
                    }
                }
            } else {
                findViewCached<TextView>(R.id.emtip_data_tips)?.visibility = View.VISIBLE
            }
        }


        findViewCached<TextView>(R.id.tv_dialog_confirm)?.singleClick {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, whether from the close icon, the confirm button or another
        // route, so exactly one event is posted.
        if (adapter.selectedPosition != -1) {
            RxBus.get().post("SELECT_COUPON", adapter.data[adapter.selectedPosition] ?: "")
        } else {
            RxBus.get().post(
                "SELECT_COUPON", CouponModel(
                    0,
                    null,
                    0.0,
                    0,
                    0.0,
                    "",
                    "",
                    IEnum.CouponType.REDUCE.type,
                    "",
                    0,
                    0
                )
            )
        }
    }

    // 缓存 findViewById 查找的 View
    private val viewCache = mutableMapOf<Int, View?>()

    // 泛型函数来查找并缓存 View.
    fun <T : View> findViewCached(id: Int): T? {
        // A null result, such as one from before the view exists, is not kept: getOrPut treats
        // null as absent and looks it up again on the next call.
        return viewCache.getOrPut(id) {
            view?.findViewById<T?>(id)
        } as T?
    }

    // 清理缓存的 View
    fun clearCachedViews() {
        // Called from onDestroyView so that views from a destroyed layout are not returned after
        // the layout is recreated.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
