/*
 * Names the three kinds of camera capture; each constant holds the same wire string in stringValue
 * and in its Gson SerializedName.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking.requests

import com.google.gson.annotations.SerializedName

enum class CameraImageTypes(val stringValue: String) {

    @SerializedName("document_front")
    DocumentFront(stringValue = "document_front"),

    @SerializedName("document_back")
    DocumentBack(stringValue = "document_back"),

    @SerializedName("selfie")
    Selfie(stringValue = "selfie");
}
