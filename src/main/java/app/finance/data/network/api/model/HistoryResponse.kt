/*
 * Gson wrapper whose historyDetails field carries a PerformanceSummary, or null when absent.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

data class HistoryResponse (
  @SerializedName("historyDetails")
  val historyDetails: PerformanceSummary? = null
)
