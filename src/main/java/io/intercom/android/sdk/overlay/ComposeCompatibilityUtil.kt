/*
 * Renders the last admin's avatar into a ComposeView, but only after checking that the view can
 * host Compose content. A view whose tree has no lifecycle owner is treated as legacy and left
 * untouched, so the check must run before setContent.
 */
package io.intercom.android.sdk.overlay

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewTreeLifecycleOwner
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.ConfigurableIntercomTheme
import io.intercom.android.sdk.m5.components.avatar.AvatarIcon
import io.intercom.android.sdk.m5.components.avatar.AvatarWrapper
import io.intercom.android.sdk.models.Participant

internal fun isLegacyActivity(composeView: ComposeView?): Boolean {
    // A null view, or a view whose tree has no lifecycle owner set, counts as legacy.
    val isLegacyActivity = composeView?.let { ViewTreeLifecycleOwner.get(it) }?.lifecycle == null
    if (isLegacyActivity) {
        // Every call that finds a legacy host records a metric, so repeated checks are each
        // counted.
        Injector.get().metricTracker.receivedInAppOnLegacyActivity()
    }
    return isLegacyActivity
}

internal fun ComposeView.addAvatarIconToCompose(lastAdmin: Participant, appConfig: AppConfig) {
    if (isLegacyActivity(this)) return
    setContent {
        ConfigurableIntercomTheme(appConfig) {
            AvatarIcon(
                avatarWrapper = AvatarWrapper(lastAdmin.avatar, lastAdmin.isBot),
            )
        }
    }
}
