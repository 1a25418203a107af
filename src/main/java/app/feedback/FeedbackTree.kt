/*
 * Turns the feedback node tree held in CommonConfig into chat reply items. buildReplyItem looks up
 * the root node, or a node by id, and that lookup fills in the node's child nodes on first use and
 * stores them on the shared node object. It then picks the message type from whether the node has
 * children.
 */
package app.feedback

import com.example.config.CommonConfig
import com.example.config.model.ChatContentModel
import com.example.config.model.ChatItem
import com.example.config.model.FeedbackNode

/**
 * 客服反馈树形结构加载与查找
 */
object FeedbackTree {

    /**
     * 根据配置构建反馈消息文本节点 ChatItem
     */
    fun buildReplyItem(nodeId: Int?, replyMsgId: String, replyMsgStr: String): ChatItem {
        val node = if (nodeId == null) findRootNode() else findNode(nodeId, true)
        val item = ChatItem()
        item.id = 0
        // A leaf or missing node gives a plain text message with the translate button hidden. A
        // node with resolved children gives a feedbackSelect message instead.
        val msgType = if (node?.subNodeItemList.isNullOrEmpty()) "text".also { item.setHideTransBtn(true) }
        else "feedbackSelect"
        item.msgType = msgType
        // The reply comes from the feedback account, on its side of the chat.
        val feedbackId = CommonConfig.getInstance().getFeedbackId()
        item.fromId = feedbackId
        item.dbAuthorId = feedbackId
        val contentModel = ChatContentModel().apply {
            type = msgType
            text = node?.nodeHeadDescription
        }
        item.setContentModel(contentModel)
        item.setReplyMsgId(replyMsgId)
        item.setReplyMsgStr(replyMsgStr)
        item.content = CommonConfig.getInstance().getGson()?.toJson(contentModel)
        item.feedbackNode = node
        return item
    }

    fun findRootNode(): FeedbackNode? {
        val nodes = CommonConfig.getInstance().getFeedbackNodes()
        // Returns the first node flagged as root, so any later root nodes are never reached.
        nodes?.forEach { it ->
            if (it.ifRootNode == true) {
                if (it.subNodeItemList.isNullOrEmpty() && !it.subNodeList.isNullOrEmpty()) {
                    expandSubNodes(it)
                }
                return it
            }
        }
        return null
    }

    fun findNode(nodeId: Int, expand: Boolean): FeedbackNode? {
        val nodes = CommonConfig.getInstance().getFeedbackNodes()
        nodes?.forEach { it ->
            if (it.id == nodeId) {
                // Expansion fills subNodeItemList only once; a list that is already filled is kept
                // as it is.
                if (expand && it.subNodeItemList.isNullOrEmpty() && !it.subNodeList.isNullOrEmpty()) {
                    expandSubNodes(it)
                }
                return it
            }
        }
        return null
    }

    private fun expandSubNodes(node: FeedbackNode) {
        node.subNodeItemList = ArrayList<FeedbackNode>()
        node.subNodeList?.forEach { id ->
            findNode(id?.toInt()!!, false)?.let { sub ->
                node.subNodeItemList?.add(sub)
            }
        }
    }
}
