package app.reflect

/**
 * Classifier only; declares no members beyond KClassifierBase.
 */
interface KClassAlias: KClassifierBase
