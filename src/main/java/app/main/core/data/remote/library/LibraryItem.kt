/*
 * Holds one library item as a plain record that Gson fills from remote JSON, with each property
 * bound to the key named in its SerializedName annotation, so Kotlin names and wire names can
 * differ. The class has no methods and shares no state; callers just read its fields.
 */
package app.main.core.data.remote.library

import app.main.AccountTypes.PdfImageRuntime
import app.main.AccountTypes.UploadMethod
import com.google.gson.annotations.SerializedName

/**
 * Only libraryItemId, description and mimeType must be passed when the item is built in Kotlin;
 * every other field defaults to null. Dates such as Added, ServiceDate and their Short forms stay
 * raw strings, with no parsing here. UploadMethod and PdfImageRuntime come from AccountTypes, and
 * Gson maps them from JSON values. The last annotation passes its key positionally, which binds
 * the same way as value = "...".
 */
data class LibraryItem(
    @SerializedName(value = "LibraryItemId") val libraryItemId: Int,
    @SerializedName(value = "Member") val member: String? = null,
    @SerializedName(value = "Description") val description: String,
    @SerializedName(value = "Added") val added: String? = null,
    @SerializedName(value = "Updated") val updated: String? = null,
    @SerializedName(value = "Type") val type: Int? = null,
    @SerializedName(value = "DmsDocRef") val dmsDocRef: String? = null,
    @SerializedName(value = "MimeType") val mimeType: String,
    @SerializedName(value = "ContentLength") val contentLength: Int? = null,
    @SerializedName(value = "CompressedType") val compressedType: String? = null,
    @SerializedName(value = "CompressedSize") val compressedSize: Int? = null,
    @SerializedName(value = "OriginalFileName") val originalFileName: String? = null,
    @SerializedName(value = "OriginalFilePath") val originalFilePath: String? = null,
    @SerializedName(value = "ServiceDate") val serviceDate: String? = null,
    @SerializedName(value = "Date") val date: String? = null,
    @SerializedName(value = "Provider") val provider: String? = null,
    @SerializedName(value = "Dependent") val dependent: String? = null,
    @SerializedName(value = "UploadMethod") val uploadMethod: UploadMethod? = null,
    @SerializedName(value = "Claims") val claims: List<String>? = null,
    @SerializedName(value = "Payments") val payments: List<String>? = null,
    @SerializedName(value = "Image") val image: String? = null,
    @SerializedName(value = "Width") val width: Int? = null,
    @SerializedName(value = "Height") val height: Int? = null,
    @SerializedName(value = "ServiceDateShort") val serviceDateShort: String? = null,
    @SerializedName(value = "Thumbnail") val thumbnail: String? = null,
    @SerializedName(value = "AddedDateShort") val addedDateShort: String? = null,
    @SerializedName(value = "SelectedVisible") val selectedVisible: Boolean? = null,
    @SerializedName(value = "IsPdf") val isPdf: Boolean? = null,
    @SerializedName(value = "PdfUri") val pdfUri: String? = null,
    @SerializedName("PdfImageRuntime") val pdfImageRuntime: PdfImageRuntime? = null
)
