/*
 * Runs pings on a periodic schedule through the multi-process RemoteWorkManager, starting as soon
 * as an instance is built. The init block records this app's package and the RemoteWorkerService
 * class name, gets the manager and enqueues one tagged periodic request. That request runs
 * WireguardPingWorker, which finds the ping job through the factory's companion field, not through
 * the request. cancel stops the in-process ping job first and then cancels all work that carries
 * the shared tag.
 */
package unified.vpn.sdk

import android.content.ComponentName
import android.content.Context
import androidx.work.Data
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkRequest
import androidx.work.multiprocess.RemoteListenableWorker
import androidx.work.multiprocess.RemoteWorkManager
import androidx.work.multiprocess.RemoteWorkerService
import java.util.concurrent.TimeUnit

public class WireguardPingWorkJob(
    context: Context,
    private val pingJob: WireguardPingJob,
    pingIntervalSeconds: Int,
    pingInitialDelaySeconds: Int
) : PingJob {
    private val workManager: RemoteWorkManager

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun cancel() {
        LOGGER.info("Stop pinger")
        pingJob.cancel()
        // Cancelling by tag removes every request enqueued with this tag, including requests from
        // other instances of this class.
        workManager.cancelAllWorkByTag(PING_JOB_TAG)
    }

    private val packageName: String
    private val serviceName: String

    private fun scheduleStatusRequest(
        pingIntervalSeconds: Int,
        pingInitialDelaySeconds: Int
    ) {
        // Pairs the current app's package with the RemoteWorkerService class, so the worker is run
        // by this app's own remote worker service.
        val wmComponent = ComponentName(this.packageName, serviceName)

        // Tells the remote worker service which package and service should run the worker
        val data: Data = Data.Builder()
            .putString(
                RemoteListenableWorker.ARGUMENT_PACKAGE_NAME,
                wmComponent.packageName
            )
            .putString(
                RemoteListenableWorker.ARGUMENT_CLASS_NAME,
                wmComponent.className
            )
            .build()

        LOGGER.info("schedule next session ping in: %d seconds", pingIntervalSeconds)
        // WorkManager raises periodic intervals below its 15-minute minimum to that minimum, so a
        // pingIntervalSeconds of 60 still runs about every 15 minutes.
        val periodicStatusRequest: WorkRequest =
            PeriodicWorkRequest.Builder(
                WireguardPingWorker::class.java,
                pingIntervalSeconds.toLong(),
                TimeUnit.SECONDS
            )
                .addTag(PING_JOB_TAG)
                .setInputData(data)
                .setInitialDelay(pingInitialDelaySeconds.toLong(), TimeUnit.SECONDS)
                .build()
        workManager.enqueue(periodicStatusRequest)
    }

    companion object {
        private val LOGGER = Logger.create("WireguardPingWorkJob")

        /**
         * The same tag is used to enqueue and to cancel, so changing it in one place orphans the
         * scheduled work.
         */
        private const val PING_JOB_TAG = "wm_ping_job"
    }

    init {
        packageName = context.packageName
        serviceName = RemoteWorkerService::class.java.name
        LOGGER.info(
            "Schedule session ping with ttl: %d, processName = $packageName serviceName = $serviceName",
            pingIntervalSeconds
        )
        // Must be assigned before scheduleStatusRequest runs, because that method enqueues on it
        // during construction.
        workManager = RemoteWorkManager.getInstance(context)
        scheduleStatusRequest(
            pingIntervalSeconds = pingIntervalSeconds,
            pingInitialDelaySeconds = pingInitialDelaySeconds
        )
    }
}
