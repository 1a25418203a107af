package app.saver

import androidx.compose.runtime.saveable.SaverScope

/**
 * 用 save 和 restore 两个函数创建 [Saver]
 * */
fun <Original, Saveable : Any> createSaver(
  save: SaverScope.(value: Original) -> Saveable?,
  restore: (Saveable) -> Original?
): Saver<Original, Saveable> = object : Saver<Original, Saveable> {
  // Runs the save lambda with this scope as its receiver.
  override fun SaverScope.save(value: Original): Saveable? = save.invoke(this, value)

  override fun restore(value: Saveable): Original? = restore.invoke(value)
}

/**
 * A Saver object that do nothing. It could be useful when you want to store something in the state,
 * but you are sure the value you are working with is saved automatically or doesn't have to be
 * saved.
 */
@Suppress("UNCHECKED_CAST")
private val anySaver = createSaver<Any?, Any>({ it }, { it })
