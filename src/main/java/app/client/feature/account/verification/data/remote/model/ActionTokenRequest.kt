package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class ActionTokenRequest(
    @SerializedName("actionToken")
    val actionToken: String
)
