/*
 * Wraps one nullable, mutable flag read from the JSON key AllowInvestments, so null stays distinct
 * from false.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class InvestmentPermissions(@SerializedName("AllowInvestments") var allowInvestments: Boolean? = null) {
    override fun toString(): String {
        return "${StringDecoder.decode("0qF")}$allowInvestments${StringDecoder.decode("0q5")}"
    }
}
