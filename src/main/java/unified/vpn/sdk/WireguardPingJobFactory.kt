/*
 * Subclasses choose how startPingJob schedules pings and which PingJob handle it returns.
 * createPingJob is the shared helper that builds a WireguardPingJob from the same inputs, minus
 * the Context.
 */
package unified.vpn.sdk

import android.content.Context

public abstract class WireguardPingJobFactory {

    abstract fun startPingJob(
        context: Context,
        wireguardDataSource: WireguardDataSource,
        credentials: CredentialsResponse,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): PingJob

    fun createPingJob(
        wireguardDataSource: WireguardDataSource,
        credentials: CredentialsResponse,
        connectResponse: WireguardConnectConfig,
        stateListener: VpnStateListener
    ): WireguardPingJob = WireguardPingJob(wireguardDataSource, credentials, connectResponse, stateListener)
}
