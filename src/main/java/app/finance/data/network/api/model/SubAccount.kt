/*
 * Models one sub-account's settings from JSON: whether it is active, its last rebalance date as
 * text, the member id, a month interval and its type.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class SubAccount(
    @SerializedName("isActive")
    val isActive: Boolean? = null,
    @SerializedName("lastRebalanceDate")
    val lastRebalanceDate: String? = null,
    @SerializedName("memberId")
    val memberId: String? = null,
    @SerializedName("monthInterval")
    val monthInterval: Int? = null,
    @SerializedName("subAccountType")
    val subAccountType: String? = null
)
{
    /**
     * Lists all five values in declaration order, each framed by decoded segments, and a null
     * value prints as null.
     */
    override fun toString() = "${StringDecoder.decode("0xo5")}$isActive${StringDecoder.decode("0xoN")}$lastRebalanceDate${StringDecoder.decode("0xoM")}$memberId${StringDecoder.decode("0xom")}$monthInterval${StringDecoder.decode("0xoV")}$subAccountType${StringDecoder.decode("0xoi")}"
}
