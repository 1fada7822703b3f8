package journey

import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.network.startjourney.TicketId

/**
 * Where the current journey stands after the server's last answer: its ids, the step to answer
 * next and the instructions not yet handed to the caller.
 */
data class JourneyState(
    val journeyId: String?,
    val status: String?,
    val message: String?,
    val url: String?,
    val redirectUrl: String?,
    val state: String?,
    val nextUrl: String?,
    val ticketId: TicketId?,
    val rawTicketId: String?,
    val payload: Any?,
    val instructions: MutableList<TSIdoInstruction>?,
    val userId: String? = null,
    val error: String? = null
)
