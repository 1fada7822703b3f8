/*
 * Holds one banner entry read from JSON by Gson, mapping its hyphenated and camel-case keys onto
 * Kotlin properties.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * Only the first three values are non-null; disclaimerData nests a PromoBanner object, and the
 * last four may be absent.
 */
data class Banner(
        @SerializedName("analytic-name")
        val analyticName: String,

        @SerializedName("href")
        val destinationUrl: String,

        @SerializedName("bannerType")
        val bannerType: String,

        @SerializedName("disclaimerData")
        val disclaimerData: PromoBanner?,

        @SerializedName("image-ref")
        val imageUrl: String?,

        @SerializedName("title")
        val title: String?,

        @SerializedName("subtitle")
        val subtitle: String?,

        @SerializedName("icon-type")
        val iconUrl: String?
)
