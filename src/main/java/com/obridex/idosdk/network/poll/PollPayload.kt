/*
 * Wraps poll data with request headers; this object is the body sent to the poll endpoint.
 */
package com.obridex.idosdk.network.poll

import com.obridex.idosdk.network.startjourney.RequestHeaders

data class PollPayload(
    val data: PollData,
    val headers: List<RequestHeaders>
)
