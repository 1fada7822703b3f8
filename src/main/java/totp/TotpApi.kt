/*
 * Contract to register a TOTP string and then generate codes by UUID.
 */
package totp

import android.content.Context

interface TotpApi {

    suspend fun register(context: Context, totpString: String): TotpRegisterResult

    suspend fun generateTotp(context: Context, uuid: String, challenge: String?): TotpGenerateResult
}
