/*
 * Holds the views of one girl list row. Each view is looked up by id once, when the holder is
 * built, so binding code can reuse it without searching again.
 */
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

class GirlViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val player: DoubleUrlVideoFull = itemView.findViewById(R.id.item_player)

    /**
     * This is the only private view, so only code in this class can reach the cover image.
     */
    private val cover: ImageView = itemView.findViewById(R.id.item_cover)
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val author: AppCompatTextView = itemView.findViewById(R.id.author)
    val age: AppCompatTextView = itemView.findViewById(R.id.age)
    val desc: AppCompatTextView = itemView.findViewById(R.id.desc)
    val price: AppCompatTextView = itemView.findViewById(R.id.price)

    val toVideo: LinearLayout = itemView.findViewById(R.id.to_video)
    val toChat: ImageView = itemView.findViewById(R.id.to_chat)

    val location: TextView = itemView.findViewById(R.id.location)
    val toCall: ImageView = itemView.findViewById(R.id.to_call)
    val sendGift: ImageView = itemView.findViewById(R.id.send_gift)

    val rating: ScaleRatingBar = itemView.findViewById(R.id.rating)
    val likeNum: TextView = itemView.findViewById(R.id.like_num)

    val report: ImageView = itemView.findViewById(R.id.report)

    /**
     * Each holder builds its own option builder, so settings made for one row's player are not
     * shared with other rows.
     */
    val videoBuilder = GSYVideoOptionBuilder()
}
