/*
 * Gets its presenter through ValueCallback2 and shows loaded or cached girl lists.
 */
package lover.heart.date.sweet.sweetdate.spin

import com.example.config.base.ValueCallback2
import com.example.config.model.GirlList

interface SpinView : ValueCallback2<SpinPresenter> {
    fun showGirls(girlList: GirlList)

    fun showCurrentList(girlList: GirlList)

}
