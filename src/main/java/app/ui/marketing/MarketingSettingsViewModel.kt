/*
 * Backs the marketing push notification settings screen: UI events enter through handleEvents and
 * are routed to helpers that change the screen state with setState or emit one-off effects with
 * setEffect. On creation it reads the app-level push permission, the marketing feature flag and
 * the current marketing topic subscription. Every subscribe or unsubscribe request ends in
 * setMarketingMessagesEnabled, which clears the loading flag.
 */
package app.ui.marketing

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.auth.journey.JourneyController
import app.main.AccountTypes.PUSH_NOTIFICATION_TOPIC_MARKETING
import app.ui.contract.MviViewModel
import com.example.app.ui.feature.settings.marketing.MarketingSettingsContract.NotificationEvent
import com.example.app.ui.feature.settings.marketing.MarketingSettingsContract.NotificationSettingsState
import com.example.app.ui.feature.settings.marketing.MarketingSettingsContract.SubscriptionEffect
import kotlinx.coroutines.launch
import messaging.push.subscription.PushSubscriptionService
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.shared.result.providers.MarketplaceController
import timber.log.Timber

class MarketingSettingsViewModel(
    private val pushNotificationUseCase: PushSubscriptionService,
    private val oidcUseCase: JourneyController,
    launchDarklyProvider: MarketplaceController,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : MviViewModel<NotificationEvent, NotificationSettingsState, SubscriptionEffect>(
    analytics,
    savedStateHandle
) {
    init {
        refreshPushStatus()
        // Read once, synchronously, so the same flag value goes into state and decides the forced
        // unsubscribe below.
        val isMarketingNotificationsFeatureFlagEnabled = launchDarklyProvider.isMarketingNotificationsFlagEnabled()
        viewModelScope.launch {
            val isSubscribed = pushNotificationUseCase.isTopicSubscribed(PUSH_NOTIFICATION_TOPIC_MARKETING)
            setState {
                copy(
                    isMarketingEnabled = isSubscribed,
                    isMarketingFeatureEnabled = isMarketingNotificationsFeatureFlagEnabled
                )
            }
        }

        // While the flag is off, an unsubscribe request is sent every time this ViewModel is
        // created.
        if (!isMarketingNotificationsFeatureFlagEnabled) {
            updateMarketingSubscription(false)
        }
    }

    /**
     * Only DismissClicked passes isRecheck as true; if permission is now granted, the token is
     * fetched and handed to handleFcmToken.
     */
    private fun refreshPushStatus(isRecheck: Boolean = false) {
        val isArePushNotificationEnabled = pushNotificationUseCase.isPushNotificationsEnabledForApp()
        setState { copy(areNotificationsEnabled = isArePushNotificationEnabled) }

        if (isRecheck && isArePushNotificationEnabled) {
            pushNotificationUseCase.getPushNotificationToken(
                handleFcmToken = ::handleFcmToken,
                onFail = { e -> Timber.w(e) }
            )
        }
    }

    /**
     * Loading is set and any old error is cleared before the request. On failure the toggle
     * reverts to its previous value with isError set; for example, a failed subscribe leaves
     * isMarketingEnabled false and isError true.
     */
    private fun updateMarketingSubscription(isEnabled: Boolean) {
        setState { copy(isLoading = true, isError = false) }
        if (isEnabled) {
            pushNotificationUseCase.subscribeToTopic(
                PUSH_NOTIFICATION_TOPIC_MARKETING,
                onSuccess = { setMarketingMessagesEnabled(true) },
                onFail = { setMarketingMessagesEnabled(false, true) },
                scope = viewModelScope
            )
        } else {
            pushNotificationUseCase.unsubscribeFromTopic(
                PUSH_NOTIFICATION_TOPIC_MARKETING,
                onSuccess = { setMarketingMessagesEnabled(false) },
                onFail = { setMarketingMessagesEnabled(true, true) },
                scope = viewModelScope
            )
        }
    }

    private fun handleNotificationsToggle(isEnabled: Boolean) {
        when {
            // Without app-level permission the requested toggle value is dropped and the
            // permission prompt is shown instead.
            viewState.value.areNotificationsEnabled.not() -> {
                setState { copy(showPermissionPrompt = true) }
            }
            else -> updateMarketingSubscription(isEnabled)
        }
    }

    /**
     * Shared by DialogDismissed and PermissionRequested: the prompt closes and the dialog effect
     * is emitted.
     */
    private fun onNotificationsDisabled() {
        setState { copy(showPermissionPrompt = false) }
        setEffect { SubscriptionEffect.RequestEffect.DialogEffect }
    }

    override fun handleEvents(event: NotificationEvent) {
        when (event) {
            NotificationEvent.DialogDismissed,
            NotificationEvent.PermissionRequested -> onNotificationsDisabled()
            is NotificationEvent.MarketingToggled -> handleNotificationsToggle(event.isEnabled)
            NotificationEvent.DismissClicked -> refreshPushStatus(true)
            is NotificationEvent.SubscribeClicked -> {
                // State is left unchanged, so the prompt stays visible until a later event hides
                // it.
                setEffect {
                    SubscriptionEffect.RequestEffect.PermissionEffect
                }
            }
            NotificationEvent.UnsubscribeClicked -> setState { copy(showPermissionPrompt = false) }
        }
    }

    fun handleFcmToken(fcmToken: String) {
        // The token is passed to the push service before the device push configuration journey
        // starts, because the two calls run in sequence inside the coroutine.
        viewModelScope.launch {
            pushNotificationUseCase.handleToken(fcmToken)
            oidcUseCase.startUpdateMobileDevicePushConfigJourney(fcmToken, viewModelScope)
        }
    }

    /**
     * Every flag starts false until the reads in init fill in the real values.
     */
    override fun setInitialState(): NotificationSettingsState {
        return NotificationSettingsState(
            isMarketingFeatureEnabled = false,
            isMarketingEnabled = false,
            isLoading = false,
            areNotificationsEnabled = false,
            showPermissionPrompt = false,
            isError = false
        )
    }

    /**
     * Common end point for the success and failure callbacks; isError defaults to false, so the
     * success paths also clear the error.
     */
    fun setMarketingMessagesEnabled(isEnabled: Boolean, isError: Boolean = false) {
        setState {
            copy(
                isMarketingEnabled = isEnabled,
                isLoading = false,
                isError = isError
            )
        }
    }
}
