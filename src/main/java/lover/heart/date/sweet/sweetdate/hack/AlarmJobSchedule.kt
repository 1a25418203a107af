/*
 * Keeps a self-renewing job chain going through JobScheduler. Each time the system runs this job
 * service, onStartJob schedules the next job with the same id 123, aimed back at this class and
 * due 5 to 10 seconds later. The other callbacks only log.
 */
package lover.heart.date.sweet.sweetdate.hack

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.example.config.LogUtil
import util.FileLog

class AlarmJobSchedule : JobService() {

    companion object {
        private const val TAG: String = "AlarmJobSchedule"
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
     * Reached only when the service is started with startService. START_STICKY asks the system to
     * recreate it after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        LogUtil.logDebug(TAG, "===onStartCommand===")
        return START_STICKY
    }

    override fun onStartJob(params: JobParameters): Boolean {

        LogUtil.logDebug(TAG, "===onStartJob===")
        val scheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Reusing id 123 makes schedule replace any pending job with that id, so only one
        // follow-up is queued. Example: a run at t=0 queues the next for t=5 s to t=10 s.
        // setPersisted(false) drops the job on reboot, and the 3 s linear backoff applies only to
        // retries the system is asked for.
        val jobInfo = JobInfo.Builder(
            123,
            ComponentName(this, AlarmJobSchedule::class.java)
        )
            .setMinimumLatency(5 * 1000L)
            .setOverrideDeadline(10 * 1000L)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setRequiresCharging(false)
            .setRequiresDeviceIdle(false)
            .setPersisted(false)
            .setBackoffCriteria(3 * 1000L,JobInfo.BACKOFF_POLICY_LINEAR).build()
        scheduler.schedule(jobInfo)
        FileLog.debug("Alarm JobSchedule start")
        // true tells the system the work is still running, so the job stays active until
        // jobFinished is called or the system stops it.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        LogUtil.logDebug(TAG, "===onStopJob===")
        // false asks the system not to retry the stopped job, so the next run depends on the job
        // already queued in onStartJob.
        return  false
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        LogUtil.logDebug(TAG, "onTaskRemoved: ")
    }
}
