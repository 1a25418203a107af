package app.reflect

import kotlin.reflect.KAnnotatedElement as KAnnotatedBase
import kotlin.reflect.KClassifier as KClassifierBase

/**
 * Reflection handle for a class; isInstance is what cast checks against.
 */
interface KClassRef<T>: KAnnotatedBase, KClassifierBase {

    fun isInstance(value: Any?): Boolean

    val simpleName: String?
    val qualifiedName: String?

    override fun hashCode(): Int
}
