/*
 * Reports a caught throwable to the IDO callback as a device validation error, using its message
 * or, when that is null, its toString, and passing the throwable along.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse

class ExceptionErrorTask(
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val error: Throwable
) {
    fun run() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.DeviceValidationError,
                error.message ?: error.toString(), error
            )
        )
    }
}
