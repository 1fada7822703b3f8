/*
 * Holds a profile's email contact state as Gson reads it from JSON, with each property bound to
 * its exact key by @SerializedName.
 */
package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so a key missing from the JSON leaves its value null.
 */
data class EmailContactSettings(
    @SerializedName("IsMemberServices")
    val isMemberServices: Boolean? = null,
    @SerializedName("HasUnconfirmedEmail")
    val hasUnconfirmedEmail: Boolean? = null,
    @SerializedName("UnconfirmedEmail")
    val unconfirmedEmail: String? = null,
    @SerializedName("HasNoEmail")
    val hasNoEmail: Boolean? = null,
    @SerializedName("ConfirmedEmail")
    val confirmedEmail: String? = null,
    @SerializedName("ChangeEmailAddressWithoutConfirmation")
    val changeEmailAddressWithoutConfirmation: Boolean? = null
)
