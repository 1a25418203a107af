package text.style

/**
 * Policies for how text is laid out in the presence of bi-directional text.
 *
 */
inline class TextDirection internal constructor(val value: Int) {
    /**
     * Matching is by the wrapped Int, so a value outside 1 to 5 prints Invalid rather than
     * throwing.
     */
    override fun toString(): String {
        return when (this) {
            Ltr -> "Ltr"
            Rtl -> "Rtl"
            Content -> "Content"
            ContentOrLtr -> "ContentOrLtr"
            ContentOrRtl -> "ContentOrRtl"
            else -> "Invalid"
        }
    }

    /**
     * Keep the numbers distinct, because two entries sharing a value would both print whichever
     * name comes first in toString.
     */
    companion object {
        /**
         * Left To Right - the text flows from left to right.
         */
        private val Ltr = TextDirection(1)

        /**
         * Right To Left - the text flows from right to left.
         */
        private val Rtl = TextDirection(2)

        /**
         * Content defines the text flow direction by the text content.
         */
        private val Content = TextDirection(3)

        /**
         * The text flow direction is [Ltr], unless the first strong directional character
         * defines the direction is [Rtl].
         */
        private val ContentOrLtr = TextDirection(4)

        /**
         * The text flow direction is [Rtl], unless the first strong directional character
         * defines the direction is [Ltr].
         */
        private val ContentOrRtl = TextDirection(5)
    }
}
