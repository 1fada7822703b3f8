package app.data.remote.accounts.contributions.model

import com.google.gson.annotations.SerializedName

/**
 * The recurring (automatic) contribution as the contributions API sends and takes it. An instance
 * with only default values means no recurring contribution is set up.
 */
data class ScheduledEftPayment(
    @field:SerializedName("ScheduledDate") val scheduledDate: String? = null,
    @field:SerializedName("Amount") val amount: Double? = null,
    @field:SerializedName("EFTAccountId") val eftAccountId: String? = null,
    @field:SerializedName("EFTSortCd") val eftSortCd: String? = null,
    @field:SerializedName("PctAmount") val pctAmount: Double? = null)
