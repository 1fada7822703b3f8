/*
 * Gson model for an image attachment whose JSON keys are capitalised; every field is nullable and
 * defaults to null.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

/**
 * The image content travels as a string in ImageData, while Width and Height map to nullable Ints.
 */
data class ImageAttachment(
    @SerializedName("ImageId") val imageId: String? = null,
    @SerializedName("MimeType") val mimeType: String? = null,
    @SerializedName("ImageData") val imageData: String? = null,
    @SerializedName("Width") val width: Int? = null,
    @SerializedName("Height") val height: Int? = null,
    @SerializedName("Date") val date: String? = null,
    @SerializedName("Description") val description: String? = null
)
