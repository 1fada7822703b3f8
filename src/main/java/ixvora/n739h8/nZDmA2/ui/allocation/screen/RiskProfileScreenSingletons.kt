/*
 * Supplies composable lambdas for previewing the risk allocation screen. previewScreen holds a
 * remembered state with CONSERVATIVE already selected and passes it to RiskProfileRoute with an
 * empty callback. previewSurface wraps that same content in a full-size surface with the theme
 * background.
 */
package ixvora.n739h8.nZDmA2.ui.allocation.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ui.advisor.model.AdvisorOnboardingStep
import ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskProfileRoute as RiskAllocationScreen
import com.investing.app.ui.feature.investments.advisor.allocation.model.RiskChoice
import com.investing.app.ui.feature.investments.advisor.allocation.screen.RiskProfileContract.RiskProfileUiState

// Preview content for the risk allocation screen
internal object RiskProfileScreenSingletons {
    val previewScreen: @Composable (() -> Unit) = {
        val state = remember {
            mutableStateOf(
                RiskProfileUiState(false, AdvisorOnboardingStep.RiskAllocation, RiskChoice.CONSERVATIVE, false)
            )
        }
        RiskAllocationScreen(state) { }
    }

    val previewSurface: @Composable (() -> Unit) = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = previewScreen
        )
    }
}
