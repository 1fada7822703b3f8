/*
 * Pairs the PlanFeatures read from the JSON key productDetails with an optional list of Resource
 * entries read from resources. Both default to null, and equals, hashCode and toString cover just
 * these two fields.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class ProductDetails(
    @SerializedName("productDetails")
    val productFeatures: PlanFeatures? = null,

    @SerializedName("resources")
    var productResources: List<Resource>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductDetails) return false
        if (!ObjectEquality.areEqual(productFeatures, other.productFeatures)) return false
        if (!ObjectEquality.areEqual(productResources, other.productResources)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = productFeatures?.hashCode() ?: 0
        result = 31 * result + (productResources?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "${StringDecoder.decode("0qf")}$productFeatures${StringDecoder.decode("0qE")}$productResources${StringDecoder.decode("0qw")}"
    }
}
