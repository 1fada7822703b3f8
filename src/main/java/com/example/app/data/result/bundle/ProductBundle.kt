package com.example.app.data.result.bundle

import app.data.remote.api.model.plan.product.ResourceList as AffiliateLinks
import app.data.remote.api.model.plan.product.ProductDetails

import runtime.strings.StringDecoder

/**
 * Both fields default to null, so a bundle can be built empty; toString then prints null in both
 * value slots rather than failing.
 */
data class ProductBundle(
    var combinedFeatures: ProductDetails? = null,
    var affiliateLinks: AffiliateLinks? = null
) {
    // The labels between the values are stored encoded and decoded at runtime
    override fun toString(): String {
        return StringDecoder.decode("0F0") +
            combinedFeatures +
            StringDecoder.decode("0FY") +
            affiliateLinks +
            StringDecoder.decode("0Fo")
    }
}
