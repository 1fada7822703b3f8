/*
 * Renders AgreementScreen from a locally remembered state and an event handler that ignores every
 * event, so no ViewModel is involved and interaction does not reach any logic here.
 */
package ui.agreement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import ui.agreement.AgreementUi.AgreementEvent
import ui.agreement.AgreementUi.AgreementState
import runtime.strings.StringDecoder

internal object AgreementStateHostLambda {

    @Composable
    operator fun invoke() {

            // State holder with a fixed initial state
            val state = remember {
                // All flags start false and type and version start null; only the agreement text
                // comes from a decoded string, and remember builds this state once for the
                // composition.
                val initialState = AgreementState(
                    isLoading = false,
                    showCancelSetupDialog = false,
                    hasUserAgreed = false,
                    agreementText = StringDecoder.decode("YNI0M"),
                    agreementType = null,
                    version = null
                )
                mutableStateOf(initialState)
            }

            // No-op event handler
            val onEvent: (AgreementEvent) -> Unit = remember {
                { _: AgreementEvent -> }
            }

            // Render the screen with the state and event handler
            AgreementScreen(
                state = state,
                onEvent = onEvent
            )
    }
}
