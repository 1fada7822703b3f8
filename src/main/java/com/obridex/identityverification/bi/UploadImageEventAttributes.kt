/*
 * Holds the Gson attributes of an image-upload BI event: result, image type and three millisecond
 * timings sent as strings under snake_case keys. @Keep stops shrinking from renaming the fields
 * that Gson reads by reflection.
 */
package com.obridex.identityverification.bi

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadImageEventAttributes(
    @SerializedName("process_result")
    val processResult: UploadImageStatus,

    @SerializedName("image_type")
    val imageType: PageViewStep,

    @SerializedName("request_total_time_ms")
    val requestTotalTimeMS: String,

    @SerializedName("request_processing_time_ms")
    val requestProcessingTimeMS: String,

    @SerializedName("request_build_time_ms")
    val requestBuildTimeMS: String
)
