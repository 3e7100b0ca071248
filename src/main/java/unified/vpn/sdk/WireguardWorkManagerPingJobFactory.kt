/*
 * Builds the ordinary ping job through the superclass and stores it in a process-wide companion
 * field, where WireguardPingWorker reads it. It then wraps the job in WireguardPingWorkJob, which
 * schedules the periodic work.
 */
package unified.vpn.sdk

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("GodObject")
public class WireguardWorkManagerPingJobFactory : WireguardPingJobFactory() {

    override fun startPingJob(
        context: Context,
        wireguardDataSource: WireguardDataSource,
        credentials: CredentialsResponse,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): PingJob {
        val pingJob =  super.createPingJob(
            wireguardDataSource = wireguardDataSource,
            credentials = credentials,
            connectResponse = connectResponse,
            stateListener = stateListener
        )
        // Set before the wrapper is built, because its constructor enqueues work that reads this
        // field. Each call replaces the earlier job.
        currentPingJob = pingJob
        return WireguardPingWorkJob(
            context = context,
            pingJob = pingJob,
            pingIntervalSeconds = connectResponse.pingIntervalSeconds,
            pingInitialDelaySeconds = connectResponse.pingInitialDelaySeconds
        )
    }

    companion object {
        var currentPingJob: WireguardPingJob? = null
    }
}
