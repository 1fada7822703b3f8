/*
 * Reports the captured Throwable as a DeviceRegistrationError. The message is used, or toString
 * when the message is null, and the Throwable itself is passed along as the third argument.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse

class RegistrationErrorReport(
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val error: Throwable
) {
    fun report() {
        callback.idoError(TSIdoSdkError(TSIdoErrorCode.DeviceRegistrationError, error.message ?: error.toString(), error))
    }
}
