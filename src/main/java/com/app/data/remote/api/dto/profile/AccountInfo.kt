package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * Account information container.
 * Aggregates contact details, extended info and miscellaneous info.
 *
 * @property contactInfo Member contact details
 * @property extendedInfo Extended account information
 * @property miscInfo Miscellaneous data such as claim form references
 */
data class AccountInfo(
    @SerializedName("ContactInfo") var contactInfo: MemberDetails? = null,
    @SerializedName("ExtendedInfo") var extendedInfo: MemberAccountSummary? = null,
    @SerializedName("MiscInfo")    var miscInfo: ClaimFormData? = null
)
