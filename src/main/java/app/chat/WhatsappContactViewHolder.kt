/*
 * Finds a contact row's views once, when the holder is built. The icons, name, account and save
 * label are public for binding, while the container, divider and app icon stay private to the
 * holder.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.other.R

class WhatsappContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val container = view.findViewById<View>(R.id.content) as ConstraintLayout
    val whatsappIcon = view.findViewById<View>(R.id.whatsapp_icon) as ImageView
    val whatsappName = view.findViewById<View>(R.id.whatsapp_name) as AppCompatTextView
    val whatsappAccount = view.findViewById<View>(R.id.whatapp_account) as AppCompatTextView
    val save = view.findViewById<View>(R.id.save) as TextView
    private val divider = view.findViewById<View>(R.id.line) as View
    private val whatsappAppIcon = view.findViewById<View>(R.id.whatsapp_app_icon) as ImageView
    /**
     * The only nullable lookup here: a layout without this id gives null instead of failing
     * construction, unlike the casts above.
     */
    var lockedTip: AppCompatTextView? = view.findViewById(R.id.locked_tip)
        private set
    val icon = view.findViewById<View>(R.id.icon) as ImageView
}
