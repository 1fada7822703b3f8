/*
 * Holds a ticket identifier value plus format and alt strings, each nullable.
 */
package com.obridex.idosdk.network.mobileapprove

data class TicketId(
    val value: String?,
    val format: String?,
    val alt: String?
)
