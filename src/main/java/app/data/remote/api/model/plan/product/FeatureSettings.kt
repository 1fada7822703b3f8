/*
 * Groups a nested investment permissions object with a chat segment string, both nullable and
 * defaulting to null.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class FeatureSettings(@SerializedName("Feature") val feature: InvestmentPermissions? = null, @SerializedName("Feature_IntercomChatSegment") val featureIntercomChatSegment: String? = null){
    override fun toString(): String {
        // The nested feature prints through InvestmentPermissions.toString, or as null when
        // absent.
        return "${StringDecoder.decode("0qc")}$feature${StringDecoder.decode("0qT")}$featureIntercomChatSegment${StringDecoder.decode("0qG")}"
    }
}
