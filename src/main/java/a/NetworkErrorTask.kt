/*
 * When run, delivers a network error to the IDO callback, using the given message or, if it is
 * null, a fixed fallback message.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import runtime.strings.StringDecoder

class NetworkErrorTask(
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val message: String?
) {
    fun run() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.NetworkError,
                message ?: StringDecoder.decode("Y0IY6")
            )
        )
    }
}
