/*
 * Builds account-protection errors by asking TSErrorFactory for the core error and wrapping it in
 * the matching TransmitSecurityAccountProtectionError subclass.
 */
package com.obridex.accountprotection.errors

import com.ts.coresdk.errors.TSErrorFactory

internal object AccountProtectionErrors {
    /**
     * The factory receives the fixed module name TSAccountProtection.
     */
    @JvmStatic
    fun disabledError(): TransmitSecurityAccountProtectionError.Disabled =
        TransmitSecurityAccountProtectionError.Disabled(
            TSErrorFactory.createDisabledError("TSAccountProtection")
        )

    @JvmStatic
    fun internalError(): TransmitSecurityAccountProtectionError.InternalError =
        TransmitSecurityAccountProtectionError.InternalError(
            TSErrorFactory.createInternalError()
        )

    /**
     * The action name is forwarded unchanged to the factory.
     */
    @JvmStatic
    fun notSupportedActionError(action: String): TransmitSecurityAccountProtectionError.NotSupportedActionError =
        TransmitSecurityAccountProtectionError.NotSupportedActionError(
            TSErrorFactory.createNotSupportedActionError(action)
        )

}
