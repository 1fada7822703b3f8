/*
 * Carries one agreement record read through Gson, and each field defaults to null when its JSON
 * key is absent.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class AgreementInfo(
    @SerializedName("agreementType")
    val agreementType: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("state")
    val state: String? = null
)
{
    /**
     * Interleaves decoded text segments with the three values in declaration order, and a null
     * value prints as null.
     */
    override fun toString() = "${StringDecoder.decode("0x0L")}$agreementType${StringDecoder.decode("0x0X")}$version${StringDecoder.decode("0x01")}$state${StringDecoder.decode("0x09")}"
}
