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
     * The remembered state is created once per composition and never changed, since no action
     * updates it.
     */
    internal val lambda1: @Composable () -> Unit = {
        val uiState: State<ContributionsScreen.ContributionsUiState> = remember {
            // Both contribution dialogs are open at once, so this sample shows the automatic and
            // one-time dialogs together.
            mutableStateOf(
                ContributionsScreen.ContributionsUiState(
                    isLoadingFirstTime = false,
                    isUpdatingContribution = false,
                    isRefreshingData = false,
                    isMakingOneTimeContribution = false,
                    isManagingAutomaticContribution = false,
                    isSavingLimit = false,
                    isDeletingContribution = false,
                    errorState = null,
                    contributionBarState = ContributionBarState(
                        isNewRule = true,
                        maxContribution = 300.0,
                        collectedAmount = 100.0,
                        currentYear = 2023
                    ),
                    isDeleteDialogOpened = false,
                    isAutomaticContributionDialogOpened = true,
                    isOneTimeContributionDialogOpened = true
                )
            )
        }

        // Actions are ignored for this sample content
        ContributionsContent(uiState, { _ -> })
    }

    /**
     * Wraps the sample in a full-size Surface with the theme background so it renders as it would
     * on screen.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
