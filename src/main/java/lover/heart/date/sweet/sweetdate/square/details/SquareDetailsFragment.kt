package lover.heart.date.sweet.sweetdate.square.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.CommentKeys
import app.dialog.CommentReportDialog
import com.example.config.CommonConfig
import com.example.config.LogUtil
import com.example.config.ToastUtil
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.CommentModelData
import com.example.config.model.MomentsModelList
import com.example.config.model.square.SquareSendComment
import com.example.config.singleClick
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import io.reactivex.disposables.CompositeDisposable

/**
 * Details of one moment (built in code): its text, its comments in pages (the next page loads at
 * the end of the list) and a box that comments on the moment, or replies to the comment last
 * tapped. Tapping a comment that has replies also loads them under it. An opened comment (from a
 * notification) is shown first, with its replies. A comment's Report sends it to the server and
 * takes it off the list.
 */
class SquareDetailsFragment : BaseFragment(), SquareDetailsView {
    private lateinit var presenter: SquarePresenter
    private var squareId = ""
    private var authorUdid = ""
    private var openedComment: CommentModelData? = null
    private var replyTo: CommentModelData? = null
    private val rows = ArrayList<CommentModelData>()
    private val repliesLoaded = HashSet<String>()
    private var contentView: TextView? = null
    private var noMoreView: TextView? = null
    private var input: EditText? = null
    private val adapter = CommentAdapter()

    override val disposables: CompositeDisposable? get() = disposables8

    override fun onResult(value: SquarePresenter) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        squareId = arguments?.getString(idKey) ?: ""
        authorUdid = arguments?.getString(authorKey) ?: ""
        openedComment = arguments?.getSerializable(commentKey) as CommentModelData?
        LogUtil.logDebug("SquareDetails", "open $squareId from " + arguments?.getString(sourceChannel))
        onResult(SquareDetailsPresenterImpl(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        contentView = TextView(context).apply { setPadding(32, 32, 32, 32) }
        root.addView(contentView)
        root.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SquareDetailsFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && !presenter.hasReachedEnd()
                    ) presenter.loadComments(squareId, "")
                }
            })
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        noMoreView = TextView(context).apply { text = "No more"; visibility = View.GONE }
        root.addView(noMoreView)
        val bar = LinearLayout(context)
        input = EditText(context)
        bar.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(Button(context).apply {
            text = "Send"
            setPadding(32, 24, 32, 24)
            singleClick { send() }
        })
        root.addView(bar)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadSquareDetail(squareId)
        presenter.refreshComments(squareId, "")
    }

    private fun send() {
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        val target = replyTo
        presenter.sendComment(SquareSendComment().apply {
            momentId = squareId
            udid = CommonConfig.getInstance().getUdid()
            content = text
            toDeviceId = target?.fromUser?.udid ?: authorUdid
            parentId = target?.id ?: ""
            rootParentId = target?.let { it.rootParentId.ifEmpty { it.id } } ?: ""
        })
        input?.setText("")
    }

    /** Called with the window's focus: the keyboard comes back with it while the box has focus. */
    fun updateKeyboardHelper(hasFocus: Boolean) {
        val box = input ?: return
        val imm = box.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (hasFocus && box.hasFocus()) imm.showSoftInput(box, 0) else imm.hideSoftInputFromWindow(box.windowToken, 0)
    }

    /** Puts replies right under their root comment and the replies already shown. */
    private fun insertReplies(list: List<CommentModelData>) {
        val rootId = list.firstOrNull()?.rootParentId ?: return
        val root = rows.indexOfFirst { it.id == rootId }
        if (root < 0) return
        var at = root + 1
        while (at < rows.size && rows[at].rootParentId == rootId) at++
        rows.addAll(at, list.filter { reply -> rows.none { it.id == reply.id } })
        adapter.notifyDataSetChanged()
    }

    override fun showSquareDetail(momentsModel: MomentsModelList?) {
        contentView?.text = momentsModel?.let { it.user.nickname + "\n" + it.content } ?: ""
    }

    override fun showSquareError() = ToastUtil.show2("This moment cannot be shown")

    override fun showComments(list: ArrayList<CommentModelData>) {
        rows.clear()
        openedComment?.let { opened -> if (list.none { it.id == opened.id }) rows.add(opened) }
        rows.addAll(list)
        adapter.notifyDataSetChanged()
        openedComment?.let { presenter.loadReplies(squareId, it.rootParentId.ifEmpty { it.id }, 0) }
    }

    override fun showMoreComments(list: ArrayList<CommentModelData>) {
        rows.addAll(list.filter { more -> rows.none { it.id == more.id } })
        adapter.notifyDataSetChanged()
    }

    override fun showReplies(list: ArrayList<CommentModelData>) = insertReplies(list)

    override fun showCommentsError() = ToastUtil.show2("Comments cannot be loaded")

    override fun showNoMore() {
        noMoreView?.visibility = View.VISIBLE
    }

    override fun showNewComment(commentModelData: CommentModelData) {
        replyTo = null
        input?.hint = ""
        if (commentModelData.rootParentId.isEmpty()) {
            rows.add(0, commentModelData)
            adapter.notifyDataSetChanged()
        } else {
            insertReplies(listOf(commentModelData))
        }
    }

    /** A reported comment (and the replies under it) leaves the list. */
    @Subscribe(tags = [Tag("REPORT_COMMENT_ONE"), Tag("REPORT_COMMENT_TWO")], thread = EventThread.MAIN_THREAD)
    fun hideReported(comment: CommentModelData) {
        rows.removeAll { it.id == comment.id || it.rootParentId == comment.id }
        adapter.notifyDataSetChanged()
    }

    private inner class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                addView(TextView(parent.context).apply { setPadding(32, 16, 32, 16) }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(parent.context).apply { text = "Report"; setPadding(32, 16, 32, 16) })
            }) {}

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val comment = rows[position]
            val isReply = comment.rootParentId.isNotEmpty()
            (holder.itemView as LinearLayout).getChildAt(1).singleClick {
                CommentReportDialog.newInstance(comment, if (isReply) CommentKeys.commentTwo else CommentKeys.commentOne)
                    .show(childFragmentManager, "CommentReportDialog")
            }
            ((holder.itemView as LinearLayout).getChildAt(0) as TextView).apply {
                text = (if (isReply) "    " + comment.fromUser.nickname + " > " + comment.toUser.nickname
                else comment.fromUser.nickname) + ": " + comment.content
                singleClick {
                    replyTo = comment
                    input?.hint = "Reply " + comment.fromUser.nickname
                    input?.requestFocus()
                    if (!isReply && comment.commentNum > 0 && repliesLoaded.add(comment.id)) {
                        presenter.loadReplies(squareId, comment.id, 0)
                    }
                }
            }
        }
    }

    companion object {
        const val sourceChannel = "SOURCE_CHANNEL"
        private const val idKey = "SQUARE_ID"
        private const val authorKey = "AUTHOR_UDID"
        private const val countryKey = "AUTHOR_COUNTRY"
        private const val commentKey = "COMMENT_MODEL_DATA"

        fun newInstance(
            squareId: String, authorUdid: String, authorCountry: String,
            comment: CommentModelData?, source: String
        ): SquareDetailsFragment = SquareDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(idKey, squareId)
                putString(authorKey, authorUdid)
                putString(countryKey, authorCountry)
                putSerializable(commentKey, comment)
                putString(sourceChannel, source)
            }
        }
    }
}
