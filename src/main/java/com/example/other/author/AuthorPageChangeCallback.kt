/*
 * Shows the play_control view when a page is selected only if the swipe model at that position is
 * a video, and hides it otherwise; the list is read through the Ref on every call.
 */
package com.example.other.author

import androidx.viewpager2.widget.ViewPager2
import com.example.config.model.SwipeDetialModel
import com.example.other.R
import kotlin.jvm.internal.Ref
import android.view.View

class AuthorPageChangeCallback(
    private val swipeModelsRef: Ref.ObjectRef<ArrayList<SwipeDetialModel>>,
    private val fragment: AuthorFragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // A null list counts as size 0, so the !! is reached only when a list is present; with 3
        // models, position 3 hides the control.
        if (position < (swipeModelsRef.element?.size ?: 0) &&
            swipeModelsRef.element!![position].isVideo
        ) {
            fragment.requireView().findViewById<View?>(R.id.play_control)?.visibility = View.VISIBLE
        } else {
            fragment.requireView().findViewById<View?>(R.id.play_control)?.visibility = View.GONE
        }
    }
}
