package app.recommend

import com.example.config.base.ValueCallback2
import com.example.config.model.Girl

interface GirlListView : ValueCallback2<ItemActionListener> {
    fun showLoading()
    fun hideLoading()
    fun showGirls(girls: ArrayList<Girl>)
    /**
     * Filtered results arrive with the tab and filter text used.
     */
    fun showFilteredGirls(girls: ArrayList<Girl>, tabCurrent: String, filterText: String)
    fun appendGirls(girls: ArrayList<Girl>)
}
