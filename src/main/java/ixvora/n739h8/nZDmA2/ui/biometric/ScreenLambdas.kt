/*
 * Holds fixed composable content for the biometric screen: lambda_1 builds a BiometricUiState with
 * all three flags true and no cipher, then passes it to BiometricScreen along with an event
 * handler that does nothing, and lambda_2 places lambda_1 inside a full-size Surface painted with
 * the theme background colour.
 */
package ixvora.n739h8.nZDmA2.ui.biometric

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricAuthState
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricUiState

internal object ScreenLambdas {
    // Screen content with every biometric flag set and no cipher; events are ignored.
    internal val lambda_1: @Composable () -> Unit = {
        val state = remember {
            // remember keeps the same MutableState across recompositions, and the event handler
            // below discards every event, so nothing here ever updates this state.
            mutableStateOf(
                BiometricUiState(
                    isBiometricsEnabled = true,
                    startListeningForBiometrics = true,
                    showBiometricsSetupError = true,
                    biometricCipher = null
                )
            )
        }
        val onEvent = remember<(BiometricAuthState) -> Unit> { {} }
        BiometricScreen(state, onEvent)
    }
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
