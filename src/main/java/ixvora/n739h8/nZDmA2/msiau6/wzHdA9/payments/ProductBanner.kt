package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

/**
 * The marketplace banner that the feature flag service sends as JSON: a title and subtitle, the
 * main and sub product tiles, the link to all products and a footer line. Gson fills it, so any
 * part may be missing.
 */
data class ProductBanner(
    val bannerTitle: String?,
    val bannerSubtitle: String?,
    val mainProducts: List<Banner>?,
    val subProducts: List<Banner>?,
    val viewProducts: NavigationLink?,
    val bannerFooter: String?,
)
