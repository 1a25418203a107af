package app.recommend

import com.example.config.base.BaseView
import com.example.config.model.Girl

interface GirlListView : BaseView<ItemActionListener> {
    fun showLoading()
    fun hideLoading()
    fun showGirls(girls: ArrayList<Girl>)
    /**
     * Filtered results arrive with the tab and filter text used.
     */
    fun showFilteredGirls(girls: ArrayList<Girl>, tabCurrent: String, filterText: String)
    fun appendGirls(girls: ArrayList<Girl>)
}
