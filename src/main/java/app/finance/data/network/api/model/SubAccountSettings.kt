package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

/**
 * Subaccount configuration
 */
data class SubAccountSettings(
    @SerializedName("isActive")
    val isActive: Boolean? = null,
    /**
     * Interval in months
     */
    @SerializedName("monthInterval")
    val monthInterval: Int? = null,
    /**
     * Indicates the type of subaccount
     */
    @SerializedName("subAccountType")
    val subAccountType: String? = null
)
