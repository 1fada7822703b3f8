package app.client.feature.account.verification.data.remote.model

import com.google.gson.annotations.SerializedName

data class PasscodeRequest(
    @SerializedName("passcode")
    val passcode: String
)
