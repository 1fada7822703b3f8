package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for a single optional integer value
 */
data class ValueWrapper(
    @SerializedName("value")
    val value: Int? = null
)
