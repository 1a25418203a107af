package text.style

/**
 * Baseline shift to specify baseline is `superscript` or `subscript`.
 *
 */
inline class BaselineShift constructor(val multiplier: Float) {
    override fun toString(): String {
        return "BaselineShift(multiplier=$multiplier)"
    }

    /**
     * Superscript and Subscript are mirror values, 0.5 and -0.5, and None holds zero.
     */
    companion object {
        /**
         * Superscript.
         */
        private val Superscript = BaselineShift(0.5f)

        /**
         * Subscript.
         */
        private val Subscript = BaselineShift(-0.5f)

        private val None = BaselineShift(0.0f)
    }
}
