// Stand-in for the Intercom chat SDK's user attributes and their builder (io.intercom.android:intercom-sdk,
// no usable version served).
package io.intercom.android.sdk

class UserAttributes private constructor(val customAttributes: Map<String, Any>) {
    class Builder {
        private val custom = LinkedHashMap<String, Any>()

        fun withCustomAttributes(attributes: Map<String, Any>) = apply { custom.putAll(attributes) }
        fun build() = UserAttributes(custom.toMap())
    }
}
