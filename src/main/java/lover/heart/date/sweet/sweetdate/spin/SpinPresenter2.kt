/*
 * Runs the spin screen: it loads girls through the repository, caches the last GirlList for
 * refresh, and decides whether a spin is free or paid. Free spins are counted in SpUtils under
 * CacheKeys.spinCountKey and checked against freeSpinLimit. Paid spins compare coins with
 * getSpinPrice and consume coins.
 */
package lover.heart.date.sweet.sweetdate.spin

import app.constants.CacheKeys
import com.example.config.CommonConfig.CommonConfigHolder
import com.example.config.SpUtils
import com.example.config.TimeUtils
import com.example.config.model.ConsumeLogModel
import com.example.config.model.GirlList

class SpinPresenter2 (private val repository: GirlRepository, val view: SpinView) : SpinPresenter {
  var currentList: GirlList? = null

  init {
    // The presenter registers itself with the view during construction, before any load.
    view.onResult(this)
  }

  override fun loadGirls() {
    println("aaaaaaaa===========")
    repository.loadGirls(object : GirlRepository.Callback {
      override fun onLoaded(girlList: GirlList) {
        println("=====success======")
        println(girlList.count)
        println("===========")
        currentList = girlList
        view.showGirls(girlList)
      }
    })
  }

  /**
   * Does nothing until a load has succeeded, because currentList is null before then.
   */
  override fun refresh() {
    val list = currentList
    if (list != null) {
      view.showCurrentList(list)
    }
  }

  /**
   * With a limit of 3, a stored count of 2 returns true, and a count of 3 returns true only when
   * getDailyFirstTime() is -1.
   */
  override fun canFreeSpin(): Boolean {
    return if (SpUtils.default.getInt(CacheKeys.spinCountKey, 0) >= CommonConfigHolder.getInstance().freeSpinLimit()) {
      TimeUtils.getDailyFirstTime() == -1L
    } else {
      true
    }
  }

  // The balance is checked before the spin is charged; the result reflects the balance beforehand.
  override fun trySpendCoins(): Boolean {
    val enough = CommonConfigHolder.getInstance().coins >= CommonConfigHolder.getInstance().getSpinPrice()
    if (enough) {
      CommonConfigHolder.getInstance().consumeCoins(
        "coinsPerSpin",
        "",
        ConsumeLogModel()
      )
    }
    return enough
  }

  override fun incrementSpinCount() {
    // When no count is stored it defaults to 0, so the first call stores 1.
    val count = SpUtils.default.getInt(CacheKeys.spinCountKey, 0)
    SpUtils.default.putInt2(CacheKeys.spinCountKey, count + 1)
  }

  override fun hasEnoughCoins(): Boolean {
    return CommonConfigHolder.getInstance().coins >= CommonConfigHolder.getInstance().getSpinPrice()
  }

  companion object

  }
