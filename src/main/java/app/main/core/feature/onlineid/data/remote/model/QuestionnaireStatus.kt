/*
 * Holds a server reply with the same step, lock, success and message fields as OnlineIdStatus,
 * plus the list of questions to present.
 */
package app.main.core.feature.onlineid.data.remote.model

import com.google.gson.annotations.SerializedName

import app.main.AccountTypes.OnlineIdStep

/**
 * All fields default to null, so a key missing from the JSON stays null.
 */
data class QuestionnaireStatus(
    @SerializedName("OnlineIdStep")
    val onlineIdStep: OnlineIdStep? = null,
    @SerializedName("Questions")
    val questions: List<Question>? = null,
    @SerializedName("ChallengeLocked")
    val challengeLocked: Boolean? = null,
    @SerializedName("IsLocked")
    val isLocked: Boolean? = null,
    @SerializedName("Success")
    val success: Boolean? = null,
    @SerializedName("Message")
    val message: String? = null
)
