package app.reflect

import kotlin.reflect.KClassifier

/**
 * Classifier only; declares no members beyond KClassifier.
 */
interface KClassAlias: KClassifier
