/*
 * Describes an EFT payment for one tax year, mapped by Gson from JSON.
 */
package app.data.remote.accounts.contributions.model

import com.google.gson.annotations.SerializedName

/**
 * The "SubaccountId" key fills subAccountId, and any absent key leaves its field null.
 */
data class EftPayment (
    @field:SerializedName("TaxYear") val taxYear: Int? = null,
    @field:SerializedName("Amount") val amount: Double? = null,
    @field:SerializedName("EFTAccountId") val eftAccountId: String? = null,
    @field:SerializedName("SubaccountId") val subAccountId: String? = null
)
