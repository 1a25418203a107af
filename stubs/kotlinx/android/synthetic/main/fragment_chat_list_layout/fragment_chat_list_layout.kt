// Stand-in for Kotlin Android Extensions' synthetic views of layout fragment_chat_list_layout (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.fragment_chat_list_layout

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.other.XYRecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.call_history: View get() = syntheticView(R.id.call_history)
val Fragment.empty_tip: View get() = syntheticView(R.id.empty_tip)
val Fragment.empty_tip_vs: ViewStub get() = syntheticView(R.id.empty_tip_vs)
val Fragment.match_btn: TextView get() = syntheticView(R.id.match_btn)
val Fragment.list: XYRecyclerView get() = syntheticView(R.id.list)
val Fragment.swipe: SwipeRefreshLayout get() = syntheticView(R.id.swipe)
val Fragment.title: View get() = syntheticView(R.id.title)
