/*
 * Holds a nullable value, format and alt for a ticket identifier.
 */
package com.obridex.idosdk.network.startjourney

data class TicketId(
    val value: String?, val format: String?, val alt: String?
)
