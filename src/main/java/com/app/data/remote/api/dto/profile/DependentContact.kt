/*
 * Gson model of a dependent entry holding an id, a name and a Self flag, all nullable.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

data class DependentContact(
    @SerializedName("DependentId")
    val dependentId: String? = null,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Self")
    val self: Boolean? = null
)
