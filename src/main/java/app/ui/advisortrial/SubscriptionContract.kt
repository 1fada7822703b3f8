/*
 * Defines the subscription screen's contract as nested types built on UiState, UiEvent and
 * UiEffect. SubscriptionState holds what the screen shows, SubscriptionEvent lists its two user
 * actions, and SubscriptionEffect's Navigation subtypes carry navigation requests.
 */
package app.ui.advisortrial

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class SubscriptionContract {


    /**
     * The fee, date and day-count fields are Strings, so any formatting is done before this state
     * is built.
     */
    data class SubscriptionState(
        val isLoading: Boolean,
        val isSelfDrivenFreeTrial: Boolean,
        val isSelfDrivenNoFreeTrial: Boolean,
        val isAdvisorServiceLevel: Boolean,
        val isAdvisorAutoPilotTrial: Boolean,
        val isAdvisorFeePaidByEmployer: Boolean,
        val serviceLevel: String,
        val trialDaysRemaining: String,
        val freeTrialEndDate: String,
        val advisorFee: String,
        val advisorFeeExample: String,
    ) : UiState


    sealed class SubscriptionEvent : UiEvent {
        data object Back : SubscriptionEvent()
        data object Continue : SubscriptionEvent()
    }


    sealed class SubscriptionEffect : UiEffect {
        sealed class Navigation : SubscriptionEffect() {
            /**
             * fromSelfServiceBanner defaults to false, so an OpenUrl built without it is not
             * marked as coming from the banner.
             */
            data class OpenUrl(val url: String, val fromSelfServiceBanner: Boolean = false) :
                Navigation()

            object Dismiss : Navigation()
        }
    }
}
