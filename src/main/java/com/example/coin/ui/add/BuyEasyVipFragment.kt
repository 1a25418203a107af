/*
 * Shows a grid of six fixed VIP feature entries, three per row, configured only from the fragment
 * arguments that newInstance writes. onCreate copies the text, privilege type and height flag out
 * of those arguments into fields, using empty strings and false when they are missing.
 * onViewCreated then uses these fields to pick the regular or 800dp item layout, to pass the text
 * and type to the adapter, and to scroll the grid to the entry that matches the type.
 */
package com.example.coin.ui.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.VipFeatureKeys
import com.example.config.R
import com.example.config.base.fragment.BasePayFragment

class BuyEasyVipFragment : BasePayFragment() {

    companion object {
        /**
         * The three argument names are private, so the getters below are how other code reads the
         * same keys that newInstance writes and onCreate reads.
         */
        private val dataKey = "ARG_DATA"
        private val typeKey = "ARG_TYPE"
        private val heightKey = "ARG_HEIGHT"

        fun getDataKey() = dataKey
        fun getTypeKey() = typeKey
        fun getHeightKey() = heightKey

        /**
         * The values go into the fragment's arguments Bundle, which the system keeps when it
         * recreates the fragment, so onCreate can read them back under the same keys.
         */
        fun newInstance(data: String, privilegeType: String, use800dp: Boolean): BuyEasyVipFragment {
            val fragment = BuyEasyVipFragment()
            val args = Bundle()
            args.putString(dataKey, data)
            args.putString(typeKey, privilegeType)
            args.putBoolean(heightKey, use800dp)
            fragment.arguments = args
            return fragment
        }
    }

    private var data = ""
    private var privilegeType = ""
    private var use800dp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback after the safe call covers a null arguments Bundle, and the default in
        // getString covers a missing key, so the fields are never null.
        data = (arguments?.getString(dataKey, "") ?: "")
        privilegeType = (arguments?.getString(typeKey, "") ?: "")
        use800dp = (arguments?.getBoolean(heightKey, false) ?: false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pop_buy_easy_vip, container, false)
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)

        val view = requireView()

        // Setup privilege recycler view
        val veryEasyRecyclerView = view.findViewById<RecyclerView>(R.id.pop_vip_list) ?: return
        // If the list view is not found, the early return above skips the adapter and the scroll.
        veryEasyRecyclerView.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

        // 创建特权数据列表
        val dataList = arrayListOf(
            VipFeatureKeys.unlimitedMsg,
            VipFeatureKeys.meetNewOnes1st,
            VipFeatureKeys.flipCamera,
            VipFeatureKeys.findOutTheBest,
            VipFeatureKeys.whoLikeMe,
            VipFeatureKeys.moreCoinsThanUsual
        )

        // 创建适配器并传递类型参数
        if (use800dp) {
            // Both branches pass the same list, text and type; only the item layout resource
            // differs.
            veryEasyRecyclerView.adapter = PrivilegeAdapter(R.layout.adapter_buy_easy_vip_800dp, dataList, data, privilegeType)
        } else {
            veryEasyRecyclerView.adapter = PrivilegeAdapter(R.layout.adapter_buy_easy_vip, dataList, data, privilegeType)
        }

// 延迟滚动到指定位置
        veryEasyRecyclerView.postDelayed({
            // indexOf returns -1 when the type is not one of the six keys, for example an empty
            // type, and the range check then skips scrolling.
            val index = dataList.indexOf(privilegeType)
            if (index in 0 until dataList.size) {
                veryEasyRecyclerView.scrollToPosition(index)
            }
        }, 100)

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
