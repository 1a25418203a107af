package lover.heart.date.sweet.sweetdate.meet.recommend

import com.example.config.model.Girl
import f3.a_2

class RecommendItemProvider : a_2() {
  /**
   * The item at i must be a Girl or the cast throws; its recommendAdapterType is returned.
   */
  override fun c(list: List<*>, i: Int): Int {
    val recommend = list[i] as Girl
    return recommend.recommendAdapterType
  }
}
