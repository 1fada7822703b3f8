package com.ts.coresdk.errors

/**
 * Errors shared by the SDK modules; each case carries the text that the module's own error types
 * show.
 */
sealed class TransmitSecurityError(val errorMessage: String) {
    class Disabled(errorMessage: String) : TransmitSecurityError(errorMessage)
    class InternalError(errorMessage: String) : TransmitSecurityError(errorMessage)
    class ConnectionError(errorMessage: String) : TransmitSecurityError(errorMessage)
    class NotSupportedActionError(errorMessage: String) : TransmitSecurityError(errorMessage)

    /**
     * Returns only the message, so string templates and logs show the text without the case name.
     */
    override fun toString(): String = errorMessage
}
