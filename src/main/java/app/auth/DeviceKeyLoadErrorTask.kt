/*
 * Reports a device-key load failure to a device-info callback when run as a suspend task. The
 * scope argument is unused.
 */
package app.auth

import runtime.strings.StringDecoder
import com.obridex.authentication.DeviceInfo
import com.obridex.authentication.TSAuthCallback
import com.obridex.authentication.TSDeviceInfoError
import kotlinx.coroutines.CoroutineScope

class DeviceKeyLoadErrorTask(
    private val callback: TSAuthCallback<DeviceInfo, TSDeviceInfoError>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            // The error message is resolved through StringDecoder on each run rather than held as
            // a literal.
            callback.error(TSDeviceInfoError.LoadDeviceKeyError(StringDecoder.decode("Y0u61")))
        }
}
