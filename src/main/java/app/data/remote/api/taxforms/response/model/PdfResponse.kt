/*
 * Gson maps each capitalized JSON key onto the matching property.
 */
package app.data.remote.api.taxforms.response.model

import com.google.gson.annotations.SerializedName

/**
 * Every field may be null when its key is absent.
 */
data class PdfResponse(
    @SerializedName("Success") val success: Boolean? = null,
    @SerializedName("ErrorMessage") val errorMessage: String? = null,
    @SerializedName("Data") val data: String? = null,
    @SerializedName("PdfUri") val pdfUri: String? = null
)
