/*
 * Reports a failed key-pair action to a device-info callback when run as a suspend task. The error
 * is converted through TSAuthManager.toDeviceInfoError first.
 */
package app.auth

import com.obridex.authentication.DeviceInfo
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSDeviceInfoError
import com.ts.coresdk.crypto.api.KeyPairActionResult
import kotlinx.coroutines.CoroutineScope

class KeyPairErrorTask(
    private val callback: TSAuthCallback<DeviceInfo, TSDeviceInfoError>,
    private val authManager: TSAuthManager,
    private val result: KeyPairActionResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast requires an Error result, so passing a Success throws ClassCastException before
        // the callback is reached.
        callback.error(authManager.toDeviceInfoError((result as KeyPairActionResult.Error).error))
    }
}
