/*
 * Holds one member access-restriction record that Gson fills from a JSON object, reading each
 * property from the key named in its SerializedName annotation, and renders it as text through
 * toString.
 */
package app.core.data.remote.api.member.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * None of the seven properties has a default, so a key the JSON omits leaves its property null and
 * readers must handle that.
 */
data class AccessRestriction(
    @SerializedName("IsHraOnlyAdd")
    var isHraOnlyAdd: Boolean?,
    @SerializedName("IsRaOnlyAdd")
    var isRaOnlyAdd: Boolean?,
    @SerializedName("IsCashCardOnlyAdd")
    var isCashCardOnlyAdd: Boolean?,
    @SerializedName("IsHraOnlyEdit")
    var isHraOnlyEdit: Boolean?,
    @SerializedName("IsRaOnlyEdit")
    var isRaOnlyEdit: Boolean?,
    @SerializedName("IsCashCardOnlyEdit")
    var isCashCardOnlyEdit: Boolean?,
    @SerializedName("RestrictionType")
    var restrictionType: Int?
) {
    /**
     * Appends all seven properties in declaration order, each between separators that
     * StringDecoder produces at runtime; a null property prints as the text null.
     */
    override fun toString(): String = buildString {
append(StringDecoder.decode("010")).append(isHraOnlyAdd).append(StringDecoder.decode("01Y"))
    .append(isRaOnlyAdd).append(StringDecoder.decode("01o"))
    .append(isCashCardOnlyAdd).append(StringDecoder.decode("016"))
    .append(isHraOnlyEdit).append(StringDecoder.decode("01F"))
    .append(isRaOnlyEdit).append(StringDecoder.decode("015"))
    .append(isCashCardOnlyEdit).append(StringDecoder.decode("01N"))
    .append(restrictionType).append(StringDecoder.decode("01M"))
    }.toString()
}
