/*
 * Previews ContributionsScreen with fixed state and an event callback that ignores every intent,
 * so user actions never change what is shown. lambda2 places lambda1 inside a full-size surface
 * painted with the theme background.
 */
package app.contributions.ui.automatic

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.contributions.ui.automatic.ContributionContract.ContributionIntent
import app.contributions.ui.automatic.ContributionContract.ContributionState
import runtime.strings.StringDecoder

/** Composable content that shows [ContributionsScreen] with an empty initial state on a full-size surface. */
object ContributionScreenLambdas {

    /**
     * remember keeps the same MutableState across recompositions, and because onEvent never writes
     * to it, the screen stays in this state.
     */
    internal val lambda1: @Composable () -> Unit = {
        val state = remember { mutableStateOf(ContributionState(isLoading = false, showServiceError = false, externalAccounts = emptyList(), selectedExternalAccount = null, contributionAmount = StringDecoder.decode("Y5A0M"), everyMonthStartingDate = StringDecoder.decode("Y5A0m"), isEditing = false, showConfirmCancelDialog = false, showUnexpectedError = false)) }
        val onEvent = remember { { _: ContributionIntent -> } }
        ContributionsScreen(state = state, onEvent = onEvent)
    }

    internal val lambda2: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = lambda1)
    }
}
