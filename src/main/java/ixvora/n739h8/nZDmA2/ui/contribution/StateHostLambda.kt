/*
 * Renders ContributionScreen with a fixed sample state holding one contribution built from
 * constant values, so the screen can be shown without a view model. The state is kept in remember,
 * so it survives recomposition, and nothing here ever writes to it.
 */
package ixvora.n739h8.nZDmA2.ui.contribution

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.mobile.feature.contributions.result.model.OneTimeContribution
import runtime.strings.StringDecoder

internal object StateHostLambda {
    @Composable
    operator fun invoke() {
        // Fixed sample state holding one contribution
        val state = remember {
            mutableStateOf(
                ContributionContracts.ContributionState(
                    isLoading = false,
                    contribution = OneTimeContribution(
                        1989,
                        4.5,
                        6.7,
                        StringDecoder.decode("YNQG"),
                        StringDecoder.decode("YNQC")
                    ),
                    showContributionExceedsMaxWarning = false,
                    showServiceError = false
                )
            )
        }
        // The empty onAction drops every action, so no submission or navigation happens here.
        ContributionScreen(
            state = state,
            onAction = { }
        )
    }
}
