/*
 * Holds the identifiers of one account (account, sub-account, member, account type) together with
 * the cash replenish threshold options offered for it, mapped from JSON keys of the same names
 * through Gson's SerializedName. The strings default to one decoded value and the options default
 * to an empty list. Equality, hashing and text form are written out by hand and cover all five
 * fields in declaration order.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * Account identifiers together with the auto cash replenish threshold options.
 *
 * @param autoCashReplenishThresholdOptions List of CashReplenishOption.
 */
data class AccountInfo (

    @SerializedName("accountId")
    val accountId: String = StringDecoder.decode("0xow"),

    @SerializedName("subAccountId")
    val subAccountId: String = StringDecoder.decode("0xow"),

    @SerializedName("memberId")
    val memberId: String = StringDecoder.decode("0xow"),

    @SerializedName("accountType")
    val accountType: String = StringDecoder.decode("0xow"),

    /* List of CashReplenishOption. */
    @SerializedName("autoCashReplenishThresholdOptions")
    val autoCashReplenishThresholdOptions: List<CashReplenishOption> = emptyList()

) {
    /**
     * Two instances are equal when every field matches under ObjectEquality.areEqual; checking
     * stops at the first field that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfo) return false

        other as AccountInfo

        if (!ObjectEquality.areEqual(accountId, other.accountId)) return false
        if (!ObjectEquality.areEqual(subAccountId, other.subAccountId)) return false
        if (!ObjectEquality.areEqual(memberId, other.memberId)) return false
        if (!ObjectEquality.areEqual(accountType, other.accountType)) return false
        if (!ObjectEquality.areEqual(autoCashReplenishThresholdOptions, other.autoCashReplenishThresholdOptions)) return false

        return true
    }

    /**
     * Folds the field hashes with multiplier 31 in the same order equals checks them, so equal
     * objects hash alike; for example, hashes 2 and 5 for the first two fields give 31 * 2 + 5 =
     * 67 before the next field is folded in. No null guard is needed because no field is nullable.
     */
    override fun hashCode(): Int {
        var result = accountId.hashCode()
        result = 31 * result + subAccountId.hashCode()
        result = 31 * result + memberId.hashCode()
        result = 31 * result + accountType.hashCode()
        result = 31 * result + autoCashReplenishThresholdOptions.hashCode()

        return result
    }

    /**
     * Alternates decoded literal pieces with the field values in declaration order; the options
     * list is appended through its own text form.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("0xoT"))
            .append(accountId)
            .append(StringDecoder.decode("0xoG"))
            .append(subAccountId)
            .append(StringDecoder.decode("0xoC"))
            .append(memberId)
            .append(StringDecoder.decode("0xol"))
            .append(accountType)
            .append(StringDecoder.decode("0xoH"))
            .append(autoCashReplenishThresholdOptions)
            .append(StringDecoder.decode("0xov"))
            .toString()
    }

}
