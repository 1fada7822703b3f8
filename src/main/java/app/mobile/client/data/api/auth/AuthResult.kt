/*
 * Wraps an auth response: the session under JSON key d, plus headers and a compromised-password
 * flag.
 */
package app.mobile.client.data.api.auth

import com.google.gson.annotations.SerializedName

data class AuthResult(
    @SerializedName("d") val d: MemberSession? = null,
    val headers: Map<String, String>? = null,
    val wasPasswordCompromised: Boolean = false
)
