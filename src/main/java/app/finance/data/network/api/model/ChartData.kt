/*
 * Gson model for one chart, mapping capitalized JSON keys onto Kotlin names, with "Data" read into
 * the chartEntries list.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

data class ChartData (
  @SerializedName("Title")
  val title : String? = null,
  @SerializedName("Name")
  val name : String? = null,
  @SerializedName("Description")
  val description : String? = null,
  @SerializedName("Data")
  val chartEntries : List<ChartEntry>? = null
)
