/*
 * Holds the views of one item_coin row, looked up once when the holder is created, and can hide
 * the whole row or show it again.
 */
package app.pay.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.config.R

open class CoinViewHolder(target: View) : RecyclerView.ViewHolder(target) {

    private val nameText: AppCompatTextView = target.findViewById(R.id.name)
    private val buyText: AppCompatTextView = target.findViewById(R.id.buy)
    private val iconImage: ImageView = target.findViewById(R.id.icon)
    private val offText: TextView = target.findViewById(R.id.off_tv)
    private val itemLayout: ConstraintLayout = target.findViewById(R.id.item_coin_cl)
    private val tagImage: ImageView = target.findViewById(R.id.tag_iv)

    fun getNameText(): AppCompatTextView {
        return nameText
    }

    fun getIconImage(): ImageView {
        return iconImage
    }

    fun getItemLayout(): ConstraintLayout {
        return itemLayout
    }

    fun getOffText(): TextView {
        return offText
    }

    fun getBuyText(): AppCompatTextView {
        return buyText
    }

    fun getTagImage(): ImageView {
        return tagImage
    }

    //显示item，或隐藏并把宽高置0
    fun setItemVisible(visible: Boolean) {
        // The cast holds for views that CoinProductAdapter inflates with the RecyclerView as
        // parent. Hiding also sets width and height to 0 so the row takes no room, and showing
        // restores wrap-content height and full width. Assigning layoutParams back makes the new
        // size take effect.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        if (visible) {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            layoutParams.height = 0
            layoutParams.width = 0
        }
        itemView.layoutParams = layoutParams
    }
}
