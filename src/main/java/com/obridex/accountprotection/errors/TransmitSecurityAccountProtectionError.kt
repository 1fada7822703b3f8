/*
 * Wraps core TransmitSecurityError variants in a closed hierarchy, so a when over it can be
 * exhaustive. Each subclass copies its wrapped error's message into errorMessage.
 */
package com.obridex.accountprotection.errors

import com.ts.coresdk.errors.TransmitSecurityError

sealed class TransmitSecurityAccountProtectionError(
    val errorMessage: String,
) {
    /**
     * Equality and hashCode compare the wrapped core error, the only constructor property, which
     * stays private.
     */
    data class Disabled(
        private val transmitSecurityError: TransmitSecurityError.Disabled,
    ) : TransmitSecurityAccountProtectionError(transmitSecurityError.errorMessage)

    data class InternalError(
        private val transmitSecurityError: TransmitSecurityError.InternalError,
    ) : TransmitSecurityAccountProtectionError(transmitSecurityError.errorMessage)
    
    data class ConnectionError(
        private val transmitSecurityError: TransmitSecurityError.ConnectionError,
    ) : TransmitSecurityAccountProtectionError(transmitSecurityError.errorMessage)
    
    data class NotSupportedActionError(
        private val transmitSecurityError: TransmitSecurityError.NotSupportedActionError,
    ) : TransmitSecurityAccountProtectionError(transmitSecurityError.errorMessage)

    /**
     * Being final, this stops the data subclasses from generating their own toString, so printing
     * any variant yields just the message.
     */
    final override fun toString(): String = errorMessage
}
