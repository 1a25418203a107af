/*
 * Binds notification rows for moment likes, comments and replies into a RecyclerView list, and
 * routes taps to the detail screen or the author screen. On each bind, convert loads the sender's
 * avatar and relative time and attaches click handlers. It then uses item.type to choose which
 * parts of the row are shown and what text fills them. The comment and reply texts come from the
 * build methods, which append plain text and styled nickname or action runs to a
 * SpannableStringBuilder through the two append helpers; each helper styles only the run it adds.
 * Taps on the comment area and on the reply image both open SquareDetailsActivity through
 * openSquareDetails.
 */
package app.moments

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import app.analytics.TrackPropertyUtil
import app.analytics.UserSession
import app.constants.NotificationType
import app.constants.PageKeys
import app.navigation.Navigator
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.AppManager
import com.example.config.CacheKeyGlideUrl
import com.example.config.DensityUtils
import com.example.config.GlideUtil
import com.example.config.TimeUtils
import com.example.config.model.CommentModelData
import com.example.config.model.MomentsModelList
import com.example.config.model.MomentsUser
import com.example.config.model.square.NotificationItem
import com.example.config.singleClick
import com.match.live.matchx.R
import lover.heart.date.sweet.sweetdate.square.details.SquareDetailsActivity
import lover.heart.date.sweet.sweetdate.square.details.SquareDetailsFragment

/**
 * Keeps no state of its own; every row reads its content from the NotificationItem list passed to
 * the base adapter along with the row layout id.
 */
