/*
 * Models the session data returned by authentication: auth cookie name and value, member id, chat
 * string, member-service flag and app update version.
 */
package app.mobile.client.data.api.auth

import com.google.gson.annotations.SerializedName

/**
 * The type field reads the __type key; every field is nullable and defaults to null, so a missing
 * key never fails parsing but callers must check before use.
 */
data class MemberSession(
    @SerializedName("__type")                  val type:                String? = null,
    @SerializedName("status")                  val status:              Int?    = null,
    @SerializedName("AuthCookieName")          val authCookieName:      String? = null,
    @SerializedName("AuthCookieValue")         val authCookieValue:     String? = null,
    @SerializedName("MemberId")                val memberId:            String? = null,
    @SerializedName("MemberChatPtaString")     val memberChatPtaString: String? = null,
    @SerializedName("IsMemberService")         val isMemberService:     Boolean? = null,
    @SerializedName("AppUpdateVersion")        val appUpdateVersion:    String? = null)
