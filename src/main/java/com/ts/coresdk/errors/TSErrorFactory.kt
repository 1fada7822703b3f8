package com.ts.coresdk.errors

/**
 * Builds the shared SDK errors with their standard texts.
 */
object TSErrorFactory {
    @JvmStatic
    fun createInternalError() = TransmitSecurityError.InternalError("Internal error")

    /**
     * The name is inserted verbatim, so "Foo" gives "Foo was not initialized", and the result is
     * an InternalError.
     */
    @JvmStatic
    fun createInitializeError(sdkName: String) =
        TransmitSecurityError.InternalError("$sdkName was not initialized")

    @JvmStatic
    fun createConnectionError() = TransmitSecurityError.ConnectionError("Connection error")

    @JvmStatic
    fun createDisabledError(sdkName: String) = TransmitSecurityError.Disabled("$sdkName is disabled")

    @JvmStatic
    fun createNotSupportedActionError(action: String) =
        TransmitSecurityError.NotSupportedActionError("Action $action is not supported")
}
