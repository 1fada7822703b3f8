/*
 * Holds one account's performance figures read from JSON by Gson. Each property is mapped to its
 * key by SerializedName and stays null when the key is absent. Equality, hashing and text
 * rendering all walk the same six fields in the same order.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class AccountPerformance(
    @SerializedName("dividendDollars") val dividendDollars: Double? = null,
    @SerializedName("endBalance") val endBalance: Double? = null,
    @SerializedName("otherGains") val otherGains: Double? = null,
    @SerializedName("rateOfReturn") val rateOfReturn: Double? = null,
    @SerializedName("startBalance") val startBalance: Double? = null,
    @SerializedName("tradeDollars") val tradeDollars: Double? = null
) {

    /**
     * Returns true for the same instance. Otherwise it is true only when the other object is an
     * AccountPerformance and all six fields match, with two nulls counting as equal.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is AccountPerformance) return false
        if (this.dividendDollars != other.dividendDollars) return false
        if (this.endBalance != other.endBalance) return false
        if (this.otherGains != other.otherGains) return false
        if (this.rateOfReturn != other.rateOfReturn) return false
        if (this.startBalance != other.startBalance) return false
        if (this.tradeDollars != other.tradeDollars) return false

        return true

    }

    /**
     * Folds the fields in declaration order as result = 31 * result + field hash, where a null
     * adds 0. Objects that match field by field therefore hash alike, and Int overflow simply
     * wraps.
     */
    override fun hashCode(): Int {

        var result = dividendDollars?.hashCode() ?: 0
        result = 31 * result + (endBalance?.hashCode() ?: 0)
        result = 31 * result + (otherGains?.hashCode() ?: 0)
        result = 31 * result + (rateOfReturn?.hashCode() ?: 0)
        result = 31 * result + (startBalance?.hashCode() ?: 0)
        result = 31 * result + (tradeDollars?.hashCode() ?: 0)
        return result

    }

    /**
     * Alternates decoded literal fragments with field values, and a null field is appended as the
     * text null.
     */
    override fun toString(): String {

        return StringBuilder(StringDecoder.decode("0x06")).append(dividendDollars).append(StringDecoder.decode("0x0F")).append(endBalance).append(StringDecoder.decode("0x05")).append(otherGains).append(StringDecoder.decode("0x0N")).append(rateOfReturn).append(StringDecoder.decode("0x0M")).append(startBalance).append(StringDecoder.decode("0x0m")).append(tradeDollars).append(StringDecoder.decode("0x0V")).toString()

    }

}
