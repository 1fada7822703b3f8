/*
 * Groups an Institution, a list of AccountInfo and a session id into one Gson-parsed record, and
 * each stays null when missing.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName

data class LinkSession(
    @SerializedName("institution") val institution: Institution? = null,
    @SerializedName("accounts") val accounts: List<AccountInfo>? = null,
    @SerializedName("link_session_id") val linkSessionId: String? = null,
)
