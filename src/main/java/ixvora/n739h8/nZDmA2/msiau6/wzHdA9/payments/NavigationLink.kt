/*
 * Describes a navigation link parsed by Gson; each field is nullable, so any key may be missing.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

data class NavigationLink(
        @SerializedName("analytic-name")
        val analyticName: String?,

        @SerializedName("href")
        val destinationUrl: String?,

        @SerializedName("title")
        val title: String?
)
