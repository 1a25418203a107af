package app.saver

/**
 * SaverRegistry that is backed by two maps. Initially contains map provided in constructor with
 * restored values. When performing saveAll, we start from a copy of the restored values and
 * add the values returned by the suppliers.
 */
internal class MapSaverRegistry(
  map: Map<String, List<Any?>>?,
  private val canBeSaved: (Any) -> Boolean
) : SaveableRegistry {
  // the values that were passed to us at first; saveAll starts from a copy of them
  private val restoredValues: MutableMap<String, List<Any?>> = map?.toMutableMap() ?: mutableMapOf()

  private val suppliers = mutableMapOf<String, MutableList<() -> Any?>>()

  /**
   * -如果给定的原始值符合类型，则为 true。如果为 false，您可能希望考虑使用不同的
   * [Saver] 对该类型的对象进行编码。
   * */
  fun canBeSaved(value: Any) = canBeSaved.invoke(value)

  /**
   * Starts from a copy of the restored values, so a restored key with no supplier is still
   * returned, and a supplier's result replaces the restored value under the same key.
   */
  override fun saveAll(): Map<String, List<Any?>> {
    val result = restoredValues.toMutableMap()
    suppliers.forEach { entry ->
      val key = entry.key
      val list = entry.value
      val size = list.size

      // With one supplier, a null result writes nothing, so any restored value for the key is
      // kept. With several, nulls are stored so each result keeps its position.
      if(size == 1){
        val value = list[0].invoke()
        if(value != null) {
          // Throws IllegalStateException when the value cannot be saved.
          check(canBeSaved(value))
          result[key] = listOf(value)
        }
      }else{
        result[key] = ArrayList<Any?>(size).also {
          for(i in 0 until size){
            val value = list[i].invoke()
            check(value == null || canBeSaved(value))

            it.add(value)
          }
        }
      }
    }
    return result
  }
}
