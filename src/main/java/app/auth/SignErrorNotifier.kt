/*
 * Wraps a sign failure report as a suspending function of a CoroutineScope; invoking it ignores
 * the scope and calls the callback's error once.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSSignError
import com.obridex.authentication.TSSignResult
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

class SignErrorNotifier(
    private val callback: TSAuthCallback<TSSignResult, TSSignError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One decoded text serves as both the SignFailed message and its Exception's message.
        val err = StringDecoder.decode("Y0uFw")
        callback.error(
            TSSignError.SignFailed(
                err,
                Exception(err)
            )
        )
    }
}
