/*
 * Pairs a public token with its link metadata, read from the JSON keys public_token and metadata;
 * both are nullable.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import app.client.feature.banking.data.plaid.model.LinkSession as LinkMetadata

data class PublicTokenData(
    @SerializedName("public_token") val publicToken: String? = null,
    @SerializedName("metadata") val metadata: LinkMetadata? = null
){
    override fun toString(): String {
        // The metadata is a LinkSession imported under the alias LinkMetadata, and its own
        // toString output is embedded here.
        return "${StringDecoder.decode("0ET")}$publicToken${StringDecoder.decode("0EG")}${metadata}${StringDecoder.decode("0EC")}"
    }
}
