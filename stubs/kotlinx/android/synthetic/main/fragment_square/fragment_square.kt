// Stand-in for Kotlin Android Extensions' synthetic views of layout fragment_square (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.fragment_square

import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.example.config.view.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.back_iv: ImageView get() = syntheticView(R.id.back_iv)
val Fragment.cl_root: ConstraintLayout get() = syntheticView(R.id.cl_root)
val Fragment.hint_deleted: TextView get() = syntheticView(R.id.hint_deleted)
val Fragment.square_empty_in: ViewStub get() = syntheticView(R.id.square_empty_in)
val Fragment.square_hint: TextView get() = syntheticView(R.id.square_hint)
val Fragment.square_notification: TextView get() = syntheticView(R.id.square_notification)
val Fragment.square_post: TextView get() = syntheticView(R.id.square_post)
val Fragment.square_list: PullLoadMoreRecyclerView get() = syntheticView(R.id.square_list)
val Fragment.square_title_cl: ConstraintLayout get() = syntheticView(R.id.square_title_cl)
val Fragment.tv_title: TextView get() = syntheticView(R.id.tv_title)
