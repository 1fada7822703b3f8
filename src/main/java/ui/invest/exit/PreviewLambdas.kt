/*
 * Keeps two composable lambdas as single object fields that show the enrollment panel with fixed
 * sample state, one bare and one inside a full-screen surface. surfaceLambda calls panelLambda, so
 * both show the same panel.
 */
package ui.invest.exit

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import runtime.strings.StringDecoder

/**
 * @Composable 람다를 한 번만 생성해 보관한다.
 */
internal object PreviewLambdas {
    /**
     * remember keeps this sample state across recompositions, and onEvent ignores every event, so
     * the panel never changes.
     */
    internal val panelLambda: @Composable () -> Unit = {
        val panelState = remember {
            // The state is fixed with loading off, the dialog hidden and canProceed false.
            InvestFlowModels.PanelState(
                isLoading = false,
                accountName = StringDecoder.decode("Y5E0F"),
                investmentThreshold = 2000.0,
                hsaAvailableBalance = 583.1,
                availableToInvest = 0.0,
                dialogVisible = false,
                canProceed = false,
                allowAdvisor = true,
                false,
            )
        }
        EnrollmentContent(
            uiState = panelState,
            onEvent = {},
        )
    }

    internal val surfaceLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // The panel sits inside a surface filled with the theme background color.
            panelLambda()
        }
    }
}
