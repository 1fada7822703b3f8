/*
 * Holds the type, version and state of an agreement, which Gson reads from the capitalised keys
 * AgreementType, Version and State. All three properties are non-null String with no default, so
 * Kotlin code must pass every value to construct one. Because of that, hashCode calls each
 * property's hashCode directly, with no null fallback.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class AgreementStatus (
    @SerializedName("AgreementType")
    val agreementTypeText: String,
    @SerializedName("Version")
    val version: String,
    @SerializedName("State")
    val state: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgreementStatus) return false

        if (!ObjectEquality.isEqual(agreementTypeText, other.agreementTypeText)) return false
        if (!ObjectEquality.isEqual(version, other.version)) return false
        if (!ObjectEquality.isEqual(state, other.state)) return false

        return true
    }

    /**
     * For agreementTypeText "a", version "b" and state "c", the fold gives (97 * 31 + 98) * 31 +
     * 99 = 96354.
     */
    override fun hashCode(): Int {
        var result = agreementTypeText.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("09k"))
                .append(agreementTypeText)
                .append(StringDecoder.decode("09Q"))
                .append(version)
                .append(StringDecoder.decode("097"))
                .append(state)
                .append(StringDecoder.decode("09r"))
                .toString()
    }
}
