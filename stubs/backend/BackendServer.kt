// Stand-in for the member app's server (the /api/..., /Partner/..., /SignOn/..., /Member/... endpoints of the
// app's Retrofit interfaces) and for the outside services its in-tree SDKs call (sign-in journeys, identity
// verification, account protection, SDK logs). A small HTTP server on this machine: it answers on a loopback port
// from an in-memory store seeded from stubs/backend/seed.json; calls read and change that store.
// Tests: `val server = BackendServer.start()` (port 0 = a free port), point the app at `server.baseUrl`, `server.stop()`.
// By hand: `mvn -q compile exec:java` (main class backend.BackendServer; port 8080, or -Dexec.args=PORT).
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

class BackendServer private constructor(
    val store: Store,
    private val http: HttpServer,
    /** When false, the member's calls are answered without a signed-in session (for tests that skip the login job).
     *  The seed's "maintenance" flag (store.db) makes every call answer 503. */
    var requireSession: Boolean,
) {
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"
    private val routes = Routes().also { r ->
        AuthRoutes.register(r, store)
        AccountRoutes.register(r, store)
        ExpenseRoutes.register(r, store)
        ContributionRoutes.register(r, store)
        CardRoutes.register(r, store)
        InvestmentRoutes.register(r, store)
        ProfileRoutes.register(r, store)
        MiscRoutes.register(r, store)
        SdkRoutes.register(r, store)
    }

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val call = Call.of(ex, store)
            val match = routes.find(call)
            when {
                store.db.get("maintenance")?.asBoolean == true -> Reply.error(503, "Under maintenance")
                match == null -> Reply.error(404, "No such endpoint: ${call.method} ${call.path}")
                match.first.secure && requireSession && call.session == null -> Reply.error(401, "Not signed in")
                else -> synchronized(store) { match.first.handler(call.withParams(match.second)) }
            }
        } catch (e: BadRequest) {
            Reply.error(400, e.message ?: "Bad request")
        } catch (e: NotFound) {
            Reply.error(404, e.message ?: "Not found")
        } catch (e: Forbidden) {
            Reply.error(403, e.message ?: "Forbidden")
        } catch (e: Exception) {
            Reply.error(500, e.toString())
        }
        reply.send(ex)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: File = Store.defaultSeed(), requireSession: Boolean = true): BackendServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = BackendServer(Store.load(seed), http, requireSession)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { Thread(it, "backend-stub").apply { isDaemon = true } }
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in listening on ${server.baseUrl}")
            Thread.currentThread().join()
        }
    }
}

class BadRequest(message: String) : RuntimeException(message)

/** One request: method, path, query, headers, body, the path's {params} and the signed-in session if any. */
class Call(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
    val session: String?,
    val params: Map<String, String> = emptyMap(),
) {
    val text: String get() = String(body, Charsets.UTF_8)
    val json: JsonElement by lazy {
        if (body.isEmpty()) JsonNull.INSTANCE
        else try { JsonParser.parseString(text) } catch (e: Exception) { throw BadRequest("Body is not JSON") }
    }
    val obj: JsonObject get() = json as? JsonObject ?: throw BadRequest("A JSON object was expected")
    fun q(name: String): String? = query.entries.firstOrNull { it.key.equals(name, true) }?.value
    fun p(name: String): String = params[name] ?: throw BadRequest("Missing $name")
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value
    /** A field of the body, by any of the names the app's request classes use, matched regardless of case. */
    fun f(vararg names: String): JsonElement? = (json as? JsonObject)?.field(*names)
    fun s(vararg names: String): String? = f(*names)?.takeIf { it.isJsonPrimitive }?.asString
    fun d(vararg names: String): Double? = s(*names)?.toDoubleOrNull()
    fun b(vararg names: String): Boolean? = s(*names)?.toBooleanStrictOrNull()
    fun withParams(p: Map<String, String>) = Call(method, path, query, headers, body, session, p)

    /** The parts of a multipart/form-data body: name, file name, content type, bytes. */
    fun parts(): List<Part> {
        val type = header("Content-Type") ?: return emptyList()
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
        val raw = String(body, Charsets.ISO_8859_1)
        return raw.split("--$boundary").mapNotNull { chunk ->
            val headEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val head = chunk.substring(0, headEnd)
            val content = chunk.substring(headEnd + 4).removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
            Part(
                name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: "",
                fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                contentType = head.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim(),
                bytes = content.toByteArray(Charsets.ISO_8859_1),
            )
        }
    }

    class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray)

    companion object {
        fun of(ex: HttpExchange, store: Store): Call {
            val uri = ex.requestURI
            val query = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val headers = ex.requestHeaders.entries.associate { it.key to it.value.joinToString(",") }
            val cookies = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
                .associate { it.substringBefore('=').trim() to it.substringAfter('=', "").trim() }
            val session = cookies[store.cookieName]?.takeIf { it in store.sessions }
            return Call(ex.requestMethod.uppercase(), uri.rawPath, query, headers, ex.requestBody.readBytes(), session)
        }
    }
}

