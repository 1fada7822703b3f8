package com.sample.app.data.remote.network

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A server on a free loopback port for the data-layer tests: each request is recorded as
 * "METHOD /path" and answered by [answer] with a status and a JSON body.
 */
class LocalServer(private val answer: (String) -> Pair<Int, String>) {
    val requests = mutableListOf<String>()
    /**
     * Port 0 lets the OS pick a free port, and binding to loopback keeps the server off other
     * interfaces. A backlog of 0 uses the system default.
     */
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val call = "${exchange.requestMethod} ${exchange.requestURI.path}"
            // The handler runs on the server's own threads while the test thread reads, so adding
            // here and count() both lock on the list.
            synchronized(requests) { requests += call }
            val (code, body) = answer(call)
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 tells HttpServer there is no body. A length of 0 would mean a chunked
            // body of unknown length instead.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            // Closing the body stream ends the exchange, so it is closed even when nothing was
            // written.
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * Retrofit requires its base URL to end in "/".
     */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    fun count(call: String) = synchronized(requests) { requests.count { it == call } }

    /**
     * A delay of 0 closes at once, without waiting for exchanges still in progress.
     */
    fun stop() = http.stop(0)
}

/** A Retrofit for [server] with the converters and call adapter the app's ApiServiceFactory uses. */
fun LocalServer.retrofit(): retrofit2.Retrofit = retrofit2.Retrofit.Builder()
    .baseUrl(baseUrl)
    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
    .addConverterFactory(CustomConverterFactory())
    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
    .addCallAdapterFactory(CallAdapterProvider.create())
    .build()

/** Always online. */
val onlineNetwork = object : com.example.app.core.result.monitoring.NetworkStatusProvider {
    override fun isConnected() = true
}

/** An inactivity timer that does nothing. */
val idleBackgroundEvents = object : com.example.app.common.events.BackgroundEventHandler {
    override fun listenForInactiveTimeout() =
        kotlinx.coroutines.flow.emptyFlow<com.example.app.common.events.BackgroundEventHandler.AppBackgroundEvent>()
    override fun startAppActivityTimeoutTimer() = Unit
    override fun resetTimeoutTimer() = Unit
    override fun stopTimeoutTimer() = Unit
}
