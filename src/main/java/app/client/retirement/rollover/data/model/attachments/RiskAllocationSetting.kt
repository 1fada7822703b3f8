/*
 * Gson model in which every parameter has a default, so an absent allocationOverride key
 * deserializes as false rather than null.
 */
package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

data class RiskAllocationSetting(
    @SerializedName("allocationOverride")
    val allocationOverride: Boolean = false,

    @SerializedName("riskAllocationChoice")
    val riskAllocationChoice: Int? = null
)
