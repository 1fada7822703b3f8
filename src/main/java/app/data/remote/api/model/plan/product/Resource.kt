/*
 * Describes one resource by its name, type and url strings, each nullable and read by Gson from
 * the JSON key of the same name. ProductDetails and ResourceList hold lists of these, so their
 * equality and hashes depend on this class's.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class Resource(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("url")
    val url: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resource) return false
        if (!ObjectEquality.areEqual(name, other.name)) return false
        if (!ObjectEquality.areEqual(type, other.type)) return false
        if (!ObjectEquality.areEqual(url, other.url)) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the three strings in field order with the multiplier 31, and a null counts as
        // 0; a resource with all fields null hashes to 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "${StringDecoder.decode("0qq")}$name${StringDecoder.decode("0q3")}$type${StringDecoder.decode("0qD")}$url${StringDecoder.decode("0qI")}"
    }
}
