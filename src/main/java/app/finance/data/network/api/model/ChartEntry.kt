/*
 * Gson-mapped chart data point with a label, numeric value, color and name, each nullable and null
 * when absent from the JSON.
 */
package app.finance.data.network.api.model

import runtime.strings.StringDecoder
import com.google.gson.annotations.SerializedName

data class ChartEntry(
    @SerializedName("Label")
    val label: String? = null,
    @SerializedName("Value")
    val value: Double? = null,
    @SerializedName("Color")
    val color: String? = null,
    @SerializedName("Name")
    val name: String? = null,
) {
    companion object {
        /**
         * Exposed to Java as a plain static field, decoded once when the companion object
         * initializes.
         */
        @JvmField
        val LABEL_CASH: String = StringDecoder.decode("0xYD")
    }

    /**
     * Null fields print as the text null.
     */
    override fun toString(): String {
        return buildString {
            append(StringDecoder.decode("0xYI")).append(label).append(StringDecoder.decode("0xYc")).append(value)
            append(StringDecoder.decode("0xYT")).append(color).append(StringDecoder.decode("0xYG")).append(name)
            append(StringDecoder.decode("0xYC"))
        }
    }
}
