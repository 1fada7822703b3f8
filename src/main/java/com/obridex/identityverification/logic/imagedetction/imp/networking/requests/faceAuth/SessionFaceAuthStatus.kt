/*
 * Lists the six face-auth session states read from lowercase JSON strings; Gson turns a string
 * outside this set into null.
 */
package com.obridex.identityverification.logic.imagedetction.imp.networking.requests.faceAuth

import com.google.gson.annotations.SerializedName

enum class SessionFaceAuthStatus {
    @SerializedName("pending")
    Pending,

    @SerializedName("capturing")
    Capturing,

    @SerializedName("processing")
    Processing,

    @SerializedName("complete")
    Complete,

    @SerializedName("recapture")
    Recapture,

    @SerializedName("error")
    Error;
}
