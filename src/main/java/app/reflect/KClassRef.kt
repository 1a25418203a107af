/*
 * Classifier contract: instance test, simple and qualified names, and hashCode, all left to
 * implementors.
 */
package app.reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier

interface KClassRef<T>: KAnnotatedElement, KClassifier {

    fun isInstance(value: Any?): Boolean

    val simpleName: String?
    val qualifiedName: String?

    override fun hashCode(): Int
}
