/*
 * A stateless singleton that accepts a LinearLayout; invoking it leaves the layout untouched.
 */
package com.example.other.author

import android.widget.LinearLayout

object LayoutNoOpConsumerAlt : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
    }
}
