/*
 * Holds one document upload as JSON data, with each Kotlin property mapped to its PascalCase JSON
 * key through Gson's SerializedName annotation.
 */
package app.main.core.data.remote.library

import runtime.strings.StringDecoder
import com.google.gson.annotations.SerializedName

/**
 * cacheKey is the only mutable field; when no value is passed, it defaults to the string
 * StringDecoder.decode returns, and it can be reassigned after construction.
 */
data class DocumentUpload(
    @SerializedName("MemberId")
    val memberId: String,
    @SerializedName("DocumentName")
    val documentName: String,
    @SerializedName("DateSpecified")
    val date: String,
    @SerializedName("Notes")
    val note: String,
    @SerializedName("Type")
    val type: Int,
    @SerializedName("UploadMethod")
    val uploadMethod: String,
    @SerializedName("CacheKey")
    var cacheKey: String = StringDecoder.decode("07G")
)
