// Stand-in for Kotlin Android Extensions' synthetic views of layout gj (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.gj

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.back_top: ImageView get() = syntheticView(R.id.back_top)
val Fragment.empty_tip: View get() = syntheticView(R.id.empty_tip)
val Fragment.no_data_tip: TextView get() = syntheticView(R.id.no_data_tip)
val Fragment.recommend_refresh: SwipeRefreshLayout get() = syntheticView(R.id.recommend_refresh)
val Fragment.recommend_rv: RecyclerView get() = syntheticView(R.id.recommend_rv)
val Fragment.recommend_vs: ViewStub get() = syntheticView(R.id.recommend_vs)
val Fragment.refresh_btn: TextView get() = syntheticView(R.id.refresh_btn)
val Fragment.root_view_cl: ConstraintLayout get() = syntheticView(R.id.root_view_cl)
