/*
 * Finds the profile row's views once, when the holder is built, so binding code reads them as
 * fields instead of searching the view tree on each bind. Each lookup is cast to a concrete widget
 * type.
 */
package app.chat

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.other.R

class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id or a view of another type makes the cast throw, so a bad layout fails when the
     * holder is created.
     */
    val icon = view.findViewById<View>(R.id.profile_icon) as ImageView
    val name = view.findViewById<View>(R.id.profile_name) as TextView
    val iconNameLayout =
        view.findViewById<View>(R.id.profile_icon_name_layout) as LinearLayout
    val country = view.findViewById<View>(R.id.profile_country) as TextView
    val ageLayout = view.findViewById<View>(R.id.age_layout) as LinearLayout
    val age = view.findViewById<View>(R.id.girl_age) as TextView
    val desc = view.findViewById<View>(R.id.profile_desc) as TextView
    val gender = view.findViewById<View>(R.id.gender) as ImageView
}
