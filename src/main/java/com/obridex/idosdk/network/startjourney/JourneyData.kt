/*
 * Pairs a required collection result with an optional id and untyped params.
 */
package com.obridex.idosdk.network.startjourney

data class JourneyData(
    val collection_result: CollectionResult, val policy_request_id: String?, val params: Any?
)
