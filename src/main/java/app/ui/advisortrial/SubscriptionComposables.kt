/*
 * Shows a preview of the subscription trial screen: a full-size Surface on the theme background
 * hosts trialScreen, which gets a fixed SubscriptionState kept in remembered mutable state and an
 * event handler that drops every event.
 */
package app.ui.advisortrial

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.ui.advisortrial.SubscriptionContract.SubscriptionState

import runtime.strings.StringDecoder

object SubscriptionComposables {


    @Composable
    internal fun PreviewSubscriptionContent() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            // remember keeps one MutableState across recompositions, so this state is built only
            // once; trialScreen receives the State holder, not the bare SubscriptionState.
            val stateValue = remember {
                // All six flags are false, isLoading included, and the five text fields come from
                // StringDecoder.decode calls.
                mutableStateOf(
                    SubscriptionState(
                        isLoading = false,
                        isSelfDrivenFreeTrial = false,
                        isSelfDrivenNoFreeTrial = false,
                        isAdvisorServiceLevel = false,
                        isAdvisorAutoPilotTrial = false,
                        isAdvisorFeePaidByEmployer = false,
                        trialDaysRemaining = StringDecoder.decode("YNef"),
                        freeTrialEndDate = StringDecoder.decode("YNeE"),
                        advisorFee = StringDecoder.decode("YNeX"),
                        advisorFeeExample = StringDecoder.decode("YNe1"),
                        serviceLevel = StringDecoder.decode("YNe9"),
                    )
                )
            }
            // onEvent ignores every event, so Back and Continue do nothing in the preview.
            trialScreen(state = stateValue, onEvent = {})
        }
    }
}
