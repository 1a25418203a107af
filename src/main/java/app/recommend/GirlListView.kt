package app.recommend

import com.example.config.base.BaseView
import com.example.config.model.Girl

interface GirlListView : BaseView<ItemActionListener> {
    fun showLoading()
    fun hideLoading()
    fun showGirls(girls: ArrayList<Girl>)
    /**
     * The guess-like girls shown when there are no recommendations, with the empty-list text
     * and the guess-like label.
     */
    fun showFilteredGirls(girls: ArrayList<Girl>, recommendEmptyDesc: String, guessLikeDesc: String)
    fun appendGirls(girls: ArrayList<Girl>)
}