/** An answer: a status, a body (a JSON tree or object, plain text, or bytes) and extra headers. */
class Reply(val code: Int, val body: Any?, val headers: Map<String, String> = emptyMap(), val contentType: String? = null) {
    fun send(ex: HttpExchange) {
        val bytes: ByteArray = when (body) {
            null, Unit -> ByteArray(0)
            is ByteArray -> body
            is String -> body.toByteArray()
            else -> gson.toJson(body).toByteArray()
        }
        val type = contentType ?: when (body) {
            is ByteArray -> "application/octet-stream"
            is String -> "text/plain; charset=utf-8"
            else -> "application/json; charset=utf-8"
        }
        ex.responseHeaders.add("Content-Type", type)
        headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
        fun ok(body: Any? = null, headers: Map<String, String> = emptyMap()) = Reply(200, body, headers)
        fun text(value: Any) = Reply(200, value.toString())
        fun error(code: Int, message: String) = Reply(code, JsonObject().apply { addProperty("Message", message) })
    }
}

class Route(val method: String, val segments: List<String>, val query: Map<String, String?>, val secure: Boolean, val handler: (Call) -> Reply)

/**
 * The routing table. A pattern is a path with {name} segments (matched regardless of case) and an optional
 * ?key=value (or ?key) that the request's query must hold; a leading `*` lets any prefix stand before the path
 * (the SDKs' services are reached under the base path the app gives them).
 */
class Routes {
    private val list = mutableListOf<Route>()

    fun add(method: String, pattern: String, secure: Boolean = true, handler: (Call) -> Reply) {
        val path = pattern.substringBefore('?').trim('/')
        val query = pattern.substringAfter('?', "").split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to if ('=' in it) it.substringAfter('=') else null }
        list += Route(method, path.split('/'), query, secure, handler)
    }

    fun get(pattern: String, secure: Boolean = true, h: (Call) -> Reply) = add("GET", pattern, secure, h)
    fun post(pattern: String, secure: Boolean = true, h: (Call) -> Reply) = add("POST", pattern, secure, h)
    fun put(pattern: String, secure: Boolean = true, h: (Call) -> Reply) = add("PUT", pattern, secure, h)
    fun delete(pattern: String, secure: Boolean = true, h: (Call) -> Reply) = add("DELETE", pattern, secure, h)

    /** The most specific match: more fixed segments, a query condition, fewer {params} win; `*` routes come last. */
    fun find(call: Call): Pair<Route, Map<String, String>>? {
        val parts = call.path.trim('/').split('/')
        return list.filter { it.method == call.method }.mapNotNull { r -> match(r, parts, call)?.let { r to it } }
            .minByOrNull { (r, p) -> p.size * 2 - r.query.size - r.segments.count { '{' !in it } * 3 + if (r.segments.first() == "*") 100 else 0 }
    }

    private fun match(r: Route, parts: List<String>, call: Call): Map<String, String>? {
        val segs = if (r.segments.first() == "*") r.segments.drop(1) else r.segments
        if (parts.size != segs.size && !(r.segments.first() == "*" && parts.size > segs.size)) return null
        val tail = parts.takeLast(segs.size)
        val params = mutableMapOf<String, String>()
        for ((s, p) in segs.zip(tail)) {
            when {
                s.startsWith('{') -> params[s.trim('{', '}')] = URLDecoder.decode(p, "UTF-8")
                s.contains('{') -> { // e.g. "v{n}"
                    val prefix = s.substringBefore('{')
                    if (!p.startsWith(prefix, true)) return null
                    params[s.substringAfter('{').trimEnd('}')] = p.substring(prefix.length)
                }
                !s.equals(p, true) -> return null
            }
        }
        if (r.query.any { (k, v) -> if (v == null) call.q(k) == null else !call.q(k).equals(v, true) }) return null
        return params
    }
}

/** A field of an object by any of the given names, regardless of case. */
fun JsonObject.field(vararg names: String): JsonElement? =
    names.firstNotNullOfOrNull { n -> entrySet().firstOrNull { it.key.equals(n, true) }?.value?.takeIf { !it.isJsonNull } }

fun JsonObject.str(vararg names: String): String? = field(*names)?.takeIf { it.isJsonPrimitive }?.asString

fun newId(): String = UUID.randomUUID().toString()
