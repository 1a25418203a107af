/*
 * A shared function object that returns the UserChatInfoDao from GreenDaoManager's session on each
 * call, so the DAO is looked up when invoked rather than at construction.
 */
package com.example.config

import com.example.config.model.UserChatInfoDao
import com.example.config.model.util.GreenDaoManager

class UserChatInfoDaoProvider private constructor() : () -> UserChatInfoDao {

    companion object {
        val instance: UserChatInfoDaoProvider = UserChatInfoDaoProvider()
    }

    override fun invoke(): UserChatInfoDao {
        return GreenDaoManager.getInstance().getmDaoSession().userChatInfoDao
    }
}
