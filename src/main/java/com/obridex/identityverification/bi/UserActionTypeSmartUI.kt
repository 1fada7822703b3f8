/*
 * Lists SmartUI cancel and button-click actions; Gson writes each by its SerializedName string, so
 * renaming a constant leaves its wire value unchanged.
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

internal enum class UserActionTypeSmartUI{
    @SerializedName("cancel")
    cancel,

    @SerializedName("start_button_clicked")
    startButtonClicked,

    @SerializedName("consent_approve_button_clicked")
    consentButtonApprove,

    @SerializedName("go_to_setting_button_clicked")
    goToSettingsButtonClicked,

    @SerializedName("recapture_button_clicked")
    recaptureButtonClicked;

}
