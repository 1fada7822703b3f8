package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class UsernameRequest(
    @SerializedName("username")
    val username: String
)