class NotificationAdapter(layoutResId: Int, data: MutableList<NotificationItem>?) :
    BaseQuickAdapter<NotificationItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs on every bind, including rebinds of recycled rows, so each listener and text set here
     * replaces what an earlier item left on the same views. Views that the chosen branch below
     * does not touch keep their previous state, so a type that matches no branch shows only the
     * fresh avatar and time over the previous row's layout.
     */
    override fun convert(helper: BaseViewHolder, item: NotificationItem) {
        // 给整个 item 设置点击事件
        helper.itemView.singleClick {
            // 交给适配器的条目点击回调
            setOnItemClick(it, helper.adapterPosition)
        }

        // 头像
        val userAvatar = item.user?.avatar
        // The sender avatar is decoded at 40dp square and cropped to a circle; a failed load falls
        // back to the drawable given to error.
        GlideUtil.with(AppManager.getAppContext())
            .load(CacheKeyGlideUrl(userAvatar)).error(2131231562)
            .override(DensityUtils.dp(40f), DensityUtils.dp(40f))
            .circleCrop()
            .into(helper.getView<ImageView>(R.id.user_avatar_iv))

        // 时间
        helper.getView<TextView>(R.id.time_tv).text = TimeUtils.formatRelativeTime(item.createTime)

        // Passes the notification's own comment, so the detail screen receives it as
        // COMMENT_MODEL_DATA; either argument may be null here.
        helper.getView<TextView>(R.id.comment_out).singleClick {
            openSquareDetails(item.moment, item.comment)
        }
        // Unlike the comment area, this opens the post without a comment, and it does nothing when
        // the item has no moment.
        helper.getView<View>(R.id.reply_img).singleClick {
            val moment = item.moment
            if (moment != null) {
                openSquareDetails(moment, null)
            }
        }

        // A tap does nothing when item.user is null.
        helper.getView<ImageView>(R.id.user_avatar_iv).singleClick {
            val authPageData = item.user

            authPageData?.let {
                // The three page levels and the sender's country and udid are written to the
                // tracking cache before navigation starts; a null country or udid is replaced
                // before it is cached.
                TrackPropertyUtil.setPrimaryPage(UserSession.getPrimaryPage())
                TrackPropertyUtil.setSecondaryPage(UserSession.getSecondaryPage())
                TrackPropertyUtil.setTertiaryPage(UserSession.getTertiaryPage())
                TrackPropertyUtil.setCountryCache(it.country ?: "")
                TrackPropertyUtil.setUdidCache(it.udid ?: "")

                Navigator.openAuthorDetail(context, it)
            }
        }

        // setGone(id, true) hides a view and false shows it. Each branch sets the visibility of
        // its own group of views, so a recycled row does not carry over another type's layout for
        // those views.
        when (item.type) {
            // Shows the post thumbnail and post text with a fixed label, and hides the comment
            // area and the video tag.
            NotificationType.like() -> {
                helper.setGone(R.id.reply_img, false)
                helper.setGone(R.id.comment_img, false)
                helper.setGone(R.id.comment_out, true)
                helper.setGone(R.id.moment_imgs, false)
                helper.setGone(R.id.video_tag, true)

                var moment = item.moment
                // 显示帖子作者头像
                val imageUrl = moment?.user?.avatar
                // The thumbnail is the moment author's avatar. It is center-cropped first and then
                // given 5dp rounded corners, so the corners are cut on the already square 70dp
                // image.
                GlideUtil.with(AppManager.getAppContext())
                    .load(CacheKeyGlideUrl(imageUrl)).error(2131232450)
                    .override(DensityUtils.dp(70f), DensityUtils.dp(70f))
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(5f)))
                    .into(helper.getView<ImageView>(R.id.squareImg))

                // 显示用户昵称
                helper.getView<TextView>(R.id.user_name_tv).text = item.user?.nickname


                helper.getView<TextView>(R.id.comment_tv).text =
                    context.resources.getString(R.string.square_notification_like)

                helper.getView<TextView>(R.id.reply_user_name_tv).text = moment?.user?.nickname
                helper.getView<TextView>(R.id.reply_content_tv).text = moment?.content
            }

            // Collapses the row to one styled line in user_name_tv; the reply image, comment
            // image, comment area and post images are all hidden.
            NotificationType.comment() -> {
                helper.setGone(R.id.reply_img, true)
                helper.setGone(R.id.comment_img, true)
                helper.setGone(R.id.comment_out, true)
                helper.setGone(R.id.moment_imgs, true)

                // 显示用户昵称
                helper.getView<TextView>(R.id.user_name_tv).text = buildCommentedOnText(item)
            }

            // Shows the comment area with the sender's comment content in comment_tv; moment_imgs
            // and video_tag stay hidden.
            NotificationType.reply() -> {
                helper.setGone(R.id.reply_img, false)
                helper.setGone(R.id.comment_img, false)
                helper.setGone(R.id.comment_out, false)
                helper.setGone(R.id.moment_imgs, true)
                helper.setGone(R.id.video_tag, true)
                var moment = item.moment
                // 显示帖子作者头像
                val imageUrl = moment?.user?.avatar
                GlideUtil.with(AppManager.getAppContext())
                    .load(CacheKeyGlideUrl(imageUrl)).error(2131232450)
                    .override(DensityUtils.dp(70f), DensityUtils.dp(70f))
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(5f)))
                    .into(helper.getView<ImageView>(R.id.squareImg))

                // 显示用户昵称
                helper.getView<TextView>(R.id.user_name_tv).text = item.user?.nickname
                helper.getView<TextView>(R.id.comment_tv).text = item.comment?.content
                helper.getView<TextView>(R.id.reply_user_name_tv).text = moment?.user?.nickname
                helper.getView<TextView>(R.id.reply_content_tv).text = moment?.content
            }

            // The only branch that shows every view it toggles, video_tag included; comment_tv and
            // reply_tv both receive spanned text.
            NotificationType.commentAndReply() -> {
                helper.setGone(R.id.reply_img, false)
                helper.setGone(R.id.comment_img, false)
                helper.setGone(R.id.comment_out, false)
                helper.setGone(R.id.moment_imgs, true)
                helper.setGone(R.id.video_tag, false)
                var moment = item.moment
                // 显示帖子作者头像
                val imageUrl = moment?.user?.avatar
                GlideUtil.with(AppManager.getAppContext())
                    .load(CacheKeyGlideUrl(imageUrl)).error(2131232450)
                    .override(DensityUtils.dp(70f), DensityUtils.dp(70f))
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(5f)))
                    .into(helper.getView<ImageView>(R.id.squareImg))

                // 显示用户昵称
                helper.getView<TextView>(R.id.user_name_tv).text = item.user?.nickname
                helper.getView<TextView>(R.id.comment_tv).text = buildCommentText(item)
                // reply_tv is filled only here and in the replyToComment branch.
                helper.getView<TextView>(R.id.reply_tv).text = buildReplyText(item)
                helper.getView<TextView>(R.id.reply_user_name_tv).text = moment?.user?.nickname
                helper.getView<TextView>(R.id.reply_content_tv).text = moment?.content
            }

            // Matches the like branch in visibility except that video_tag is shown; comment_tv
            // holds a fixed label and reply_tv holds the replied comment.
            NotificationType.replyToComment() -> {
                helper.setGone(R.id.reply_img, false)
                helper.setGone(R.id.comment_img, false)
                helper.setGone(R.id.comment_out, true)
                helper.setGone(R.id.moment_imgs, false)
                helper.setGone(R.id.video_tag, false)
                var moment = item.moment
                // 显示帖子作者头像
                val imageUrl = moment?.user?.avatar
                GlideUtil.with(AppManager.getAppContext())
                    .load(CacheKeyGlideUrl(imageUrl)).error(2131232450)
                    .override(DensityUtils.dp(70f), DensityUtils.dp(70f))
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dp(5f)))
                    .into(helper.getView<ImageView>(R.id.squareImg))

                // 显示用户昵称
                helper.getView<TextView>(R.id.user_name_tv).text = item.user?.nickname
                helper.getView<TextView>(R.id.comment_tv).text =
                    context.resources.getString(R.string.square_notification_reply_comment)
                helper.getView<TextView>(R.id.reply_tv).text = buildReplyText(item)
                helper.getView<TextView>(R.id.reply_user_name_tv).text = moment?.user?.nickname
                helper.getView<TextView>(R.id.reply_content_tv).text = moment?.content
            }
        }
    }

    /**
     * Example: nickname "Ann" gives "Ann ", then the action string styled at size 15, then the
     * suffix unstyled. The style covers only the action string because appendActionSpan reads
     * builder.length before it appends.
     */
    fun buildCommentedOnText(item: NotificationItem): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append(item.user?.nickname + " ")
        val action = context.resources.getString(R.string.square_notification_tv3)
        appendActionSpan(builder, action, 15f)
        builder.append(context.resources.getString(R.string.square_notification_suffix))
        return builder
    }

    /**
     * Example with prefix "P", nickname "Bo" and content "hi": the result is "P Bo : hi" with only
     * "Bo" styled at size 15. The nickname is read from comment.fromUser; when it is null or empty
     * it is skipped, leaving "P  : hi".
     */
    fun buildCommentText(item: NotificationItem?): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append(context.resources.getString(R.string.square_notification_comment_prefix))
        builder.append(" ")
        val toUser = item?.comment?.fromUser?.nickname
        if (!toUser.isNullOrEmpty()) {
            appendNicknameSpan(builder, toUser, 15f)
        }
        builder.append(" : ")
        // If the comment or its content is null, nothing is appended after the separator.
        builder.append(item?.comment?.content ?: "")


        return builder
    }

    /**
     * Same shape as buildCommentText, but with no prefix, a smaller size of 13, and data read from
     * replyComment instead of comment; with no nickname the text starts with " : ".
     */
    fun buildReplyText(item: NotificationItem?): CharSequence {
        val builder = SpannableStringBuilder()
        val toUser = item?.replyComment?.fromUser?.nickname
        if (!toUser.isNullOrEmpty()) {
            appendNicknameSpan(builder, toUser, 13f)
        }
        builder.append(" : ")
        builder.append(item?.replyComment?.content ?: "")


        return builder
    }

    /**
     * The start offset is read before appending, so the span covers exactly the new characters: a
     * builder of length 5 plus "Ann" is spanned from 5 to 8. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
     * appended later at either edge unstyled, which is why the " : " that follows stays plain.
     */
    fun appendNicknameSpan(
        builder: SpannableStringBuilder,
        nikeName: String,
        fontSize: Float
    ) {
        val nicknameLen = nikeName.length
        val nicknameStart = builder.length
        val nicknameEnd = nicknameStart + nicknameLen

        // TextAppearanceSpan takes its size in pixels, and the family and link color passed here
        // are null, so only the size, the text color and the normal style are applied.
        val nicknameSpan = TextAppearanceSpan(
            null,
            Typeface.NORMAL,
            DensityUtils.sp(fontSize),
            ColorStateList.valueOf(Color.parseColor("#FF8445")),
            null
        )

        builder.append(nikeName)
        builder.setSpan(
            nicknameSpan,
            nicknameStart,
            nicknameEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Follows the same offset rule as appendNicknameSpan and differs only in the color given to
     * the span.
     */
    fun appendActionSpan(
        builder: SpannableStringBuilder,
        action: String,
        fontSize: Float
    ) {
        val actionLen = action.length
        val actionStart = builder.length
        val actionEnd = actionStart + actionLen

        // Follow 文字样式：红色
        val actionSpan = TextAppearanceSpan(
            null,
            Typeface.NORMAL,
            DensityUtils.sp(fontSize),
            ColorStateList.valueOf(Color.parseColor("#FF4444")),
            null
        )

        builder.append(action)
        builder.setSpan(
            actionSpan,
            actionStart,
            actionEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * SquareDetailsActivity receives these extras. The comment is null when the call comes from
     * reply_img. The source channel records this screen as the source page.
     */
    fun openSquareDetails(moment: MomentsModelList?, comment: CommentModelData?) {
        // The first four extras are read from the arguments through safe calls, so a null moment
        // or user leaves those values empty; only the source channel is always set to a fixed page
        // key.
        val intent = Intent(context, SquareDetailsActivity::class.java)
        intent.putExtra("SQUARE_ID", moment?.id)
        intent.putExtra("AUTHOR_UDID", moment?.user?.udid)
        intent.putExtra("AUTHOR_COUNTRY", moment?.user?.country)
        intent.putExtra("COMMENT_MODEL_DATA", comment)
        intent.putExtra(SquareDetailsFragment.sourceChannel, PageKeys.momentMessage)
        context.startActivity(intent)
    }
}
