package app.reflect

import kotlin.reflect.KClassifier as KClassifierBase

/**
 * Classifier only; declares no members beyond KClassifierBase.
 */
interface KClassAlias: KClassifierBase
