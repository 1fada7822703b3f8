/*
 * Holds two Gson-mapped strings read from the MemberGuid and HashedMemberGuid JSON keys.
 */
package com.app.core.data.model.inbox

import com.google.gson.annotations.SerializedName

data class MemberGuidPair(
    @SerializedName("MemberGuid") var memberGuid: String,
    @SerializedName("HashedMemberGuid") var hashedMemberGuid: String
)
