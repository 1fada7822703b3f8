// Stand-in member server (see BackendServer.kt): its in-memory store, seeded from stubs/backend/seed.json.
// The seed holds one member's records in the shapes the app's response classes read; handlers read and change them.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicLong

class Store(val db: JsonObject) {
    /** Session tokens handed out by the sign-in calls. */
    val sessions: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())
    /** Sessions that have passed the one-time code (or need none). */
    val mfaPassed: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())
    /** Running sign-in journeys and identity verifications of the SDK stand-ins, by session id. */
    val journeys = java.util.concurrent.ConcurrentHashMap<String, Any>()
    val verifications = java.util.concurrent.ConcurrentHashMap<String, JsonObject>()
    /** The key pair the account-protection events are encrypted to. */
    val riskKeys: java.security.KeyPair by lazy { java.security.KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }
    val cookieName: String get() = member.str("AuthCookieName") ?: "MemberAuth"
    private val ids = AtomicLong(db.get("nextId")?.asLong ?: 100000)

    val member: JsonObject get() = obj("member")
    val memberId: String get() = member.str("MemberId")!!

    fun obj(name: String): JsonObject = db.getAsJsonObject(name) ?: JsonObject().also { db.add(name, it) }
    fun arr(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    fun arr(parent: JsonObject, name: String): JsonArray = parent.getAsJsonArray(name) ?: JsonArray().also { parent.add(name, it) }

    /** The first record of a list whose field (any of the names) equals the value, regardless of case. */
    fun find(list: JsonArray, value: String?, vararg names: String): JsonObject? =
        list.map { it.asJsonObject }.firstOrNull { o -> names.any { o.str(it).equals(value, true) } }

    fun need(list: JsonArray, value: String?, vararg names: String): JsonObject =
        find(list, value, *names) ?: throw NotFound("No record $value")

    fun nextId(): Long = ids.incrementAndGet()

    fun openSession(): String = newId().also { sessions += it }

    fun today(): String = LocalDate.now().toString()
    fun now(): String = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

    /** Checks that the id names the signed-in member (the app passes it in paths and queries). */
    fun checkMember(id: String?) {
        if (id != null && id != memberId && id != member.str("ClassicMemberId")) throw Forbidden("Another member's records")
    }

    companion object {
        fun load(seed: File): Store = Store(seed.reader().use { JsonParser.parseReader(it).asJsonObject })

        /** stubs/backend/seed.json, looked up from the working directory and its parents. */
        fun defaultSeed(): File {
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/backend/seed.json")
                if (f.isFile) return f
                dir = dir.parentFile
            }
            throw IllegalStateException("stubs/backend/seed.json not found")
        }
    }
}

class NotFound(message: String) : RuntimeException(message)
class Forbidden(message: String) : RuntimeException(message)

fun JsonObject.copyDeep(): JsonObject = deepCopy()
fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().also { o -> pairs.forEach { (k, v) -> o.put(k, v) } }
fun JsonObject.put(key: String, value: Any?): JsonObject = apply {
    when (value) {
        null -> add(key, com.google.gson.JsonNull.INSTANCE)
        is JsonElement -> add(key, value)
        is Number -> addProperty(key, value)
        is Boolean -> addProperty(key, value)
        is String -> addProperty(key, value)
        else -> add(key, Reply.gson.toJsonTree(value))
    }
}
fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
fun jsonArrayOf(items: Iterable<JsonElement>): JsonArray = JsonArray().also { a -> items.forEach { a.add(it) } }
fun JsonObject.num(name: String): Double = field(name)?.asDouble ?: 0.0
