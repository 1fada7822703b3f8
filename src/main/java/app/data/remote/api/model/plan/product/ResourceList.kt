/*
 * Wraps a non-null list of Resource read from the JSON key resources, with equality, hashing and
 * text built over that one list.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class ResourceList(
    @SerializedName("resources")
    val resources: List<Resource>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceList) return false
        // Lists compare element by element in order, so the same resources in another order are
        // not equal.
        if (!ObjectEquality.areEqual(resources, other.resources)) return false
        return true
    }

    override fun hashCode(): Int {
        return resources.hashCode()
    }

    override fun toString(): String {
        return "${StringDecoder.decode("0qo")}$resources${StringDecoder.decode("0q6")}"
    }
}
