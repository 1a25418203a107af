/*
 * Hosts the call history screen. In onViewCreated it wires a RecyclerView to CallHistoryAdapter
 * and starts the presenter, which reports back through showCallHistory or showEmptyState. These
 * switch between the list and the no-data tip. Tapping a row or its video icon opens author
 * detail, and the message icon opens chat detail; both first write page context into
 * SensorsLogTracker. A CALL_HISTORY_NOTIFICATION bus event restarts the presenter to reload.
 * onCreate must assign the presenter before setupList uses it.
 */
package app.callhistory

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.SensorsLogTracker
import app.analytics.UserSession
import app.constants.MessageBus
import com.example.config.base.fragment.BasePayFragment
import com.example.config.model.CallHistory
import com.example.config.model.Girl
import com.example.config.singleClick
import com.example.other.R
import com.example.other.author.AuthorDetailActivity
import com.example.other.author.AuthorFragment
import com.example.other.chat.detail.ChatDetailActivity
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

class CallHistoryFragment : BasePayFragment, CallHistoryView {
    /**
     * Assigned in onCreate. Reading it earlier throws, because it is lateinit.
     */
    override lateinit var presenter: CallHistoryPresenter
    private var layoutManager: LinearLayoutManager? = null

    constructor() : super() {
        pageName = "callHistory"
    }

    private fun setupList() {
        view?.findViewById<RecyclerView>(R.id.list)?.apply {
            // The qualified this keeps the fragment's field apart from the RecyclerView's own
            // layoutManager property inside apply.
            this@CallHistoryFragment.layoutManager = LinearLayoutManager(context)
            this.layoutManager = this@CallHistoryFragment.layoutManager
            adapter = CallHistoryAdapter(object : CallHistoryAdapter.ItemListener {
                override fun onEmpty() {
                    showNoData();
                }

                override fun onMessageClick(girl: Girl) {
                    openChatDetail(girl)
                }

                override fun onItemClick(girl: Girl) {
                    openAuthorDetail(girl)
                }

                override fun onVideoCallClick(girl: Girl) {
                    // The video icon opens the same author detail page as a row tap.
                    openAuthorDetail(girl)
                }

            })
        }
        // The adapter is attached before the presenter starts, so results it delivers find an
        // adapter to fill.
        presenter.start()
    }

    private fun openAuthorDetail(girl: Girl) {
        val intent = Intent(context, AuthorDetailActivity::class.java)
        val bundle = Bundle().apply {
            // Uses the same id rule as the adapter rows: udid when authorId is null or blank.
            if (girl.authorId.isNullOrBlank())
                putString(
                    AuthorFragment.authorIdKey,
                    girl.udid
                )
            else
                putString(
                    AuthorFragment.authorIdKey,
                    girl.authorId
                )
            putString(
                AuthorFragment.udidKey,
                girl.udid
            )
            putString(
                AuthorFragment.avatarKey,
                girl.avatarList?.get(0)?.url
            )
            putString(
                AuthorFragment.nicknameKey,
                girl.nickname
            )
            // A null or blank type is sent as "mock".
            if (girl.type.isNullOrBlank())
                putString(AuthorFragment.typeKey, "mock")
            else
                putString(AuthorFragment.typeKey, girl.type)
        }

        // Page context is written before the activity starts. The udid fills the tertiary and
        // secondary pages, and the country fills the primary page.
        SensorsLogTracker.setUdidCache(UserSession.getUdid())
        SensorsLogTracker.setCountryCache(UserSession.getCountry())
        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getCountry())

        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun openChatDetail(girl: Girl) {
        // Unlike author detail, the cache and the secondary and primary pages use the chat udid
        // and country. The tertiary page still uses the user's own udid.
        SensorsLogTracker.setUdidCache(UserSession.getChatUdid())
        SensorsLogTracker.setCountryCache(UserSession.getChatCountry())

        SensorsLogTracker.setTertiaryPage(UserSession.getUdid())
        SensorsLogTracker.setSecondaryPage(UserSession.getChatUdid())
        SensorsLogTracker.setPrimaryPage(UserSession.getChatCountry())

        val intent = android.content.Intent(context, ChatDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString(ChatDetailActivity.param1Key, girl.authorId)
        bundle.putString(ChatDetailActivity.param2Key, girl.nickname)
        bundle.putString(ChatDetailActivity.typeKey, girl.type)
        // A null gender is sent as "female".
        bundle.putString(ChatDetailActivity.genderKey, girl.gender ?: "female");

        // For type "chatGirl" the udid extra carries authorId; for any other type, including null,
        // it carries udid.
        if ("chatGirl" == girl.type) {
            bundle.putString(ChatDetailActivity.udidKey, girl.authorId)
        } else {
            bundle.putString(ChatDetailActivity.udidKey, girl.udid)
        }
        bundle.putString(ChatDetailActivity.param3Key, girl.avatarList?.get(0)?.url ?: "")
        // The whole Girl also goes in as a Serializable extra, besides the separate fields above.
        bundle.putSerializable(ChatDetailActivity.dataKey, girl)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Only hides the list. showCallHistory shows it again when non-empty data arrives.
     */
    fun showNoData() {
        view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.list)?.visibility =
            View.GONE
    }

    fun setupViews() {
        setupList()
        view?.findViewById<TextView>(R.id.match_btn)?.apply {
            singleClick {
                // Posts SHOW_MSG_LIST and then finishes the host activity, so this screen closes.
                RxBus.get().post("SHOW_MSG_LIST", MessageBus.getShowMsgListEvent())
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CallHistoryPresenter3(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_call_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Invoked on the main thread for events with this tag. The message content is ignored, and
     * each event triggers a full reload.
     */
    @Subscribe(tags = [Tag("CALL_HISTORY_NOTIFICATION")], thread = EventThread.MAIN_THREAD)
    fun setCallData(message: String?) {
        presenter.start()
    }

    override fun showEmptyState() {
        // The tip appears only when there is no adapter or it has no items, so an empty-state
        // report never hides rows already shown.
        if (view?.findViewById<RecyclerView>(R.id.list) != null) {
            if (view?.findViewById<RecyclerView>(R.id.list)?.adapter == null
                || view?.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount == 0
            ) {
                showNoData()

            }
        }
    }

    override fun showCallHistory(data: List<CallHistory>) {
        view?.findViewById<RecyclerView>(R.id.list)?.apply {
            // If results arrive before the list was wired, setupList creates the adapter. That
            // call also starts the presenter again.
            if (adapter == null) {
                setupList()
            }
            (adapter as CallHistoryAdapter?)?.apply {
                // Visibility is set before the data is replaced. For empty data the adapter's
                // onEmpty then calls showNoData, which leads to the same state.
                if (data.isNotEmpty()) {
                    view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility =
                        View.GONE
                    view?.findViewById<RecyclerView>(R.id.list)?.visibility =
                        View.VISIBLE
                } else {
                    view?.findViewById<ConstraintLayout>(R.id.no_data_tip)?.visibility =
                        View.VISIBLE
                    view?.findViewById<RecyclerView>(R.id.list)?.visibility =
                        View.GONE
                }
                replaceData(data)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_FROM = "from"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CallHistoryFragment.
         */
        fun newInstance(bundle: Bundle?): CallHistoryFragment {
            val fragment = CallHistoryFragment()
            // A null bundle leaves the fragment with no arguments.
            fragment.arguments = bundle
            return fragment
        }
    }
}
