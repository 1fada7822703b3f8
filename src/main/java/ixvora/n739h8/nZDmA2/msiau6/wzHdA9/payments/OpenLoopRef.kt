/*
 * Carries a single OpenLoopId string read by Gson, which stays null when the key is absent.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

data class OpenLoopRef(
    @SerializedName("OpenLoopId") val openLoopId: String? = null,
)
