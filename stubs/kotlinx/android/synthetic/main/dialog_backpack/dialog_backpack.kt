// Stand-in for Kotlin Android Extensions' synthetic views of layout dialog_backpack (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.dialog_backpack

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.dialog_button: TextView get() = syntheticView(R.id.dialog_button)
val Fragment.dialog_desc: TextView get() = syntheticView(R.id.dialog_desc)
val Fragment.dialog_image: ImageView get() = syntheticView(R.id.dialog_image)
val Fragment.dialog_re: View get() = syntheticView(R.id.dialog_re)
val Fragment.dialog_rl: RecyclerView get() = syntheticView(R.id.dialog_rl)
val Fragment.dialog_time: TextView get() = syntheticView(R.id.dialog_time)
val Fragment.dialog_title: TextView get() = syntheticView(R.id.dialog_title)
val Fragment.discount_tv: TextView get() = syntheticView(R.id.discount_tv)
