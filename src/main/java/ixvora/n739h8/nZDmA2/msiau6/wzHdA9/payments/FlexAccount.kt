/*
 * Holds one flex account record that Gson reads from or writes to JSON, with its date range,
 * stage, active flag, notes and creation audit details, the dates kept as plain strings.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a JSON object missing any key still maps and
 * leaves that property null; underscored keys such as auditInfo_CreatedAt map onto camel-case
 * property names.
 */
data class FlexAccount(
    @SerializedName("flexStartDate") val flexStartDate: String? = null,
    @SerializedName("flexEndDate") val flexEndDate: String? = null,
    @SerializedName("reimbursementAccountId") val reimbursementAccountId: String? = null,
    @SerializedName("flexStage") val flexStage: String? = null,
    @SerializedName("isActive") val isActive: Boolean? = null,
    @SerializedName("comments") val comments: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("auditInfo_CreatedAt") val auditInfoCreatedAt: String? = null,
    @SerializedName("auditInfo_CreatedBy_ObjectId") val auditInfoCreatedByObjectId: String? = null,
    @SerializedName("auditInfo_CreatedBy_Type") val auditInfoCreatedByType: String? = null
)
