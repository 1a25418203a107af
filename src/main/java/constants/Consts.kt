package constants

import app.constants.CacheKeys

/** Preference names and keys of the 1:1 chat's per-peer message bookkeeping. */
object Consts {
    /** File of last message id per peer. */
    const val LAST_MSG_ID_PREFIX = CacheKeys.lastMsgIdKey
    /** File of last message index per peer. */
    const val LAST_GIRL_INDEX_PREFIX = "last_girl_index_key"
    /** Key of the stored message count. */
    const val LAST_MSG_GIRL_COUNT = "last_msg_girl_count_key"
}
