/*
 * Drives the marketing opt-in sheet as an MVI view model. UI actions arrive through handleEvents,
 * the state holds only whether the failure message is visible, and one-off sheet events are sent
 * as effects. Submit stores the prompt-shown date and confirms the sheet. Retry subscribes to the
 * marketing push topic: success stores the acknowledged state and dismisses the sheet, while
 * failures are counted in memory against failedAttemptsThreshold.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.components

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.settings.MarketingPromptStorage
import app.main.AccountTypes
import messaging.push.subscription.PushSubscriptionService
import app.ui.contract.MviViewModel
import kotlinx.coroutines.launch

/**
 * ViewModel for the marketing opt-in prompt.
 *
 * Allows users to:
 * - Record that they have been shown the prompt (updates last prompt date)
 * - Subscribe to the marketing push notification topic
 * - Retry failed subscriptions with a threshold-based fallback
 */
class MarketingPromptViewModel(private val pushNotificationUseCase: PushSubscriptionService,
                               private val marketingRepository: MarketingPromptStorage,
                               analytics: AnalyticsTracker,
                               savedStateHandle: SavedStateHandle) :
    MviViewModel<UiStates.ActionState, UiStates.FailAttemptState, UiStates.SheetEvent>(analytics, savedStateHandle) {
    /**
     * This counter is kept only in this instance and is never written to savedStateHandle.
     */
    private var failedAttempts: Int = 0
    private val failedAttemptsThreshold: Int = 1
    override fun setInitialState(): UiStates.FailAttemptState {
        return UiStates.FailAttemptState(isFailAttemptVisible = false)
    }

    override fun handleEvents(event: UiStates.ActionState) {
        when (event) {
            UiStates.ActionState.ActionSubmit -> recordPromptShown()
            // Cancel only hides the failure message and sends no sheet event.
            UiStates.ActionState.ActionCancel -> setState { copy(isFailAttemptVisible = false) }
            UiStates.ActionState.ActionRetry -> subscribeToPushTopic()
        }
    }

    private fun recordPromptShown() {
        // The write is launched and not awaited, so SheetConfirm goes out before the stored date
        // is updated.
        viewModelScope.launch { marketingRepository.markPromptLastShownDate() }
        setEffect { UiStates.SheetEvent.SheetConfirm }
    }

    private fun subscribeToPushTopic() {
        pushNotificationUseCase.subscribeToTopic(
            topic = AccountTypes.PUSH_NOTIFICATION_TOPIC_MARKETING,
            onSuccess = {
                viewModelScope.launch { marketingRepository.markPromptAcknowledgedState() }
                setEffect { UiStates.SheetEvent.SheetDismiss }
            },
            onFail = {
                if (failedAttempts >= failedAttemptsThreshold) {
                    // With a threshold of 1, the first failure sees 0 and shows the message. The
                    // second failure sees 1 and confirms the sheet.
                    setEffect { UiStates.SheetEvent.SheetConfirm }
                } else {
                    setState { copy(isFailAttemptVisible = true) }
                    // The counter is raised after the message is shown, so it counts failures that
                    // showed the message.
                    failedAttempts++
                }
            },
            scope = viewModelScope
        )
    }
}
