import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** A loopback HTTP server answering each path in [routes] with its (status, content type, body). */
fun loopbackServer(routes: Map<String, Triple<Int, String, ByteArray>>): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Port 0 gave a free port; routes are keyed "METHOD path", others get an empty 404.
        createContext("/") { exchange ->
            val (status, type, body) = routes["${exchange.requestMethod} ${exchange.requestURI.path}"] ?: Triple(404, "text/plain", ByteArray(0))
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
