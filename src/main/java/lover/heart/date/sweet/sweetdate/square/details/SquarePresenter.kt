/*
 * Requests the details screen makes: load the post, send a comment, page and refresh top-level
 * comments, check the end and fetch replies by offset.
 */
package lover.heart.date.sweet.sweetdate.square.details

import com.example.config.model.square.SquareSendComment

interface SquarePresenter {
    fun loadSquareDetail(squareId:String)
    fun sendComment(squareSendComment: SquareSendComment)
    fun loadComments(squareId:String, rootParentId:String)
    fun loadReplies(squareId:String, rootParentId:String, offset:Int)
    fun hasReachedEnd():Boolean
    fun refreshComments(squareId:String, rootParentId:String)

}
