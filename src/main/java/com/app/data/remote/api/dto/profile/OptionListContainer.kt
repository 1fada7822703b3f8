package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * Wrapper around email notification settings.
 * Accepts both "OptionList" and "optionList" as the JSON key.
 *
 * @property optionList Email notification settings
 */
data class OptionListContainer(
    @SerializedName(alternate = ["optionList"], value = "OptionList")
    val optionList: EmailNotificationSettings?
)
