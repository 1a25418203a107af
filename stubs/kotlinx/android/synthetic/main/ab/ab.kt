// Stand-in for Kotlin Android Extensions' synthetic views of layout ab (plugin removed): one accessor per id the code uses.
package kotlinx.android.synthetic.main.ab

import android.app.Activity
import android.widget.TextView
import kotlinx.android.synthetic.syntheticView
import lover.heart.date.sweet.sweetdate.R

val Activity.tv_continue: TextView get() = syntheticView(R.id.tv_continue)
