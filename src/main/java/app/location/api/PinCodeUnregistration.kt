/*
 * Commits a pending PIN code unregistration by deleting the user's stored key record. The record
 * comes from PinCodeUnregistrationResultImpl.create, and this context points back to that result.
 * After a successful commit the record is cleared, so any later commit takes the logged no-op
 * path.
 */
package app.location.api

import app.auth.KeyRecord
import app.auth.KeyRecordStore
import runtime.strings.StringDecoder
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.TSPinCodeUnregistrationContext
import com.ts.coresdk.TSLog

class PinCodeUnregistration(
    val unregistrationResultImpl: PinCodeUnregistrationResultImpl,
    val userId: String,
    var enrollmentRecord: KeyRecord?
) : TSPinCodeUnregistrationContext {

    override fun commit() {
        if (enrollmentRecord != null) {
            val ctx = AuthSDKModule.getContext()
            TSLog.d(ctx, AuthSDKModule, StringBuilder(StringDecoder.decode("Y0Qo")).append(userId).toString())
            try {
                // The record is located by user id together with the enrollment's authenticator
                // id.
                KeyRecordStore().removeRecord(userId, enrollmentRecord!!.authenticatorId)
                TSLog.d(AuthSDKModule.getContext(), AuthSDKModule, "Pin code unregistration committed successfully")
                // Clearing only after a successful removal leaves the record in place when removal
                // throws, so commit can be retried.
                enrollmentRecord = null
            } catch (e: Exception) {
                TSLog.e(AuthSDKModule.getContext(), AuthSDKModule, StringDecoder.decode("Y0Q6"), e)
                // Store failures are logged and then rethrown wrapped, with the original exception
                // kept as the cause.
                throw Exception(StringDecoder.decode("Y0QF"), e)
            }
        } else {
            // Nothing to remove; only logged, not treated as an error
            TSLog.d(AuthSDKModule.getContext(), AuthSDKModule, StringDecoder.decode("Y0Q5"))
        }
    }
}
