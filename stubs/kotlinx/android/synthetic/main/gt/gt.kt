// Stand-in for Kotlin Android Extensions' synthetic views of layout gt (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.gt

import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.hint_deleted: TextView get() = syntheticView(R.id.hint_deleted)
val Fragment.square_empty_btn: TextView get() = syntheticView(R.id.square_empty_btn)
val Fragment.square_empty_cl: ConstraintLayout get() = syntheticView(R.id.square_empty_cl)
val Fragment.square_empty_in: ViewStub get() = syntheticView(R.id.square_empty_in)
val Fragment.square_hint: TextView get() = syntheticView(R.id.square_hint)
val Fragment.square_list: PullLoadMoreRecyclerView get() = syntheticView(R.id.square_list)
val Fragment.square_title_cl: ConstraintLayout get() = syntheticView(R.id.square_title_cl)
