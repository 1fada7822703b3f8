/*
 * Serializable holder for one TOTP account's fields, each a nullable string.
 */
package totp

import kotlinx.serialization.Serializable

@Serializable
data class TotpAccount(
    val issuer: String?,
    val label: String?,
    val digits: String?,
    val period: String?,
    val secret: String?,
    val algorithm: String?
)
