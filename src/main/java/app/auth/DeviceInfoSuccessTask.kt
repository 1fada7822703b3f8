/*
 * Delivers a successful key-pair result to a device-info callback as a suspendable task. The
 * coroutine scope argument is never used.
 */
package app.auth

import com.obridex.authentication.DeviceInfo
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSDeviceInfoError
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlinx.coroutines.CoroutineScope

class DeviceInfoSuccessTask(
    private val callback: TSAuthCallback<DeviceInfo, TSDeviceInfoError>,
    private val result: KeyPairActionResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Callers must pass a Success whose key pair is a TSRegularKeyPair, because any other
        // result makes these casts throw ClassCastException before the callback runs.
        val reg = (result as KeyPairActionResult.Success).keyPair as TSRegularKeyPair
        callback.success(DeviceInfo(reg.keyId, reg.publicKeyData, reg.keyType))
    }
}
