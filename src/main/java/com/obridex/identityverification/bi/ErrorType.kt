/*
 * Error names for BI events; Gson writes the single value as "camera_not_allowed".
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

enum class ErrorType {
    @SerializedName("camera_not_allowed") CameraNotAllowed
}
