/*
 * Holds five nullable plan feature flags that Gson fills from the JSON keys named in each
 * SerializedName. Every flag defaults to null, so a key missing from the payload stays apart from
 * an explicit false. Equality, hashing and the text form are written by hand over the same five
 * fields, in declaration order.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class PlanFeatures(
    @SerializedName("allowInvestments")
    val allowInvestments: Boolean? = null,

    @SerializedName("allowAdvisor")
    val allowAdvisor: Boolean? = null,

    @SerializedName("allowKnowledgeBase")
    val allowKnowledgeBase: Boolean? = null,

    @SerializedName("allowMemberContributions")
    val allowMemberContributions: Boolean? = null,

    @SerializedName("prohibitCurrentYearContributions")
    val prohibitCurrentYearContributions: Boolean? = null,
) {
    /**
     * Checks each field with ObjectEquality.areEqual and returns false at the first mismatch, so a
     * null flag is not equal to false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlanFeatures) return false
        if (!ObjectEquality.areEqual(allowInvestments, other.allowInvestments)) return false
        if (!ObjectEquality.areEqual(allowAdvisor, other.allowAdvisor)) return false
        if (!ObjectEquality.areEqual(allowKnowledgeBase, other.allowKnowledgeBase)) return false
        if (!ObjectEquality.areEqual(allowMemberContributions, other.allowMemberContributions)) return false
        if (!ObjectEquality.areEqual(prohibitCurrentYearContributions, other.prohibitCurrentYearContributions)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each flag into result with the multiplier 31 in field order, and a null flag adds
        // 0; all five null gives 0. Equal objects hash alike because equals checks the same
        // fields.
        var result = allowInvestments?.hashCode() ?: 0
        result = 31 * result + (allowAdvisor?.hashCode() ?: 0)
        result = 31 * result + (allowKnowledgeBase?.hashCode() ?: 0)
        result = 31 * result + (allowMemberContributions?.hashCode() ?: 0)
        result = 31 * result + (prohibitCurrentYearContributions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Joins labels from StringDecoder.decode with each flag's value, which prints as true,
        // false or null.
        return "${StringDecoder.decode("0qm")}$allowInvestments${StringDecoder.decode("0qV")}$allowAdvisor${StringDecoder.decode("0qi")}$allowKnowledgeBase${StringDecoder.decode("0qu")}$allowMemberContributions${StringDecoder.decode("0qB")}$prohibitCurrentYearContributions${StringDecoder.decode("0qn")}"
    }
}
