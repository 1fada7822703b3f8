/*
 * Supplies composable lambdas that draw the contributions content from one fixed, non-loading
 * sample state. lambda2 places lambda1 inside a full-size Surface with the theme's background
 * color. The state sits in remember, so it is built once per composition and kept across
 * recompositions.
 */
package app.ui.contributions.viewmodel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.components.ContributionBarState

/**
 * Composable lambdas that show the contributions content with a fixed sample state.
 */
object ContributionComposables {

    /**
     * The bar shows 100.0 of a 300.0 maximum for 2023, and automatic contributions are null. Every
     * banner, dialog and error flag is false. The action callback drops every event, so taps never
     * change this state.
     */
    internal val lambda1: @Composable () -> Unit = {
        val uiState: State<ContributionsScreen.ContributionsUiState> = remember {
            // Both years allow contributions, so this sample shows the one-time and setup buttons
            // together.
            mutableStateOf(
                ContributionsScreen.ContributionsUiState(
                    isLoading = false,
                    showServiceError = false,
                    showAutomaticContributionsSuccessBanner = false,
                    showAutomaticContributionsUpdatedBanner = false,
                    showSuccessfulCancelBanner = false,
                    showUnsuccessfulCancelBanner = false,
                    showOneTimeContributionSuccessBanner = false,
                    automaticContributions = null,
                    contributionBarState = ContributionBarState(
                        shouldShowContributionsBar = true,
                        maxContribution = 300.0,
                        contributionsYTD = 100.0,
                        currentYear = 2023
                    ),
                    showConfirmCancelDialog = false,
                    allowPreviousYearContributions = true,
                    allowCurrentYearContributions = true
                )
            )
        }

        // Actions are ignored for this sample content
        ContributionsContent(uiState.value, { _ -> })
    }

    /**
     * Fills all available space with the theme background and draws lambda1's sample content on
     * top of it.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
