/*
 * Holds mutable, process-wide server and API settings; apiPaths is lateinit, so reading it before
 * assignment throws.
 */
package app.auth

import com.obridex.authentication.TSWebAuthnApiPaths
import runtime.strings.StringDecoder

object ApiConfig {
    var serverUrl: String = StringDecoder.decode("Y0uF7")
    var apiBaseUrl: String = StringDecoder.decode("Y0uF7")
    var callbackUrl: String? = StringDecoder.decode("Y0uF7")
    lateinit var apiPaths: TSWebAuthnApiPaths
}
