/*
 * Request body that carries a list of ExpenseClaim items, an agreement state and an exclusion
 * flag, mapped to PascalCase JSON keys through Gson's SerializedName. Equality, hashing and the
 * text form are written by hand over all three fields.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class ClaimRequest (
    @SerializedName("ClaimItems")
    val claimItems: List<ExpenseClaim>? = null,
    @SerializedName("AgreementState")
    val agreementState: Long? = null,
    @SerializedName("IsExcludingUnauthorizedClaims") val
    isExcludingUnauthorizedClaims: Boolean? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClaimRequest) return false
        if (!(ObjectEquality.areEqual(this.claimItems, other.claimItems))) return false
        if (!(ObjectEquality.areEqual(this.agreementState, other.agreementState))) return false
        return ObjectEquality.areEqual(this.isExcludingUnauthorizedClaims, other.isExcludingUnauthorizedClaims)
    }

    /**
     * A null field adds 0. For example, if only agreementState = 2L is set, the hash becomes 0,
     * then 2, then 2*31 = 62.
     */
    override fun hashCode(): Int {
        var result = claimItems?.hashCode() ?: 0
        result = result * 31 + (agreementState?.hashCode() ?: 0)
        result = result * 31 + (isExcludingUnauthorizedClaims?.hashCode() ?: 0)
        return result
    }

    /**
     * Puts each field value between decoded literal segments, in declaration order.
     */
    override fun toString(): String {
        return StringDecoder.decode("0r5") + claimItems + StringDecoder.decode("0rN") + agreementState + StringDecoder.decode("0rM") + isExcludingUnauthorizedClaims + StringDecoder.decode("0rm")
    }
}
