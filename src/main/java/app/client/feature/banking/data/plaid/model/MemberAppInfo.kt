/*
 * Carries a nullable memberId and a non-null androidPackageName; Gson fills both from their JSON
 * keys.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder

data class MemberAppInfo(
    @SerializedName("memberId") val memberId: String? = null,
    @SerializedName("androidPackageName") val androidPackageName: String = StringDecoder.decode("0Eq"),
)
