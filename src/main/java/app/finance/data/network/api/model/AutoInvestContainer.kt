/*
 * Wraps a single optional AutoInvestConfig under the JSON key "autoInvestInfo", with hand-written
 * equality, hashing and text form.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * Wrapper around the auto invest info.
 *
 * @param autoInvestInfo AutoInvestConfig.
 */
data class AutoInvestContainer (

    /* AutoInvestConfig. */
    @SerializedName("autoInvestInfo")
    val autoInvestInfo: AutoInvestConfig? = null

) {
    /**
     * Equal when both wrapped configs match under ObjectEquality.areEqual.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoInvestContainer) return false

        other as AutoInvestContainer

        if (!ObjectEquality.areEqual(autoInvestInfo, other.autoInvestInfo)) return false

        return true
    }

    /**
     * A null config hashes to 0.
     */
    override fun hashCode(): Int {
        var result = autoInvestInfo?.hashCode() ?: 0

        return result
    }

    /**
     * A null config is appended as the text "null".
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("0xX"))
            .append(autoInvestInfo)
            .append(StringDecoder.decode("0x1"))
            .toString()
    }

}
