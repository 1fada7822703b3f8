/*
 * Pairs a key id with its unregistration context; create is the only way to build one, and it
 * wires both objects to each other.
 */
package app.location.api

import app.auth.KeyRecord
import com.obridex.authentication.pincode.TSPinCodeUnregistrationResult

class PinCodeUnregistrationResultImpl private constructor(private val keyId: String) : TSPinCodeUnregistrationResult {

    /**
     * Assigned only inside create, straight after construction, so instances from create always
     * have it set.
     */
    private lateinit var unregistrationContextImpl: PinCodeUnregistration

    override fun unregistrationContext(): PinCodeUnregistration {
        return unregistrationContextImpl
    }

    override fun keyId(): String {
        return keyId
    }

    companion object {
        fun create(userId: String, keyId: String, record: KeyRecord?): PinCodeUnregistrationResultImpl {
            val result = PinCodeUnregistrationResultImpl(keyId)
            // The context gets a reference back to this result, forming a two-way link.
            result.unregistrationContextImpl = PinCodeUnregistration(result, userId, record)
            return result
        }
    }
}
