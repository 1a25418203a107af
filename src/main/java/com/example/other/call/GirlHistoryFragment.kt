/*
 * Shows the latest girls from a list passed in its arguments in a RecyclerView through
 * HistoryAdapter, and opens ChatDetailActivity for the girl the user picks. Clicks reach openChat
 * from the adapter's ItemClickListener and from the popup callback via openChatFromPopup. openChat
 * fills SensorsLogTracker's page caches from PageConfig, builds the chat extras with fallback
 * values, starts the activity and then records a click event.
 */
package com.example.other.call

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventTracker
import app.analytics.PageConfig
import app.analytics.SensorsKeys
import app.analytics.SensorsLogTracker
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.Girl
import com.example.other.R
import com.example.other.chat.detail.ChatDetailActivity
import org.json.JSONObject
import java.io.Serializable

/**
 * 女孩历史列表
 */
class GirlHistoryFragment : BasePayFragment() {

    /**
     * Never changed in this class, so the list always uses a LinearLayoutManager.
     */
    private var columnCount = 1

    private val historyPageUrl = "History"

    /**
     * 点击跳转chat
     */
    private var listener: ItemClickListener = object : ItemClickListener {
        override fun onSerializableClick(bean: Serializable?) {
            // bean must be a non-null Girl; anything else makes the cast throw.
            openChat(bean as Girl)
        }

        override fun onGirlBeanClick(bean: Girl) {
            openChat(bean)
        }

        override fun onGirlClick(item: Girl) {
            openChat(item)
        }
    }


    interface ItemClickListener {
        fun onGirlClick(item: Girl)

        fun onSerializableClick(bean: Serializable?)

        fun onGirlBeanClick(bean: Girl)
    }

    private var girlList: ArrayList<Girl>? = ArrayList()


    private fun loadArguments() {
        if (arguments != null) {
            // Reads the girl list stored under the "column-count" key. The cast throws if
            // arguments exist but that key is missing.
            girlList = arguments!!.getSerializable("column-count") as ArrayList<Girl>
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_girlhistory_list, container, false)

        // Set the adapter
        if (rootView!! is RecyclerView) {
            with(rootView as RecyclerView) {
                layoutManager = when {
                    columnCount <= 1 -> LinearLayoutManager(context)
                    else -> GridLayoutManager(context, columnCount)
                }
                girlList?.let {
                    // Keeps only the last 15 entries: with 20 girls, subList(5, 20) covers indexes
                    // 5 to 19. Either way the entries are copied into a new list for the adapter.
                    if (it.size > 15) {
                        adapter = HistoryAdapter(
                            ArrayList(it.subList(it.size - 15, it.size).toList()), listener
                        )
                    } else {
                        adapter = HistoryAdapter(
                            ArrayList(it.toList()), listener
                        )
                    }
                }
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The bundle, which may be null, becomes the fragment's arguments unchanged, and
         * loadArguments reads the girl list from it.
         */
        fun newInstance(columnCount: Bundle?) = GirlHistoryFragment().apply {
            arguments = columnCount
        }
    }

    fun openChatFromPopup(girl: Girl) {
        openChat(girl)
    }

    private fun openChat(data: Girl) {
        // Fills the tracker's page caches from PageConfig before leaving this screen.
        SensorsLogTracker.setUdidCache(PageConfig.getUdid())
        SensorsLogTracker.setCountryCache(PageConfig.getCountry())
        SensorsLogTracker.setTertiaryPage(PageConfig.getTertiaryPage())
        SensorsLogTracker.setSecondaryPage(PageConfig.getUdid())
        SensorsLogTracker.setPrimaryPage(PageConfig.getCountry())
        val intent = Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.param1Key, data.authorId)
        bundle.putString(ChatDetailActivity.param2Key, data.nickname)
        bundle.putString(ChatDetailActivity.param3Key, data.avatarList?.get(0)?.url)
        bundle.putString(ChatDetailActivity.udidKey, data.authorId)
        // A null or blank type falls back to "mock", and a null or blank gender falls back to
        // "female".
        bundle.putString(
            ChatDetailActivity.typeKey,
            if (data.type.isNullOrBlank()) "mock" else data.type
        )
        bundle.putString(
            ChatDetailActivity.genderKey,
            if (data.gender.isNullOrBlank()) "female" else data.gender
        )
        bundle.putSerializable(ChatDetailActivity.dataKey, data)
        intent.putExtras(bundle)
        startActivity(intent)
        // 点击打点
        try {
            // Tracking runs after the chat has started, and any JSON error is only printed, so
            // navigation is never affected.
            val trackMap = JSONObject()
            trackMap.put(SensorsKeys.ELEMENT_TYPE_KEY, "CARD")
            trackMap.put(SensorsKeys.ACTION_KEY, "REDIRECT")
            trackMap.put("page_url", historyPageUrl)
            trackMap.put("card_type", "chat_card")
            trackMap.put("author_id_str", data.authorId)
            EventTracker.getInstance().trackClick(trackMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
