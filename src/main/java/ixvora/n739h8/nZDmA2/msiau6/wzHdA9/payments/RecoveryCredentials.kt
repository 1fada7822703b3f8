/*
 * Groups question, answer, password and member id as nullable Gson fields; only memberId can be
 * reassigned after construction.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

data class RecoveryCredentials(
    @SerializedName("question")
    val question: String?,

    @SerializedName("answer")
    val answer: String?,

    @SerializedName("password")
    val password: String?,

    @SerializedName("memberId")
    var memberId: String?
)
