/*
 * Pairs FeatureSettings, imported under the alias Product, with this year's deductible; both stay
 * null when their key is absent.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import app.data.remote.api.model.plan.product.FeatureSettings as Product

data class ProductDeductible(
    @SerializedName("Product")
    val product: Product? = null,
    @SerializedName("DeductibleThisYear")
    val deductibleThisYear: Double? = null
)
