/*
 * Inflates the moments layout unattached and empties its int-keyed view map whenever the view
 * hierarchy is destroyed.
 */
package app.moments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.config.base.fragment.BaseFragment
import com.match.live.matchx.R

class MomentsFragment : BaseFragment() {
    companion object {

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gr, container, false)
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops references to views of the destroyed hierarchy.
        this.clearViewCache()
    }
}
