package com.obridex.authentication

/**
 * Opaque result of a WebAuthn approval ceremony.
 *
 * [result] returns the encoded approval string.
 */
public class TSWebAuthnApprovalResult(private val encodedResult: String) {
    /**
     * The encoded approval string.
     *
     * @return The encoded approval result string.
     */
    public fun result(): String = encodedResult
}
