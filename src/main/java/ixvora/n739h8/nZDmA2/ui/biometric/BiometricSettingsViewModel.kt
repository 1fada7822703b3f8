/*
 * Drives a biometric settings screen: handleEvents routes each BiometricAuthState event to
 * repository calls, setState updates, or one-off navigation effects sent through setEffect.
 * Turning biometrics on takes two steps. Enabled(true) fetches a cipher and sets
 * startListeningForBiometrics so the screen can show a prompt. The screen then sends CipherReady,
 * which encrypts the settings with that cipher and stores them. Repository work runs in
 * viewModelScope coroutines, so updates made after a suspend call land after the synchronous ones.
 */
package ixvora.n739h8.nZDmA2.ui.biometric

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.biometrics.BiometricsRepository
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricAuthState
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.BiometricUiState
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricScreenStates.Effect as UiEvent
import javax.crypto.Cipher
import kotlinx.coroutines.launch

class BiometricSettingsViewModel(
    private val biometricsUseCase: BiometricsRepository, analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<BiometricAuthState, BiometricUiState, UiEvent>(
    analytics = analytics, savedStateHandle = savedStateHandle
) {

    init {
        // When the screen state is restored, the onUiRestored block clears the listening flag and
        // the cipher; the block for a fresh screen does nothing.
        runIfUiNotRestored(onUiRestored = {
            setState { copy(startListeningForBiometrics = false, biometricCipher = null) }
        }) {}
    }

    override fun setInitialState() = BiometricUiState(
        isBiometricsEnabled = false,
        startListeningForBiometrics = false,
        showBiometricsSetupError = false,
        biometricCipher = null,
    )

    override fun handleEvents(event: BiometricAuthState) {
        when (event) {
            is BiometricAuthState.Enabled -> setBiometricsEnabled(event.isBiometricsEnabled)
            is BiometricAuthState.Failed -> {
                setEffect { UiEvent.NavigationEvent.OpenTermsOfUse(biometricsUseCase.getBiometricsTermsOfUseUrl()) }
            }

            BiometricAuthState.Unavailable -> {
                viewModelScope.launch {
                    biometricsUseCase.setBiometricsScreenShownDateForMemberId()
                    setEffect { UiEvent.NavigationEvent.Dismiss }
                }
            }

            is BiometricAuthState.CipherReady -> enableBiometricsWithCipher(event.cipher)

            BiometricAuthState.Loading -> setState { copy(showBiometricsSetupError = true) }
            is BiometricAuthState.Idle -> {
                viewModelScope.launch {
                    biometricsUseCase.disableBiometrics()
                    setEffect { UiEvent.NavigationEvent.Confirm }
                }
            }
        }
    }

    private fun enableBiometricsWithCipher(cipher: Cipher) {
        viewModelScope.launch {
            // A null result ends the coroutine early, so nothing is stored, isBiometricsEnabled
            // keeps its value and the member is not marked as set up.
            val pair = biometricsUseCase.getEncryptedBiometricSettings(cipher) ?: return@launch
            biometricsUseCase.enableBiometrics(pair)
            // The flag is read back from the repository rather than assumed true, so the state
            // shows what was actually stored.
            val biometricsEnabled = biometricsUseCase.isBiometricsEnabled()
            setState {
                copy(
                    isBiometricsEnabled = biometricsEnabled
                )
            }
            biometricsUseCase.setMemberIdSetupWithBiometrics()
        }
        // This runs right away, before the launched coroutine finishes, so listening stops even
        // when encryption fails.
        setState {
            copy(
                startListeningForBiometrics = false
            )
        }
    }


    private fun setBiometricsEnabled(isEnabled: Boolean) {
        // Clears any earlier error before the new attempt.
        setState { copy(showBiometricsSetupError = false) }
        viewModelScope.launch {
            if (isEnabled) {
                val cipher =
                    biometricsUseCase.getBiometricCipher(true)

                // A null cipher means no prompt can start, so biometrics are disabled and the
                // error is shown instead. Enabled(false) never asks for a cipher; it only disables
                // biometrics and sets isBiometricsEnabled to false.
                if (cipher != null) setState { copy(startListeningForBiometrics = true, biometricCipher = cipher) }
                else {
                    biometricsUseCase.disableBiometrics()
                    setState { copy(showBiometricsSetupError = true) }
                }
            } else {
                biometricsUseCase.disableBiometrics()
                setState { copy(isBiometricsEnabled = false) }
            }
        }
    }
}
