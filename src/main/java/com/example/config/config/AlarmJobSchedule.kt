package com.example.config.config

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.example.config.LogUtil

class AlarmJobSchedule : JobService() {

    companion object {
        private const val TAG = "AlarmJobSchedule"
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.logDebug(TAG, "===onCreate===")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.logDebug(TAG, "===onDestroy===")
    }

    /**
     * This only runs if the class is also started with startService. START_STICKY asks the system
     * to restart it after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        LogUtil.logDebug(TAG, "===onStartCommand===")
        return Service.START_STICKY
    }

    /**
     * Each run schedules the next one under the same id 123. This replaces any pending or running
     * job with that id, so there is always at most one job in the chain.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        LogUtil.logDebug(TAG, "===onStartJob===")
        val mJobScheduler: JobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val builder = JobInfo.Builder(123, ComponentName(this, AlarmJobSchedule::class.java))
        // The next run comes no sooner than 5 s and no later than 10 s after scheduling. With
        // setPersisted(false), the chain ends at reboot.
        builder.setMinimumLatency(5000) //执行的最小延迟时间
                .setOverrideDeadline(10000) //执行的最长延时时间
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) //网络类型
                .setRequiresCharging(false) //是否需要充电
                .setRequiresDeviceIdle(false) //设备是否处于空闲状态
                .setPersisted(false)
                .setBackoffCriteria(3000, JobInfo.BACKOFF_POLICY_LINEAR) //线性重试方案

        mJobScheduler.schedule(builder.build())
        return true
    }

    /**
     * With false, the system does not reschedule a stopped job; the next run exists only if
     * onStartJob already scheduled it.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        LogUtil.logDebug(TAG, "===onStopJob===")
        return false
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        LogUtil.logDebug(TAG, "onTaskRemoved: ")
    }
}
