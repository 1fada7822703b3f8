/*
 * Gives the two upload outcomes, which Gson serializes as lowercase strings.
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

enum class UploadImageStatus{
    @SerializedName("success")
    Success,
    @SerializedName("failure")
    Failure
}
