/*
 * Contract for producing TOTP codes and for registering from a URI string, both under a given
 * context.
 */
package totp

import android.content.Context

interface TotpService {
    suspend fun generateCode(context: Context, uuid: String, challenge: String?): TotpGenerateResult
    suspend fun parseUri(context: Context, totpString: String): TotpRegistrationResult
}
