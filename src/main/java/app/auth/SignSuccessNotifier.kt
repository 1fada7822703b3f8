/*
 * A suspending function of a CoroutineScope that, when invoked, wraps the stored result string in
 * a TSSignResult and passes it on; the scope is unused.
 */
package app.auth

import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSSignError
import com.obridex.authentication.TSSignResult
import kotlinx.coroutines.CoroutineScope

// Reports a successful signature to the callback.
class SignSuccessNotifier(
    private val callback: TSAuthCallback<TSSignResult, TSSignError>,
    private val result: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.success(TSSignResult(result))
    }
}
