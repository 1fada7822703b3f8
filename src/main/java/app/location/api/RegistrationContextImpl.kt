/*
 * Commits a pending PIN code registration by saving the enrollment record under the user id
 * through KeyRecordStore. A successful commit clears the record. Unlike unregistration, committing
 * with no record throws instead of only logging, so a second commit after success fails.
 */
package app.location.api

import app.auth.KeyRecord
import app.auth.KeyRecordStore
import runtime.strings.StringDecoder
import com.obridex.authentication.gen.AuthSDKModule
import com.obridex.authentication.pincode.TSPinCodeRegistrationContext
import com.obridex.authentication.pincode.TSPinCodeRegistrationResultImpl
import com.ts.coresdk.TSLog

class RegistrationContextImpl(
    val sdkV5Result: TSPinCodeRegistrationResultImpl,
    val userId: String,
    var enrollmentRecord: KeyRecord?
) : TSPinCodeRegistrationContext {

    override fun commit() {
        if (enrollmentRecord != null) {
            val ctx = AuthSDKModule.getContext()
            TSLog.d(ctx, AuthSDKModule, StringBuilder(StringDecoder.decode("Y0QP")).append(enrollmentRecord!!.keyId).toString())
            try {
                // The whole record is saved, keyed by the user id.
                KeyRecordStore().saveRecord(userId, enrollmentRecord!!)
                TSLog.d(AuthSDKModule.getContext(), AuthSDKModule, "Pin code registration committed successfully")
                // Clearing only after the save succeeds keeps the record for a retry if saving
                // throws.
                enrollmentRecord = null
            } catch (e: Exception) {
                TSLog.e(AuthSDKModule.getContext(), AuthSDKModule, StringDecoder.decode("Y0Qy"), e)
                // Store failures are rethrown wrapped, with the original exception kept as the
                // cause.
                throw Exception(StringDecoder.decode("Y0Q8"), e)
            }
        } else {
            TSLog.d(AuthSDKModule.getContext(), AuthSDKModule, StringDecoder.decode("Y0Qk"))
            // A missing record, whether never set or already committed, is reported to the caller
            // as an error.
            throw Exception(StringDecoder.decode("Y0QQ"))
        }
    }
}
