/*
 * Wraps one optional member id under the camelCase JSON key memberId.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

data class MemberRequest(
    @SerializedName("memberId")
    val memberId: String? = null,
)
