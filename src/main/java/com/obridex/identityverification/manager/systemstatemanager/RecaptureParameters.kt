/*
 * Carries a recapture request: an optional reason plus the previous session, user-token and
 * device-session IDs.
 */
package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.TSRecaptureReason

data class RecaptureParameters(
    val recaptureReason: TSRecaptureReason?,
    val previousSessionID: String,
    val previousUserToken: String,
    val previousDeviceSessionId: String
)
