/*
 * Gson parses two balance amounts as Doubles and keeps claimBy as an unparsed string.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

data class CarryoverBalance(
        @SerializedName("carryoverBalance")
        val carryoverBalance: Double,

        @SerializedName("forfeitBalance")
        val forfeitBalance: Double,

        @SerializedName("claimBy")
        val claimBy: String
)
