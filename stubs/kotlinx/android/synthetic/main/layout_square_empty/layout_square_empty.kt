// Stand-in for Kotlin Android Extensions' synthetic views of layout layout_square_empty (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.layout_square_empty

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Fragment.square_empty_btn: TextView get() = syntheticView(R.id.square_empty_btn)
val Fragment.square_empty_cl: ConstraintLayout get() = syntheticView(R.id.square_empty_cl)
val Fragment.square_empty_tv: TextView get() = syntheticView(R.id.square_empty_tv)
