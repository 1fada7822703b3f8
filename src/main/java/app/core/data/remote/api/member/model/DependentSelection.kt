/*
 * Holds one dependent's selection state, which Gson maps from the SerializedName keys; all four
 * fields are read-only, nullable and null by default.
 */
package app.core.data.remote.api.member.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

    /**
     * Because nothing is mutable, changing selected or name means making a new instance with copy.
     */
    data class DependentSelection(
    @SerializedName("DependentId")
    val dependentId: String? = null,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("Self")
    val self: Boolean? = null,
    @SerializedName("Selected")
    val selected: Boolean? = null
) {
    // Labels between the field values are stored encoded
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("01a")).append(dependentId).append(StringDecoder.decode("014")).append(name)
            .append(StringDecoder.decode("01J")).append(self).append(StringDecoder.decode("01K")).append(selected)
            .append(StringDecoder.decode("01e")).toString()
}
