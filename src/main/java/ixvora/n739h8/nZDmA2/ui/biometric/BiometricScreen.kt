package ixvora.n739h8.nZDmA2.ui.biometric

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.SwitchSetting
import app.ui.components.TopBar
import app.ui.components.rememberBiometricPrompt
import app.ui.components.rememberPromptInfo
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricAuthState
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricUiState

/**
 * Biometric login setting: a switch that asks for a cipher and then the system prompt, the terms
 * link, and the buttons that leave the screen with or without the setting.
 */
@Composable
fun BiometricScreen(
    state: State<BiometricUiState>,
    onEvent: (BiometricAuthState) -> Unit,
) {
    val uiState = state.value
    // System back reports Unavailable, the same as the top bar's back and Continue.
    BackHandler { onEvent(BiometricAuthState.Unavailable) }

    val cipher = uiState.biometricCipher
    // The prompt exists only while listening and with a cipher; without a cipher nothing is shown.
    if (uiState.startListeningForBiometrics && cipher != null) {
        // A success with a null result is dropped, so only a usable cipher is forwarded; a failed
        // attempt reports Loading.
        val prompt = rememberBiometricPrompt(
            onSuccess = { it?.let { ready -> onEvent(BiometricAuthState.CipherReady(ready)) } },
            onFail = { onEvent(BiometricAuthState.Loading) },
        )
        val promptInfo = rememberPromptInfo(forLogin = false)
        // Keyed on the cipher, so a new cipher starts a new prompt while recompositions with the
        // same one do not prompt again.
        LaunchedEffect(cipher) {
            // The cipher goes in wrapped in a CryptoObject, and onSuccess hands back the
            // authenticated result.
            prompt.authenticate(promptInfo, androidx.biometric.BiometricPrompt.CryptoObject(cipher))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
    ) {
        TopBar(
            title = stringResource(R.string.use_your_biometrics_to_enable_biometrics),
            onBackClick = { onEvent(BiometricAuthState.Unavailable) },
        )
        // The error banner is added above the switch and pushes it down; the rest of the screen
        // stays usable.
        if (uiState.showBiometricsSetupError) {
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(stringResource(R.string.biometrics_error_message)),
            )
            HeightSpacer(height = Dimens.large)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.use_your_biometrics_to_login),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Emits the requested value; the switch shows isBiometricsEnabled, so it moves only
            // once the state changes.
            SwitchSetting(
                checked = uiState.isBiometricsEnabled,
                onCheckedChange = { onEvent(BiometricAuthState.Enabled(it)) },
            )
        }
        TextButton(onClick = { onEvent(BiometricAuthState.Failed) }) {
            Text(text = stringResource(R.string.terms_of_use))
        }
        HeightSpacer(height = Dimens.large)
        // Usable only with biometrics switched on.
        LabeledButton(
            text = stringResource(R.string.continue_),
            enabled = uiState.isBiometricsEnabled,
            onClick = { onEvent(BiometricAuthState.Unavailable) },
        )
        // Not now is the only exit that reports Idle instead of Unavailable.
        TextButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { onEvent(BiometricAuthState.Idle) },
        ) {
            Text(text = stringResource(R.string.not_now))
        }
    }
}
