/*
 * Holds one account record whose JSON keys map to properties through the serialized names; every
 * field is nullable and defaults to null.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class AccountInfo(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("mask") val mask: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("subtype") val subtype: String? = null
){
    override fun toString(): String {
        // Decoded text fragments wrap each field in declaration order, and null fields print as
        // the text null.
        return "${StringDecoder.decode("0EP")}$id${StringDecoder.decode("0Ey")}${name}${StringDecoder.decode("0E8")}${mask}${StringDecoder.decode("0Ek")}${type}${StringDecoder.decode("0EQ")}${subtype}${StringDecoder.decode("0E7")}"
    }
}
