package app.auth

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

// Key record stored as JSON in shared preferences.
data class KeyRecord(
    @SerializedName("salt") val salt: String,
    @SerializedName("authenticatorID") val authenticatorId: String,
    @SerializedName("cryptoSettings") val cryptoSettings: CryptoSettings,
    @SerializedName("keyMaterial") val keyMaterial: String,
    @SerializedName("keyId") val keyId: String,
    @SerializedName("keyType") val keyType: String,
    @SerializedName("scheme") val scheme: String = StringDecoder.decode("Y0uI")
)
