/*
 * Holds an error code and message, response data, headers and the raw JSON.
 */
package com.obridex.idosdk.network.startjourney

import org.json.JSONObject

data class StartJourneyResponse(
    val error_code: Int,
    val error_message: String,
    val data: ResponseData,
    val headers: List<Any>,
    val rawResponse: JSONObject
)
