/*
 * Binds a list of LiveMoreItemModel entries into item_game rows, each showing a drawable resource
 * icon and a text label, and forwards row taps to an OnItemClickListener. Every row uses the
 * single GameViewHolder type, so onBindViewHolder casts the holder without checking the view type.
 */
package com.example.config.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.config.AppManager
import com.example.config.R
import com.example.config.model.game.LiveMoreItemModel

class GameMoreAdapter(
    private val items: ArrayList<LiveMoreItemModel>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }
    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: GameViewHolder =holder as GameViewHolder
        val itemBeans: LiveMoreItemModel?= items.get(position)
        itemBeans?.resId
        // A resId of zero or less means no icon. The pending Glide load is cleared and the
        // drawable removed, so a recycled row does not keep the icon of the item it showed before.
        if (itemBeans!!.resId>0) {
            Glide.with(AppManager.instance.appContext).load(itemBeans.resId).into(viewHolder.iconView)
        } else {
            Glide.with(AppManager.instance.appContext).clear(viewHolder.iconView)
            viewHolder.iconView.setImageDrawable(null)
        }
        viewHolder.nameTv.setText(itemBeans.text)
        val itemView: View? = holder.itemView
        val finalItemBeans: LiveMoreItemModel? = itemBeans
        // The click listener is set again on every bind, so a recycled row always reports the item
        // it currently shows.
        itemView?.setOnClickListener { v: View? ->
            if (listener != null) {
                listener.onItemClick(finalItemBeans!!)
            }
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_game, parent, false)
        return GameViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(bean: LiveMoreItemModel)
    }

    /**
     * Looks up the icon and label views once per inflated row, so binding does not repeat
     * findViewById.
     */
    inner class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView
        val nameTv: TextView

        init {
            iconView = itemView.findViewById<ImageView>(R.id.image)
            nameTv = itemView.findViewById<TextView>(R.id.name_tv)
        }
    }
}
