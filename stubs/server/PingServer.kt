// Stand-in for the VPN server's session API, which can't be had here: answers /ping?session=ID with
// 200 while ID is an open session and 404 otherwise, and records each session pinged.
package unified.vpn.sdk

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

public class PingServer(private vararg val openSessions: String) {
    val pinged = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/ping") { exchange ->
            val session = exchange.requestURI.query.substringAfter("session=")
            pinged.add(session)
            exchange.sendResponseHeaders(if (session in openSessions) 200 else 404, -1)
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
