/*
 * Describes one poll request: its type, ticket id and polling timeout.
 */
package com.obridex.idosdk.network.poll

data class PollData(
    val type: String,
    val ticket_id: String,
    val polling_timeout: Int
)
