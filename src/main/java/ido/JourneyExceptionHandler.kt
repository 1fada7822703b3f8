/*
 * Handles uncaught exceptions from journey coroutines: each one is logged with the client's
 * context, then passed to HandlerErrorTask on a new main-dispatcher coroutine, which gives it to
 * the callback as an internal SDK error.
 */
package ido

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoServiceResponse
import com.ts.coresdk.TSLog
import runtime.strings.StringDecoder
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import journey.ServerCommunicator as IdoClient

// Logs an uncaught coroutine exception and reports it to the callback on the main thread.
class JourneyExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val client: IdoClient,
    private val callback: TSIdoCallback<TSIdoServiceResponse>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        TSLog.e(client.context, IdoSDKModule, StringDecoder.decode("Y0IFD"), exception)
        // A new scope on Dispatchers.Main makes the callback run on the main thread, whatever
        // thread failed.
        CoroutineScope(Dispatchers.Main).launch {
            HandlerErrorTask(callback, exception).invokeSuspend()
        }
    }
}
