/*
 * Maps each verification screen event to a state update, a one-shot navigation effect, or both,
 * through the base class's setState and setEffect. State only tracks whether the cancel dialog is
 * shown. The contact-support path also writes a flag to the login repository, and the two link
 * events open URLs decoded at click time.
 */
package app.ui.verification

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder

/**
 * The ViewModel for the Verification screen.
 * It inherits from [MviViewModel] to follow the MVI pattern.
 *
 * @param loginRepository The repository to handle login-related operations.
 * @param analytics The analytics tracker for logging events.
 * @param savedStateHandle A handle to retrieve saved state.
 */
internal class VerificationViewModel(
    private val loginRepository: LoginRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<VerificationContract.VerificationEvent, VerificationContract.VerificationState, VerificationContract.VerificationEffect>(
    analytics,
    savedStateHandle
) {

    /**
     * Both flags start false; no event handled here ever sets isLoading.
     */
    override fun setInitialState(): VerificationContract.VerificationState {
        return VerificationContract.VerificationState(
            isLoading = false,
            showCancelVerificationDialog = false
        )
    }

    override fun handleEvents(event: VerificationContract.VerificationEvent) {
        when (event) {
            VerificationContract.VerificationEvent.ContactSupportClicked -> {
                // The flag is written before the navigation effect is emitted.
                loginRepository.saveIsContactScreenFromVerification(true)
                setEffect { VerificationContract.VerificationEffect.NavigationEffect.NavigateToContactScreen }
            }

            VerificationContract.VerificationEvent.BackPressed -> {
                // Clears the dialog flag first, so leaving by back also hides a cancel dialog that
                // was open.
                setState { copy(showCancelVerificationDialog = false) }
                setEffect { VerificationContract.VerificationEffect.NavigationEffect.NavigateBack }
            }

            VerificationContract.VerificationEvent.CancelRequested -> {
                // Showing the dialog does not itself navigate anywhere.
                setState { copy(showCancelVerificationDialog = true) }
            }

            VerificationContract.VerificationEvent.DismissCancelDialog -> {
                setState { copy(showCancelVerificationDialog = false) }
            }

            VerificationContract.VerificationEvent.VerificationSucceeded -> {
                // Success only emits navigation; state is left unchanged.
                setEffect { VerificationContract.VerificationEffect.NavigationEffect.NavigateToSuccess }
            }

            VerificationContract.VerificationEvent.HelpLinkClicked -> setEffect {
                // The URL is decoded from a fixed encoded string on every click.
                VerificationContract.VerificationEffect.NavigationEffect.OpenLink(StringDecoder.decode("Y5YN"))
            }
            VerificationContract.VerificationEvent.OtherLinkClicked -> setEffect {
                // Same as the help link, with a different encoded string.
                VerificationContract.VerificationEffect.NavigationEffect.OpenLink(StringDecoder.decode("Y5YM"))
            }
        }
    }
}
