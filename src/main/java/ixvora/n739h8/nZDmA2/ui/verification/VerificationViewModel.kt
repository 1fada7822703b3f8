/*
 * Turns each verification screen event into a state change, a navigation effect, or both, on top
 * of BaseViewModel, which receives the events and holds the state and effects. The only state
 * field it touches is isCancelPopup: a back press sets it, and cancel confirmation or dialog
 * dismissal clears it. Get-started clicks also write a flag through LoginRepository, and two
 * events open links whose targets come from StringDecoder.
 */
package ixvora.n739h8.nZDmA2.ui.verification

import androidx.lifecycle.SavedStateHandle
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.contract.BaseViewModel
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationEffect
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationEvent
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationUiState
import runtime.strings.StringDecoder

class VerificationViewModel(
    private val loginRepository: LoginRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<VerificationEvent, VerificationUiState, VerificationEffect>(
        analytics,
        savedStateHandle,
    ) {
    override fun handleEvents(event: VerificationEvent) {
        when (event) {
            VerificationEvent.BackPressed -> {
                // A back press only shows the cancel popup and sends no navigation effect.
                setState { copy(isCancelPopup = true) }
            }

            VerificationEvent.CancelConfirmed -> {
                setState { copy(isCancelPopup = false) }
            }

            VerificationEvent.DialogDismissed -> {
                // Unlike CancelConfirmed, dismissal both hides the popup and emits DismissEffect,
                // and the state is set first.
                setState { copy(isCancelPopup = false) }
                setEffect { VerificationEffect.NavigationEffect.DismissEffect }
            }

            VerificationEvent.GetStartedClicked -> {
                // The flag is stored before BackEffect is emitted.
                loginRepository.saveIsContactScreenFromVerification(true)
                setEffect { VerificationEffect.NavigationEffect.BackEffect }
            }

            VerificationEvent.ContactMemberServicesClicked -> {
                setEffect { VerificationEffect.NavigationEffect.CloseEffect }
            }

            VerificationEvent.ContactClicked -> {
                setEffect { VerificationEffect.NavigationEffect.OpenLinkEffect(StringDecoder.decode("YFd1")) }
            }

            VerificationEvent.CancelVerificationClicked -> {
                setEffect { VerificationEffect.NavigationEffect.OpenLinkEffect(StringDecoder.decode("YFd9")) }
            }
        }
    }

    override fun setInitialState(): VerificationUiState {
        return VerificationUiState(
            isCancelPopup = false,
        )
    }
}
