/*
 * Holds a server reply about online ID progress; Gson fills each property from the JSON key named
 * in its SerializedName annotation.
 */
package app.main.core.feature.onlineid.data.remote.model

import com.google.gson.annotations.SerializedName

import app.main.AccountTypes.OnlineIdStep

/**
 * Every field is nullable with a null default, so a key absent from the reply is left null.
 */
data class OnlineIdStatus(
    @SerializedName("OnlineIdStep")
    val onlineIdStep: OnlineIdStep? = null,
    @SerializedName("ChallengeLocked")
    val challengeLocked: Boolean? = null,
    @SerializedName("IsLocked")
    val isLocked: Boolean? = null,
    @SerializedName("Success")
    val success: Boolean? = null,
    @SerializedName("Message")
    val message: String? = null
)
