/*
 * A handle to a scheduled ping that callers can cancel.
 */
package unified.vpn.sdk

public interface PingJob {
    fun cancel()
}
