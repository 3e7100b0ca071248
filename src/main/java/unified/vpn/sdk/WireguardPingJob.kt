/*
 * Each execute call launches one ping as a coroutine on the IO dispatcher. Any exception from it
 * goes to the state listener instead of escaping. cancel ends the scope for good, so later execute
 * calls return null and launch nothing.
 */
package unified.vpn.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

public class WireguardPingJob(
    private val wireguardDataSource: WireguardDataSource,
    private val credentials: CredentialsResponse,
    private val connectResponse: WireguardConnectConfig,
    private val stateListener: VpnStateListener
) {
    /**
     * With a SupervisorJob, a failing child does not cancel the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun execute(): Job? {
        if (!scope.isActive) return null
        return scope.launch {
            try {
                wireguardDataSource.ping(credentials, connectResponse)
            } catch (e: Exception) {
                stateListener.vpnError(e)
            }
        }
    }

    fun cancel() {
        scope.cancel()
    }
}
