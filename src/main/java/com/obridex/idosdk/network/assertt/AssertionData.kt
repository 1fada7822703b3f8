package com.obridex.idosdk.network.assertt

/**
 * This representing the request data for the assert API.
 * @param action The action value.
 * @param assertion_id The identifier of the assertion.
 * @param assert The assertion value.
 * @param fch The fch value.
 * @param input The input object of the action.
 * @param data The data of the action.
 */
data class AssertionData(
    val action: String?,
    val assertion_id: String?,
    val assert: String?,
    val fch: String?,
    val input: Any?,
    val data: Any?,
)
