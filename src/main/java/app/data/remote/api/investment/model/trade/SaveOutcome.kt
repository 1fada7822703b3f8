/*
 * Gson model reporting a save: an id, a saved flag and an error message, each null when its key is
 * absent.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName

data class SaveOutcome(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("isSaved")
    val isSaved: Boolean? = null,

    @SerializedName("errorMessage")
    val errorMessage: String? = null
)
