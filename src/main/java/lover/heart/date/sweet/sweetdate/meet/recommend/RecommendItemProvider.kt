package lover.heart.date.sweet.sweetdate.meet.recommend

import com.example.config.model.Girl
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate

class RecommendItemProvider : BaseMultiTypeDelegate<Girl>() {
  /**
   * The item at position must be a Girl or the cast throws; its recommendAdapterType is returned.
   */
  override fun getItemType(list: List<Girl>, position: Int): Int {
    return list[position].recommendAdapterType
  }
}
