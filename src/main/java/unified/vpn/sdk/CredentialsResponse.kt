/*
 * Holds the server base URL that session pings are sent to.
 */
package unified.vpn.sdk

public class CredentialsResponse(val serverUrl: String)
