/*
 * Gson model tying a subaccount id to a threshold; the amount is kept as a String, so any
 * arithmetic needs parsing first.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

data class SubaccountThreshold (
  @SerializedName("SubaccountId")
  val subAccountId: String? = null,
  @SerializedName("ThresholdAmount")
  val thresholdAmount: String? = null,
  @SerializedName("ThresholdOptionDisplayName")
  val thresholdOptionDisplayName: String? = null
)
