// Stand-in for Kotlin Android Extensions' synthetic views of layout hm (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.hm

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.iv_hot_girl_dialog_close: ImageView get() = syntheticView(R.id.iv_hot_girl_dialog_close)
val Fragment.iv_hot_girl_dialog_report: ImageView get() = syntheticView(R.id.iv_hot_girl_dialog_report)
val Fragment.rv_hot_girl_list: RecyclerView get() = syntheticView(R.id.rv_hot_girl_list)
val Fragment.tv_hot_girl_dialog_confirm: TextView get() = syntheticView(R.id.tv_hot_girl_dialog_confirm)
val Fragment.tv_hot_girl_dialog_refresh: TextView get() = syntheticView(R.id.tv_hot_girl_dialog_refresh)
