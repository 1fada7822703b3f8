/*
 * One element of JsonResponse's Data list, filled by Gson from capitalized JSON keys.
 */
package app.data.remote.api.taxforms.response.model

import com.google.gson.annotations.SerializedName

/**
 * Fields default to null, so a missing TaxYear or IsCorrection stays null, not 0 or false.
 */
data class TaxFormRecord(
    @SerializedName("TaxFormId") val taxFormId: Int? = null,
    @SerializedName("TaxYear") val taxYear: Int? = null,
    @SerializedName("TrusteeName") val trusteeName: String? = null,
    @SerializedName("Box5_AccountType") val box5AccountType: String? = null,
    @SerializedName("YearAndMonthReport") val yearAndMonthReport: Int? = null,
    @SerializedName("IsCorrection") val isCorrection: Boolean? = null
)
