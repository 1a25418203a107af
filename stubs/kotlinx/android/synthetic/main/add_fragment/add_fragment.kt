// Stand-in for Kotlin Android Extensions' synthetic views of layout add_fragment (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.add_fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.coin_list: RecyclerView get() = syntheticView(R.id.coin_list)
val Fragment.coin_num: TextView get() = syntheticView(R.id.coin_num)
val Fragment.coin_record_img: ImageView get() = syntheticView(R.id.coin_record_img)
