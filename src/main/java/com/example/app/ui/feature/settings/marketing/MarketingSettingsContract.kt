package com.example.app.ui.feature.settings.marketing

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The notification settings screen: app notification status, the marketing opt-in and the prompt
 * that sends the member to the system settings.
 */
object MarketingSettingsContract {

    sealed class NotificationEvent : UiEvent {
        object DialogDismissed : NotificationEvent()
        object PermissionRequested : NotificationEvent()
        /**
         * Carries the switch's new position rather than asking for a flip, so handling it twice
         * gives the same result.
         */
        data class MarketingToggled(val isEnabled: Boolean) : NotificationEvent()
        object DismissClicked : NotificationEvent()
        object SubscribeClicked : NotificationEvent()
        object UnsubscribeClicked : NotificationEvent()
    }

    /**
     * Several flags can be true together; the screen reads each one on its own.
     */
    data class NotificationSettingsState(
        val isMarketingFeatureEnabled: Boolean,
        val isMarketingEnabled: Boolean,
        val isLoading: Boolean,
        val areNotificationsEnabled: Boolean,
        val showPermissionPrompt: Boolean,
        val isError: Boolean,
    ) : UiState

    /**
     * The effect names do not match their actions; follow the comments below, not the names.
     */
    sealed class SubscriptionEffect : UiEffect {
        sealed class RequestEffect : SubscriptionEffect() {
            /** Opens the system notification settings. */
            object DialogEffect : RequestEffect()
            /** Leaves the screen. */
            object PermissionEffect : RequestEffect()
        }
    }
}
