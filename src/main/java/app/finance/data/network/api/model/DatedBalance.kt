/*
 * Pairs a date string with a balance taken from the date and balance JSON keys, and both stay
 * mutable through var properties.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class DatedBalance(
    @SerializedName("date")
    var date: String? = null,
    @SerializedName("balance")
    var balance: Double? = null
)
{
    override fun toString() = "${StringDecoder.decode("0x04")}$date${StringDecoder.decode("0x0J")}$balance${StringDecoder.decode("0x0K")}"
}
