/*
 * Gson model of recoup and boost figures, each a nullable Double read from a capitalized JSON key,
 * so a missing value stays null rather than zero.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1

import com.google.gson.annotations.SerializedName

data class RecoupSummary (
  @SerializedName("AmountToRecoup")
  val amountToRecoup: Double? = null,
  @SerializedName("TotalRecouped")
  val totalRecouped: Double? = null,
  @SerializedName("TotalBoostTaken")
  val totalBoostTaken: Double? = null,
  @SerializedName("AvailableToAccelerate")
  val availableToAccelerate: Double? = null
)
