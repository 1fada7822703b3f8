/*
 * Helpers that report journey failures to a string callback as TSIdoSdkError values with a fixed
 * error code.
 */
package a

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

import runtime.strings.StringDecoder

internal suspend fun reportNoActiveJourney(
    callback: TSIdoCallback<String>
) {
    callback.idoError(
        TSIdoSdkError(
            TSIdoErrorCode.NoActiveJourney,
            StringDecoder.decode("Y0IFA")
        )
    )
}

internal suspend fun reportNetworkError(
    callback: TSIdoCallback<String>,
    msg: String?
) {
    // A null message falls back to a decoded default text.
    callback.idoError(
        TSIdoSdkError(
            TSIdoErrorCode.NetworkError,
            msg ?: StringDecoder.decode("Y0I6C")
        )
    )
}
