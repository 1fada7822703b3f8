package ido

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse

// Reports an error caught by the exception handler to the callback as an internal SDK error.
class HandlerErrorTask(
    private val callback: TSIdoCallback<TSIdoServiceResponse>,
    private val error: Throwable
) {

    /**
     * Message falls back to toString when the throwable has none, so the reported text is never
     * null.
     */
    suspend fun invokeSuspend() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.InternalError,
                error.message ?: error.toString(),
                error
            )
        )
    }
}
