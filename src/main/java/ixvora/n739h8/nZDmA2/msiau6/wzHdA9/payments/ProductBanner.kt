package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

/**
 * The marketplace banner's content, read from a feature flag's JSON value. Every part is optional.
 */
data class ProductBanner(
        @SerializedName("title")
        val bannerTitle: String?,

        @SerializedName("subtitle")
        val bannerSubtitle: String?,

        @SerializedName("main-products")
        val mainProducts: List<Banner>?,

        @SerializedName("sub-products")
        val subProducts: List<Banner>?,

        @SerializedName("view-products")
        val viewProducts: NavigationLink?,

        @SerializedName("footer")
        val bannerFooter: String?
)
