/*
 * Names of the smart UI screens. Gson writes each value under its annotated name, except error,
 * which has no annotation and is written as its constant name, "error".
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

enum class PageNameSmartUI {
    error,
    @SerializedName("instructions_screen") instructionsScreen,
    @SerializedName("verification_completed_screen") verificationCompletedScreen,
    @SerializedName("consent_screen") consentScreen,
    @SerializedName("camera_permission_required_screen") cameraPermissionRequiredScreen,
    @SerializedName("verification_recatpture_screen") verificationRecaptureScreen,
    @SerializedName("verification_processing_screen") verificationProcessingScreen,
    @SerializedName("verification_error_screen") verificationErrorScreen
}
