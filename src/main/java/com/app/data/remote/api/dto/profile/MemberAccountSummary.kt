/*
 * Maps a member account summary read from JSON by Gson, with one nested ProductDeductible object
 * and the rest as strings, booleans or a string list.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName
import app.data.remote.api.model.plan.product.ProductDeductible

data class MemberAccountSummary(
    @SerializedName("CipFailedShowed")
    val cipFailedShowed: Boolean? = null,
    @SerializedName("Partners")
    val partners: List<String>? = null,
    @SerializedName("EntityType")
    val entityType: String? = null,
    @SerializedName("MemberId")
    val memberId: String? = null,
    @SerializedName("HasDebitCard")
    val hasDebitCard: Boolean? = null,
    @SerializedName("HasRA_DebitCard")
    val hasRaDebitCard: Boolean? = null,
    @SerializedName("AvailableRateSchedules")
    val availableRateSchedules: String? = null,
    @SerializedName("CurrentRateSchedule")
    val currentRateSchedule: String? = null,
    @SerializedName("Product")
    val product: String? = null,
    @SerializedName("Employer")
    val employer: String? = null,
    @SerializedName("CurrentCoverage")
    val currentCoverage: ProductDeductible? = null
)
