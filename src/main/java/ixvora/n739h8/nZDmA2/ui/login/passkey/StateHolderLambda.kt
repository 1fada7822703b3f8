package ixvora.n739h8.nZDmA2.ui.login.passkey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Events are discarded, so the screen always shows this initial state.
 */
internal val StateHolderLambda: @Composable () -> Unit = {
    // Starts with every flag cleared and a default dialog config
    val state = remember {
        // remember keeps one state object across recompositions.
        mutableStateOf(
            LoginStates.PasskeySetupState(false, false, false, false, OidcDialogConfig(), false)
        )
    }
    PasskeySetupScreen(
        state,
        { _: LoginStates.AuthOutcome ->
            // Events are ignored here
        }
    )
}
