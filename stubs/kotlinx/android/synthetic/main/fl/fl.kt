// Stand-in for Kotlin Android Extensions' synthetic views of layout fl (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.fl

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.bar_cl: ConstraintLayout get() = syntheticView(R.id.bar_cl)
val Fragment.discount_rl: RecyclerView get() = syntheticView(R.id.discount_rl)
val Fragment.empty_tv: TextView get() = syntheticView(R.id.empty_tv)
val Fragment.empty_vs: ViewStub get() = syntheticView(R.id.empty_vs)
val Fragment.guess_tv: TextView get() = syntheticView(R.id.guess_tv)
val Fragment.title_tv: TextView get() = syntheticView(R.id.title_tv)
val Fragment.back: View get() = syntheticView(R.id.back)
val Fragment.listRv: PullLoadMoreRecyclerView get() = syntheticView(R.id.listRv)
