/*
 * Makes position 6 span two columns of the dialog's four-column grid; every other position spans
 * one.
 */
package signin

import androidx.recyclerview.widget.GridLayoutManager

class SignInSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        //因为只有7个item,需要单独处理第七个item占两格的问题
        return if (position == 6) 2 else 1
    }
}
