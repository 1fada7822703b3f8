/*
 * Holds composable lambdas that draw the auto-invest screen with a fixed, remembered state.
 * lambda_1 builds the state and a do-nothing event handler, then renders AutoInvestScreen.
 * lambda_2 places that content in a full-size Surface with the theme background colour.
 */
package ixvora.n739h8.nZDmA2.ui.autoinvest

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import runtime.strings.StringDecoder

// Composable lambdas that render the screen with a fixed initial state.
internal object PreviewLambdas {
    /**
     * The state is built from positional arguments, so their order must match AutoInvestState's
     * constructor. Inside remember it survives recomposition, and because onEvent discards every
     * event, user actions never change what is shown.
     */
    val lambda_1: @Composable () -> Unit = {
        val uiState = remember { mutableStateOf(AutoInvestContract.AutoInvestState(
            false,
            false,
            false,
            false,
            false,
            false,
            0.0,
            0.0,
            StringDecoder.decode("YNao"),
            null,
            StringDecoder.decode("YNa6"),
            false,
            false,
            false,
            StringDecoder.decode("YNaF"),
            false,
            true,
            false,
            false,
            false,
            false
        )) }
        val onEvent = remember { { event: AutoInvestContract.AutoInvestEvent -> } }
        AutoInvestScreen(state = uiState, onEvent = onEvent)
    }
    val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
