/*
 * Reports a fixed InternalError to the wrapped callback. report calls idoError directly on the
 * current thread, with no dispatcher switch.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import runtime.strings.StringDecoder

class InternalErrorReport(private val callback: TSIdoCallback<TSIdoServiceResponse>) {
    fun report() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.InternalError,
                StringDecoder.decode("Y0IYX")
            )
        )
    }
}
