/*
 * Drives the WorkManager ping factory against a local server that treats only the session "open"
 * as open. The tests check that tagged work is enqueued with the configured delay and that running
 * it pings the server. They also check that a 404 reaches the listener as an IOException, and that
 * cancel stops both the work and the stored ping job.
 */
package unified.vpn.sdk

import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WireguardPingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = PingServer("open")
    private val errors = LinkedBlockingQueue<Exception>()
    private val listener = object : VpnStateListener {
        override fun vpnError(e: Exception) {
            errors.add(e)
        }
    }

    @Before
    fun setUp() {
        // A synchronous executor runs enqueued work on the calling thread once its delay is met.
        val config = Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        WorkManagerTestInitHelper.initializeTestWorkManager(context, config)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The config asks for a 900-second interval and a 30-second initial delay. The next test
     * expects that 30 seconds as initialDelayMillis.
     */
    private fun start(session: String): PingJob = WireguardWorkManagerPingJobFactory().startPingJob(
        context, WireguardDataSource(), CredentialsResponse(server.url), WireguardConnectConfig(session, 900, 30), listener
    )

    /**
     * single throws unless exactly one request carries this tag.
     */
    private fun work(): WorkInfo = WorkManager.getInstance(context).getWorkInfosByTag("wm_ping_job").get().single()

    @Test
    fun startEnqueuesTaggedPeriodicWork() {
        start("open")
        assertEquals(WorkInfo.State.ENQUEUED, work().state)
        assertEquals(TimeUnit.SECONDS.toMillis(30), work().initialDelayMillis)
    }

    private fun runPing(session: String): String? {
        start(session)
        // Marking the delay as met runs the work now. The ping itself runs on a coroutine, hence
        // the timed poll.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work().id)
        return server.pinged.poll(10, TimeUnit.SECONDS)
    }

    @Test
    fun runningWorkPingsSession() {
        assertEquals("open", runPing("open"))
        assertNull(errors.poll(1, TimeUnit.SECONDS))
    }

    @Test
    fun unknownSessionReachesListenerAsError() {
        // The server answers 404 for "gone", so ping throws an IOException that the job hands to
        // the listener.
        assertEquals("gone", runPing("gone"))
        assertTrue(errors.poll(10, TimeUnit.SECONDS) is IOException)
    }

    @Test
    fun cancelStopsWorkAndPingJob() {
        start("open").cancel()
        assertEquals(WorkInfo.State.CANCELLED, work().state)
        // With its scope cancelled, the stored job's execute returns null.
        assertNull(WireguardWorkManagerPingJobFactory.currentPingJob!!.execute())
    }

    @Test
    fun workerWithoutStoredJobSucceeds() {
        // With no stored job, the worker is still expected to report success.
        WireguardWorkManagerPingJobFactory.currentPingJob = null
        val worker = TestListenableWorkerBuilder<WireguardPingWorker>(context).build()
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
    }
}
