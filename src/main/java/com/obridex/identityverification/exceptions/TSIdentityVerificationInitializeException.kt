package com.obridex.identityverification.exceptions

/**
 * Thrown when parameters required for initialization are missing.
 */
internal class TSIdentityVerificationInitializeException(
    private val missingParameters: List<String>
) : Exception() {
    /**
     * Lists the missing parameter names in the text shown when the exception is printed or logged.
     */
    override fun toString(): String {
        return "The following parameters are missing: $missingParameters"
    }
}
