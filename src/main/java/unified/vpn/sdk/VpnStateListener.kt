/*
 * The callback that receives exceptions raised while pinging a session.
 */
package unified.vpn.sdk

public interface VpnStateListener {
    fun vpnError(e: Exception)
}
