// Stand-in for the Intercom chat SDK's user registration (io.intercom.android:intercom-sdk, no usable version served).
package io.intercom.android.sdk.identity

class Registration private constructor() {
    var userId: String? = null
        private set

    fun withUserId(userId: String) = apply { this.userId = userId }

    companion object {
        @JvmStatic fun create() = Registration()
    }
}
