package com.example.config.model.util

import com.example.config.AppManager
import com.example.config.model.DaoMaster
import com.example.config.model.DaoSession

/**
 * Holds the one greenDAO session of the app. The database is opened on first use through
 * DaoMaster's DevOpenHelper, so AppManager.init must have run before then.
 */
class GreenDaoManager private constructor() {

    val mDaoSession: DaoSession = DaoMaster.newDevSession(AppManager.appContext, DB_NAME)

    fun getmDaoSession(): DaoSession = mDaoSession

    companion object {
        private const val DB_NAME = "app_data.db"

        @Volatile
        private var instance: GreenDaoManager? = null

        @JvmStatic
        fun getInstance(): GreenDaoManager {
            return instance ?: synchronized(this) {
                instance ?: GreenDaoManager().also { instance = it }
            }
        }
    }
}
