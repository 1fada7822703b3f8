/*
 * Adapts an untyped IDO callback to a typed one: successes go to the journey manager's finishStep
 * with the wrapped callback, errors are posted to the main thread, and instructions are dropped.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import journey.ServerCommunicator as JourneyManager

/**
 * Wrapper for TSIdoCallback
 */
class JourneyCallback(
    private val journeyManager: JourneyManager,
    private val callback: TSIdoCallback<TSIdoServiceResponse>
) : TSIdoCallback<Any?> {

    override fun idoError(error: TSIdoSdkError) {
        // Report the error on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            callback.idoError(error)
        }
    }

    override fun idoInstruction(instruction: TSIdoInstruction) {
        // Instructions are ignored
    }

    override fun idoSuccess(result: Any?) {
        // The result must be a TSIdoServiceResponse; any other type, including null, throws
        // ClassCastException before finishStep runs.
        val response = result as TSIdoServiceResponse
        journeyManager.finishStep(response, callback)
    }
}
