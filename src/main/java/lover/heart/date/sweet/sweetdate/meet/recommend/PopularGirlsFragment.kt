/*
 * Shows the popular-profiles tab of the recommendation feed, reusing RecommendBaseFragment and
 * setting only its source, type and page name. On an UPDATE_TASK bus event it rebinds the whole
 * adapter. It caches view lookups in viewCache, which onDestroyView empties so that a recreated
 * layout is searched again.
 */
package lover.heart.date.sweet.sweetdate.meet.recommend

import android.os.Bundle
import android.view.View
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import app.analytics.UserSession

class PopularGirlsFragment: RecommendBaseFragment() {

    /**
     * Caches view
     */
    val viewCache = mutableMapOf<Int, View>()//缓存View

    override val sourceName: String
        get() = UserSession.getPopularSource()

    override fun getFragmentType(): FragmentType {
        return FragmentType.POPULAR
    }

    override var pageName: String = PageType.POPULAR.PAGE

    @Subscribe(
        tags = [
            Tag("UPDATE_TASK")
        ],
        thread = EventThread.MAIN_THREAD
    )
    fun hasLockVip(event: String) {
        // Rebinds every row so that items redraw after the task update.
        adapter.notifyDataSetChanged()
    }

    override fun <T : View?> findViewCached(id: Int): T? {
        return (viewCache[id] ?: (view?.findViewById<T>(id))?.also {
            viewCache[id] = it
        }) as T?
    }

    override fun readArguments(bundle: Bundle?) {

    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    companion object Factory {
        fun newInstance(): PopularGirlsFragment {
            val fragment = PopularGirlsFragment()
            val bundle = Bundle()

            fragment.arguments = bundle

            return fragment
        }
    }
}
