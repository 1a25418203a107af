/*
 * Shows each tag's display name in the item_tag text view, while BaseQuickAdapter handles the list
 * and inflates the given layout.
 */
package com.example.other.author

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.config.model.TagList
import com.example.other.R

class TagAdapter(layoutResId: Int, data: MutableList<TagList>?) :
  BaseQuickAdapter<TagList, BaseViewHolder>(layoutResId, data) {
  override fun convert(holder: BaseViewHolder, item: TagList) {
    holder.getView<TextView>(R.id.item_tag).text = item.showName
  }
}
