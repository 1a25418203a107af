/*
 * Supplies the CompositionLocal that provides the current SaveableRegistry (null when none is
 * provided), plus makeRegistry, which builds a map-backed registry.
 */
package app.saver

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

private val localRegistry = staticCompositionLocalOf<SaveableRegistry?> { null }

/**
 * 创建一个基于 Map 的 [SaveableRegistry]，canBeSaved 用来判断一个值能否被保存
 * */
fun makeRegistry(
  map: Map<String, List<Any?>>?,
  canBeSaved: (Any) -> Boolean
): SaveableRegistry = MapSaverRegistry(map, canBeSaved)

/**
 * 提供当前 [SaveableRegistry] 的 CompositionLocal，默认值为 null
 * */
val getLocalRegistry: ProvidableCompositionLocal<SaveableRegistry?> = localRegistry
