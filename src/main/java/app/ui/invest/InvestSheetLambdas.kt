/*
 * Renders the enrollment content with a fixed state, held in two composable lambdas. lambda_2
 * places lambda_1 inside a surface that fills its parent and uses the theme background color. The
 * state is built once and marks the screen as not loading, eligible and portfolio enabled. The
 * action handler ignores every action, so nothing on screen can change that state.
 */
package app.ui.invest

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import runtime.strings.StringDecoder
import app.ui.invest.EnrollmentScreen as EnrollmentContent

// Shared composable lambdas: enrollment content with a fixed state, wrapped in a full-size surface.
object InvestSheetLambdas {
    /**
     * The state holder and the no-op handler sit inside remember, so recomposition reuses the same
     * instances instead of resetting them.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val state =
            remember {
                // The error field gets a string that StringDecoder decodes at runtime, so the
                // state is built with a non-null error value.
                mutableStateOf(
                    InvestScreenStates.InvestUiState(
                        isLoading = false,
                        isLinkFlow = false,
                        isInvestOnYourOwnFlow = false,
                        isPortfolioEnabled = true,
                        error = StringDecoder.decode("Y5q0L"),
                        blockDate = null,
                        hasReferralCode = false,
                        isEligible = true,
                        isSF = true,
                    ),
                )
            }
        val onAction = remember { { _: InvestScreenStates.InvestAction -> } }
        EnrollmentContent(
            state,
            onAction,
        )
    }

    /**
     * lambda_1 is passed as the surface content, so the enrollment content is drawn over the
     * full-size background.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier =
                Modifier
                    .fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1,
        )
    }
}
