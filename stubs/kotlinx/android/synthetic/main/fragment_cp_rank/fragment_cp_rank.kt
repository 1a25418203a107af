// Stand-in for Kotlin Android Extensions' synthetic views of layout fragment_cp_rank (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.fragment_cp_rank

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.empty_tip: View get() = syntheticView(R.id.empty_tip)
val Fragment.rank_list: RecyclerView get() = syntheticView(R.id.rank_list)
val Fragment.rank_refresh: SwipeRefreshLayout get() = syntheticView(R.id.rank_refresh)
val Fragment.rules: View get() = syntheticView(R.id.rules)
