// Stand-in for Kotlin Android Extensions' synthetic views of layout ac (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.ac

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Activity.btn_male: RadioButton get() = syntheticView(R.id.btn_male)
val Activity.tv_skip: TextView get() = syntheticView(R.id.tv_skip)
val Activity.user_icon: ImageView get() = syntheticView(R.id.user_icon)
val Activity.user_icon_layout: View get() = syntheticView(R.id.user_icon_layout)
val Activity.user_name: TextView get() = syntheticView(R.id.user_name)
