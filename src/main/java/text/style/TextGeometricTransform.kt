package text.style

/**
 * Set of geometric affine transformations for text
 */
class TextGeometricTransform(
    /**
     * Scales the text by the horizontal factor. Default is 1.0f, which does not apply any
     * scaling
     */
    val scaleX: Float = 1.0f,

    /**
     * Skews the text in horizontal direction around the text baseline.
     */
    val skewX: Float = 0.0f
) {
    /**
     * Float fields compare with !=, so a NaN field is never equal to itself and such an instance
     * equals only itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        if (scaleX != other.scaleX) return false
        if (skewX != other.skewX) return false
        return true
    }

    override fun hashCode(): Int {
        return scaleX.hashCode() * 31 + skewX.hashCode()
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }

    companion object {
        /**
         * None holds the constructor defaults, so it equals TextGeometricTransform().
         */
        private val None: TextGeometricTransform = TextGeometricTransform(
            scaleX = 1.0f,
            skewX = 0.0f
        )
    }
}
