// Stand-in for the LaunchDarkly SDK's context and value types (com.launchdarkly.sdk), an outside
// feature-flag service: only the members LaunchDarklyFlagClient calls. A context keeps its kind, key
// and attributes; values are JSON text.
package com.launchdarkly.sdk

class LDContext private constructor(val kind: String, val key: String, val attributes: Map<String, Any?>, val contexts: List<LDContext>) {
    class Builder internal constructor(private val key: String) {
        private var kind = "user"
        private val attributes = LinkedHashMap<String, Any?>()
        fun kind(kind: String) = apply { this.kind = kind }
        fun set(name: String, value: String) = apply { attributes[name] = value }
        fun set(name: String, value: Boolean) = apply { attributes[name] = value }
        fun build() = LDContext(kind, key, attributes, emptyList())
    }

    companion object {
        @JvmStatic fun builder(key: String) = Builder(key)
        @JvmStatic fun createMulti(vararg contexts: LDContext): LDContext =
            LDContext("multi", "", emptyMap(), contexts.flatMap { if (it.kind == "multi") it.contexts else listOf(it) })
    }
}

class LDValue private constructor(private val json: String) {
    override fun toString() = json

    companion object {
        @JvmStatic fun ofNull() = LDValue("null")
    }
}
