/*
 * Holds the session id, plus the ping interval and initial delay in seconds.
 */
package unified.vpn.sdk

public class WireguardConnectConfig(
    val sessionId: String,
    val pingIntervalSeconds: Int,
    val pingInitialDelaySeconds: Int
)
