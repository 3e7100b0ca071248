/*
 * Performs one session ping as a request to the server's /ping endpoint, with the session id
 * URL-encoded as a query parameter. Any status other than 200 counts as failure.
 */
package unified.vpn.sdk

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

public class WireguardDataSource {

    fun ping(credentials: CredentialsResponse, connectConfig: WireguardConnectConfig) {
        val session = URLEncoder.encode(connectConfig.sessionId, "UTF-8")
        val connection = URL("${credentials.serverUrl}/ping?session=$session").openConnection() as HttpURLConnection
        try {
            // Reading responseCode sends the request and waits for the status.
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("session ping answered $code")
        } finally {
            connection.disconnect()
        }
    }
}
