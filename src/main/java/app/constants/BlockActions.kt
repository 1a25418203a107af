package app.constants

/**
 * The block actions sent with v1/relation/block: block the author, or lift the block.
 */
object BlockActions {

    val block            = "block"
    val unblock          = "unblock"

}
