/*
 * Hosts one SquareDetailsFragment. onCreate reads the square and author ids, an optional comment
 * model and a source channel from the intent extras, then builds the fragment and attaches it.
 * Later window focus changes are forwarded to that fragment's keyboard helper.
 */
package lover.heart.date.sweet.sweetdate.square.details

import android.os.Bundle
import app.constants.PageKeys
import com.example.config.base.BaseActivity
import com.match.live.matchx.R

/**
 * 广场详情页Activity
 */
class SquareDetailsActivity : BaseActivity() {

    private var fragment: SquareDetailsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b7)

        // 从Intent中获取参数
        val squareId = intent.getStringExtra("SQUARE_ID") ?: ""
        val authorUdid = intent.getStringExtra("AUTHOR_UDID") ?: ""
        val authorCountry = intent.getStringExtra("AUTHOR_COUNTRY") ?: ""

        // 检查是否有评论模型数据
        val commentModelData = intent?.getSerializableExtra("COMMENT_MODEL_DATA")
        // Falls back to PageKeys.momentTab when no source extra is set, just as missing id extras
        // become empty strings.
        val source = intent?.getStringExtra(SquareDetailsFragment.sourceChannel) ?: PageKeys.momentTab

        fragment = if (commentModelData != null) {
            SquareDetailsFragment.newInstance(squareId, authorUdid, authorCountry, commentModelData as com.example.config.model.CommentModelData, source)
        } else {
            SquareDetailsFragment.newInstance(squareId, authorUdid, authorCountry, null, source)
        }

        // 将Fragment添加到Activity
        fragment?.let {
            // commitNow attaches the fragment synchronously, so it is in place before any focus
            // callback reaches it.
            supportFragmentManager.beginTransaction()
                .replace(R.id.ato, it)
                .commitNow()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        fragment?.updateKeyboardHelper(hasFocus)
    }
}
