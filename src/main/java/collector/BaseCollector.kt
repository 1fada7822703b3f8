package collector

import org.json.JSONObject
import java.security.MessageDigest

/**
 * A source of risk data. Collectors write what they find into a [CollectedEvent]; interaction
 * collectors report each [EventRecord] to a [CollectorCallback] as it happens.
 */
abstract class BaseCollector {

    abstract fun getCollectorName(): String

    /** Collects into [eventData]; returns whether the collector ran. */
    abstract fun collectAll(eventData: CollectedEvent?, callback: CollectorCallback): Boolean

    /** A JSON object of collected values; arrays, collections and maps are stored as JSON. */
    open class CollectedEvent : JSONObject() {
        /** Stores the value, or JSON null for null. */
        override fun put(name: String, value: Any?): JSONObject = super.put(name, wrap(value))

        /**
         * The Int and Boolean overloads store the value as it is, without wrap.
         */
        override fun put(name: String, value: Int): JSONObject = super.put(name, value)

        override fun put(name: String, value: Boolean): JSONObject = super.put(name, value)

        /** Stores the value only when there is one. */
        fun add(name: String, value: Any?) {
            // A null value leaves the key absent, where put would store JSON null.
            if (value != null) put(name, value)
        }

        fun addField(name: String, value: Any?) = add(name, value)
    }

    /** One event as sent to the server: its type, when it happened and its data. */
    open class EventRecord(type: String, timestamp: Long?, payload: CollectedEvent?) : CollectedEvent() {
        /**
         * type is always present; timestamp and data only when not null. This gives
         * {"type":"session","timestamp":...,"data":{...}}.
         */
        init {
            put("type", type)
            add("timestamp", timestamp)
            add("data", payload)
        }

        /** An event that builds its own fields. */
        open class Payload : CollectedEvent()
    }

    /**
     * A fun interface, so a lambda can stand for the callback.
     */
    fun interface CollectorCallback {
        fun onEvent(event: EventRecord)
    }

    /**
     * anonymize hashes the UTF-8 bytes and gives 64 lowercase hex digits. Equal inputs always give
     * equal digests, and a byte of -1 formats as "ff".
     */
    companion object {
        /** A one-way SHA-256 hex digest, so identifiers such as MAC addresses never leave as they are. */
        @JvmStatic
        fun anonymize(value: String): String =
            MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
