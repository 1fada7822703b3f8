/*
 * Delegates both calls to one held TotpSdkImpl, always passing the application context instead of
 * the caller's context.
 */
package totp

import android.content.Context

class TotpApiImpl : TotpApi {

    private val impl = TotpSdkImpl()

    override suspend fun register(context: Context, totpString: String) = impl.register(context.applicationContext, totpString)

    override suspend fun generateTotp(context: Context, uuid: String, challenge: String?) = impl.generateTotp(context.applicationContext, uuid, challenge)
}
