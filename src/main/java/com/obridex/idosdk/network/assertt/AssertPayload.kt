package com.obridex.idosdk.network.assertt

import com.obridex.idosdk.network.startjourney.RequestHeaders

/**
 * Data class to hold the input data that will be sent to the assert server, in the expected format.
 * @param data Holds an assertion object containing the assert value.
 * @param headers The request headers.
 */
data class AssertPayload(
    val data: AssertionData,
    val headers: List<RequestHeaders>
)
