/*
 * Models a file attachment record whose properties Gson maps to and from the PascalCase JSON keys
 * named in each annotation.
 */
package app.client.retirement.rollover.data.model.attachments

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String defaulting to null, including the size and date, so a missing
 * JSON key leaves the property null and any numeric or date use needs parsing first.
 */
data class FileAttachment(
    @SerializedName("FileName")
    val fileName: String? = null,
    @SerializedName("FileID")
    val fileID: String? = null,
    @SerializedName("FileContent")
    val fileContent: String? = null,
    @SerializedName("FileType")
    val fileType: String? = null,
    @SerializedName("FileExtension")
    val fileExtension: String? = null,
    @SerializedName("Version")
    val version: String? = null,
    @SerializedName("FileSizeBytes")
    val fileSizeBytes: String? = null,
    @SerializedName("AssociationType")
    val associationType: String? = null,
    @SerializedName("DateAdded")
    val dateAdded: String? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Caption")
    val caption: String? = null,
    )
