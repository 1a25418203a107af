package app.girl

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.cache.DoubleUrlVideoFull
import com.example.other.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.willy.ratingbar.ScaleRatingBar

/**
 * A full-screen video row of the vertical player (layout item_play_vertical). The action views
 * are optional in that layout, so they may be null; the player and the texts must be there.
 */
class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val player: DoubleUrlVideoFull = itemView.findViewById(R.id.item_player)
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val author: AppCompatTextView = itemView.findViewById(R.id.author)
    val age: AppCompatTextView = itemView.findViewById(R.id.age)
    val desc: AppCompatTextView = itemView.findViewById(R.id.desc)
    val location: TextView = itemView.findViewById(R.id.location)
    val rating: ScaleRatingBar = itemView.findViewById(R.id.rating)
    val price: AppCompatTextView? = itemView.findViewById(R.id.price)
    val toVideo: LinearLayout? = itemView.findViewById(R.id.to_video)
    val toChat: ImageView? = itemView.findViewById(R.id.to_chat)
    val toCall: ImageView? = itemView.findViewById(R.id.to_call)
    val sendGift: ImageView? = itemView.findViewById(R.id.send_gift)
    val likeNum: TextView? = itemView.findViewById(R.id.like_num)
    val report: ImageView? = itemView.findViewById(R.id.report)

    /** Kept across binds, like GirlViewHolder's. */
    val videoBuilder = GSYVideoOptionBuilder()
}
