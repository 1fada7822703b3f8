package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * Email update container.
 *
 * @property updatedEmail The new email address
 */
data class EmailUpdate(
    @SerializedName("UpdatedEmail") val updatedEmail: String
)
