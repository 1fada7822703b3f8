/*
 * Defines the contract types for the biometric screen: Effect carries one-off navigation requests,
 * BiometricUiState is the state that gets rendered, and BiometricAuthState lists the events
 * reported back about biometric authentication.
 */
package ixvora.n739h8.nZDmA2.ui.biometric

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import javax.crypto.Cipher

class BiometricScreenStates {
    sealed class Effect : UiEffect {
        sealed class NavigationEvent : Effect() {
            object Confirm : NavigationEvent()
            object Dismiss : NavigationEvent()
            data class OpenTermsOfUse(val termsOfUseUrl: String) : NavigationEvent()
        }
    }

    /**
     * The cipher is marked transient so that JVM serialization of the state skips its backing
     * field, and it is nullable so a state can exist without one.
     */
    data class BiometricUiState(
        val isBiometricsEnabled: Boolean,
        val startListeningForBiometrics: Boolean,
        val showBiometricsSetupError: Boolean,
        @Transient
        val biometricCipher: Cipher?
    ) : UiState

    sealed class BiometricAuthState : UiEvent {
        data class CipherReady(val cipher: Cipher) : BiometricAuthState()
        data class Enabled(val isBiometricsEnabled: Boolean) : BiometricAuthState()
        object Failed : BiometricAuthState()
        object Idle : BiometricAuthState()
        object Loading : BiometricAuthState()
        object Unavailable : BiometricAuthState()
    }
}
