package a

import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.network.startjourney.TicketId

import runtime.strings.StringDecoder

/**
 * Represents the state of a journey step
 */
data class JourneyStep(
    val journeyId: String?,
    val status: String?,
    val message: String?,
    val defaultMessage: String = StringDecoder.decode("Y0IF0"),
    val url: String?,
    val redirectUrl: String?,
    val state: String?,
    val nextUrl: String?,
    val ticket: TicketId?,
    val error: String?,
    val payload: Any?,
    val instructions: List<TSIdoInstruction?>?,
)
