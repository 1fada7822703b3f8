/*
 * Gson model for one asset class's allocation, giving its current, target and on-target
 * percentages; each field is nullable, so a missing JSON key leaves it null.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

data class AssetAllocation (
  @SerializedName("assetClass")
  val assetClass: String? = null,
  @SerializedName("currentHoldingPercent")
  val currentHoldingPercent: Double? = null,
  @SerializedName("targetHoldingPercent")
  val targetHoldingPercent: Double? = null,
  @SerializedName("onTargetPercent")
  val onTargetPercent: Double? = null
)
