/*
 * Describes one cash replenish option: display name, description, amount, position and two flags,
 * each read from the JSON key in its SerializedName. The chosen flag comes from the key
 * "isOptionChoosen", which is spelled differently from the property, so the key and the property
 * can't be renamed independently without changing what Gson reads. Instances are compared, hashed
 * and printed field by field in declaration order.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * CashReplenishOption.
 *
 * @param optionDisplayName Display name.
 * @param optionDescription Description.
 * @param optionAmount Amount.
 * @param optionOrder Order.
 * @param isOptionChosen Flag indicating that option is chosen.
 * @param isOptionView Flag sent as "isOptionView".
 */
data class CashReplenishOption (

    /* Display name. */
    @SerializedName("optionDisplayName")
    val optionDisplayName: String = StringDecoder.decode("0x0c"),

    /* Description. */
    @SerializedName("optionDescription")
    val optionDescription: String = StringDecoder.decode("0x0c"),

    /* Amount. */
    @SerializedName("optionAmount")
    val optionAmount: Double = 0.0,

    /* Order. */
    @SerializedName("optionOrder")
    val optionOrder: Int = 0,

    /* Flag indicating that option is chosen. */
    @SerializedName("isOptionChoosen")
    val isOptionChosen: Boolean = false,

    @SerializedName("isOptionView")
    val isOptionView: Boolean = false

) {
    /**
     * Equality checks the two strings through ObjectEquality.areEqual and the number and flag
     * fields directly, returning false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashReplenishOption) return false

        other as CashReplenishOption

        if (!ObjectEquality.areEqual(optionDisplayName, other.optionDisplayName)) return false
        if (!ObjectEquality.areEqual(optionDescription, other.optionDescription)) return false
        // Double.compareTo is used rather than ==, so NaN counts as equal to NaN and 0.0 differs
        // from -0.0, which matches how Double.hashCode treats those values.
        if (optionAmount.compareTo(other.optionAmount) != 0) return false
        if (optionOrder != other.optionOrder) return false
        if (isOptionChosen != other.isOptionChosen) return false
        if (isOptionView != other.isOptionView) return false

        return true
    }

    /**
     * Combines the six field hashes with multiplier 31 in the same order equals uses, so objects
     * equal under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = optionDisplayName.hashCode()
        result = 31 * result + optionDescription.hashCode()
        result = 31 * result + optionAmount.hashCode()
        result = 31 * result + optionOrder.hashCode()
        result = 31 * result + isOptionChosen.hashCode()
        result = 31 * result + isOptionView.hashCode()

        return result
    }

    /**
     * Alternates decoded literal pieces with each field in declaration order.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("0x0C"))
            .append(optionDisplayName)
            .append(StringDecoder.decode("0x0l"))
            .append(optionDescription)
            .append(StringDecoder.decode("0x0H"))
            .append(optionAmount)
            .append(StringDecoder.decode("0x0v"))
            .append(optionOrder)
            .append(StringDecoder.decode("0x0R"))
            .append(isOptionChosen)
            .append(StringDecoder.decode("0x0z"))
            .append(isOptionView)
            .append(StringDecoder.decode("0x0a"))
            .toString()
    }

}
