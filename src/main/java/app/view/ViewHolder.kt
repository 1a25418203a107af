/*
 * Holds one View privately and exposes no members.
 */
package app.view

import android.view.View

class ViewHolder(private val view: View)
