// Stand-in for Kotlin Android Extensions' synthetic views of layout gift_history_dialog_fragment_layout (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.gift_history_dialog_fragment_layout

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.empty_tip: View get() = syntheticView(R.id.empty_tip)
val Fragment.iv_close: ImageView get() = syntheticView(R.id.iv_close)
val Fragment.loading_progress: ProgressBar get() = syntheticView(R.id.loading_progress)
val Fragment.rv_live_room_gift_history: RecyclerView get() = syntheticView(R.id.rv_live_room_gift_history)
