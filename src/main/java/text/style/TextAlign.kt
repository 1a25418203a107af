package text.style

/**
 * How the text should be aligned horizontally.
 */
inline class TextAlign internal constructor(val value: Int) {
    /**
     * Matching is by the wrapped Int, so any value outside 1 to 6 prints Invalid.
     */
    override fun toString(): String {
        return when (this) {
            Left -> "Left"
            Right -> "Right"
            Center -> "Center"
            Justify -> "Justify"
            Start -> "Start"
            End -> "End"
            else -> "Invalid"
        }
    }

    /**
     * Keep the six values distinct, because toString matches by equality and the first equal
     * branch wins.
     */
    companion object {
        /**
         * Align the text on the left edge of the container.
         */
        private val Left = TextAlign(1)

        /**
         * Align the text on the right edge of the container.
         */
        private val Right = TextAlign(2)

        /**
         * Align the text in the center of the container.
         */
        private val Center = TextAlign(3)

        /**
         * Stretch lines of text to fill the width of the container.
         */
        private val Justify = TextAlign(4)

        /**
         * Align the text on the leading edge of the container.
         */
        private val Start = TextAlign(5)

        /**
         * Align the text on the trailing edge of the container.
         */
        private val End = TextAlign(6)
    }
}
