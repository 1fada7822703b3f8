/*
 * Lists the two user actions; Gson writes Capture as capture_image.
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

internal enum class UserActionType{
    @SerializedName("capture_image")
    Capture,
    @SerializedName("cancel")
    Cancel
}
