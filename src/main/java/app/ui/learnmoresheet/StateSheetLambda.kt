/*
 * Hosts PasskeySetupScreen with a view state held in this composable and a result callback whose
 * body is empty, so every event it receives is dropped.
 */
package app.ui.learnmoresheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * remember keeps the state holder and the callback instance across recompositions.
 */
internal val StateSheetLambda: @Composable () -> Unit = {
    // Starts with every flag off and a default OIDC configuration.
    val dialogState = remember {
        mutableStateOf(IdentityJourneyContract.ViewState(false, false, false, OidcDialogConfig()))
    }
    val onResult = remember { { result: IdentityJourneyContract.Event -> } }
    PasskeySetupScreen(dialogState, onResult)
}
