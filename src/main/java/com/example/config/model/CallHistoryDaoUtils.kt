/*
 * Keeps a local call history table through the DAO from the shared GreenDAO session. Inserts and
 * deletes run on the disk thread and then post CALL_HISTORY_NOTIFICATION through RxBus on the main
 * thread. Inserts sometimes call the query method first, and that method trims the table to the 50
 * newest rows by Id.
 */
package com.example.config.model

import android.database.sqlite.SQLiteFullException

import com.example.config.ThreadUtils
import com.example.config.model.util.GreenDaoManager
import com.hwangjr.rxbus.RxBus


object CallHistoryDaoUtils {

        //查询次数
        var queryIndex = 0

        /**
         * 插入信息
         * @param girl : Girl实例
         * @param contentType 内容类型
         * @param time 聊天时长
         */
        fun insertDaoUtils(girl: Girl, contentType: String, time: String = "0") {
            val history = CallHistory()
            history.girls = arrayListOf(girl)
            history.contentType = contentType
            history.time = time
            ThreadUtils.runOnDiskThread {

                // A full database drops this insert silently, and no notification is posted.
                try {
                    // The count is checked before it is incremented, so trimming runs on the
                    // inserts where the count is 0, 30, 60 and so on.
                    if (queryIndex == 0 || queryIndex % 30 == 0) {
                        queryDaoUtils()
                    }
                    queryIndex++
                    callHistoryDao?.insertOrReplace(history)
                    ThreadUtils.runOnMainThread { RxBus.get().post("CALL_HISTORY_NOTIFICATION", "") }
                } catch (e: SQLiteFullException) {
                }
            }
        }

        fun deleteDaoUtils(udid: String) {
            // 查找该用户的记录并删除
            ThreadUtils.runOnDiskThread {
                val result: List<CallHistory>? = callHistoryDao?.loadAll()
                // Only the first girl of each record is matched. The notification is posted
                // whenever the table had rows, even if none matched.
                if ( null != result && result.size>0){
                    for (i in result.indices){
                        if (result[i].girls[0].authorId == udid || result[i].girls[0].udid == udid)
                        callHistoryDao.delete( result[i] )
                    }
                    ThreadUtils.runOnMainThread {
                        RxBus.get().post("CALL_HISTORY_NOTIFICATION","")
                    }
                }

            }


        }

        /**
         * 查询
         * @return List<CallHistory> 列表
         */
        fun queryDaoUtils(): List<CallHistory>? {
            // Rows come newest first by Id, so indexes 0 to 49 are the ones kept.
            val result: MutableList<CallHistory>? = callHistoryDao?.queryBuilder()?.orderDesc(CallHistoryDao.Properties.Id)?.list()
            //只保留50条
            result?.let {
                // With 70 rows, for example, indexes 50 to 69 are deleted from the table and from
                // the returned list, which leaves 50.
                if (it.size > 50) {
                    val list = ArrayList<CallHistory>()
                    for (i in 50..(it.size - 1)) {
                        callHistoryDao.delete(it[i])
                        list.add(it[i])
                    }
                    it.removeAll(list)
                }
            }
            return result
        }

        fun getCallHistoryDao(): CallHistoryDao? {
            return callHistoryDao
        }

        private val callHistoryDao = GreenDaoManager.getInstance().getmDaoSession().callHistoryDao

}
