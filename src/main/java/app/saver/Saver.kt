/*
 * Declares a two-way conversion between an original value and a form that can be saved.
 */
package app.saver

import androidx.compose.runtime.saveable.SaverScope

interface Saver<Original, Saveable> {
  /**
   * 把原始值转换为可保存的值
   */
  fun SaverScope.save(value: Original): Saveable?

  /**
   * 把保存的值还原为原始值
   * */
  fun restore(value: Saveable): Original?
}
