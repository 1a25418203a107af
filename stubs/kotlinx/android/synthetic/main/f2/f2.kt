// Stand-in for Kotlin Android Extensions' synthetic views of layout f2 (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.f2

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R
import net.lucode.hackware.magicindicator.MagicIndicator

val Fragment.back_pack_pager: ViewPager2 get() = syntheticView(R.id.back_pack_pager)
val Fragment.back_pack_tab: MagicIndicator get() = syntheticView(R.id.back_pack_tab)
val Fragment.bar_cl: ConstraintLayout get() = syntheticView(R.id.bar_cl)
val Fragment.title_tv: TextView get() = syntheticView(R.id.title_tv)
val Fragment.back: View get() = syntheticView(R.id.back)
val Fragment.invalid: View get() = syntheticView(R.id.invalid)
