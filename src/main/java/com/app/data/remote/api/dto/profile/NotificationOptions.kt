package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * Container for notification options.
 * Wraps the optionList containing notification preference settings.
 *
 * @property optionList Email notification preferences
 */
data class NotificationOptions(
    @SerializedName("optionList") val optionList: NotificationPreferences
)
