/*
 * Pairs journey data with a list of request headers.
 */
package com.obridex.idosdk.network.startjourney

data class StartJourneyPayload(
    val data: JourneyData,
    val headers: List<StartJourneyRequestHeader>
)
