/*
 * Gson model holding one mutable destination URL, read from the "DestinationUrl" key.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.rpDWj8

import com.google.gson.annotations.SerializedName

data class LinkDestination (
  @SerializedName("DestinationUrl")
  var destinationUrl: String
)
