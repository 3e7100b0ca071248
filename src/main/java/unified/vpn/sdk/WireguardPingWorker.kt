/*
 * Runs one ping pass each time WorkManager starts this worker, on the IO dispatcher. It uses
 * whatever ping job the factory last stored and waits for it to finish. If no job is stored, it
 * still reports success. Exceptions lead to a retry until the attempt limit is reached, and then
 * to failure.
 */
package unified.vpn.sdk

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class WireguardPingWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                LOGGER.info("start ping worker")
                // A null job means nothing has been published yet, and the run counts as a
                // success.
                val pingJob = WireguardWorkManagerPingJobFactory.currentPingJob
                pingJob?.let {
                    val job = pingJob.execute()
                    job?.join()
                }
                LOGGER.info("ping task in worker finished successfully")
                Result.success()
            } catch (e: Exception) {
                LOGGER.warning(e, "ping task in worker finished with error")
                // runAttemptCount starts at 0, so failed runs 0, 1 and 2 retry and a failed fourth
                // run returns failure.
                if (runAttemptCount >= MAX_FAILURE_COUNT) {
                    Result.failure()
                } else {
                    LOGGER.info("retry work, attempt count = $runAttemptCount")
                    Result.retry()
                }
            }
        }
    }

    companion object {
        private val LOGGER = Logger.create("WireguardPingWorker")

        private const val MAX_FAILURE_COUNT = 3
    }
}
