/*
 * Gson-parsed envelope whose Data array becomes a list of TaxFormRecord.
 */
package app.data.remote.api.taxforms.response.model

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so absent keys stay null.
 */
data class JsonResponse(
    @SerializedName("ContentEncoding") val contentEncoding: String? = null,
    @SerializedName("ContentType") val contentType: String? = null,
    @SerializedName("JsonRequestBehavior") val jsonRequestBehavior: Int? = null,
    @SerializedName("Data") val data: List<TaxFormRecord>? = null
)
