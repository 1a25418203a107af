/*
 * Screen that hosts a one-column chat list fragment, built with the home entrance type and a title
 * from the TITLE intent extra, inside the layout's container.
 */
package com.example.other.chat.list

import android.os.Bundle

import app.chat2.ChatListFragment
import app.constants.HomeRoomKeys
import com.example.config.LogUtil
import com.example.config.base.BasePayActivity
import com.example.other.R

class StrangerChatListActivity : BasePayActivity() {

    private val TAG = StrangerChatListActivity::class.java.simpleName
    private var chatFragment : ChatListFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo(TAG, "onCreate")
        setContentView(R.layout.chat_detail_activity)
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, so none is built and chatFragment stays null.
        if (savedInstanceState == null) {
            // Missing extras or a missing TITLE give an empty title.
            chatFragment = ChatListFragment.newInstance(columnCount = 1, entranceType = HomeRoomKeys.home, title = intent.extras?.getString("TITLE") ?: "")

            chatFragment?.let {
                // commitNow applies the replace synchronously, so the fragment is attached before
                // onCreate returns.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, it).commitNow()
            }

        }

    }

    fun isEnabled(): Boolean {
        return true
    }
}
