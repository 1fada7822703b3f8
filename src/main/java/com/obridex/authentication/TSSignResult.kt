package com.obridex.authentication

/**
 * Represents the result of a successful sign operation.
 *
 * @property signedData The signed data.
 */
public data class TSSignResult(
    val signedData: String
)
