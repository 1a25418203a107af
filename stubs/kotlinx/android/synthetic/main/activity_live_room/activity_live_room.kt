// Stand-in for Kotlin Android Extensions' synthetic views of layout activity_live_room (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.activity_live_room

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Activity.call_iv: ImageView get() = syntheticView(R.id.call_iv)
val Activity.consume_animate_layout: View get() = syntheticView(R.id.consume_animate_layout)
val Activity.consume_price: TextView get() = syntheticView(R.id.consume_price)
val Activity.container_play_new: ConstraintLayout get() = syntheticView(R.id.container_play_new)
val Activity.input_msg: EditText get() = syntheticView(R.id.input_msg)
val Activity.live_end_follow: ImageView get() = syntheticView(R.id.live_end_follow)
val Activity.play_layout: ConstraintLayout get() = syntheticView(R.id.play_layout)
val Activity.private_msg_detail_root_fl: FrameLayout get() = syntheticView(R.id.private_msg_detail_root_fl)
val Activity.private_msg_root_fl: FrameLayout get() = syntheticView(R.id.private_msg_root_fl)
val Activity.private_status_iv: ImageView get() = syntheticView(R.id.private_status_iv)
