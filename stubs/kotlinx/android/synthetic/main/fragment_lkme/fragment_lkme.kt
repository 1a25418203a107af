// Stand-in for Kotlin Android Extensions' synthetic views of layout fragment_lkme (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.fragment_lkme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.list: RecyclerView get() = syntheticView(R.id.list)
val Fragment.match_btn: TextView get() = syntheticView(R.id.match_btn)
val Fragment.no_data_tip: View get() = syntheticView(R.id.no_data_tip)
val Fragment.no_vip_bg: ImageView get() = syntheticView(R.id.no_vip_bg)
val Fragment.no_vip_btn: TextView get() = syntheticView(R.id.no_vip_btn)
val Fragment.no_vip_view: View get() = syntheticView(R.id.no_vip_view)
val Fragment.swipe: SwipeRefreshLayout get() = syntheticView(R.id.swipe)
