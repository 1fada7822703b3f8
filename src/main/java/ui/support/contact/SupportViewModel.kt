/*
 * Maps each support-screen event to a one-shot external action. Phone and email values come from
 * SupportLinks, and URLs come from decoded strings. The state starts from the decoded value in
 * setInitialState, and init then overwrites the number with the configured one. Login and close
 * events both end the screen through the same CloseScreen effect.
 */
package ui.support.contact

import androidx.lifecycle.SavedStateHandle

import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.support.SupportLinks
import app.ui.contract.MviViewModel
import ui.support.contact.SupportContract.SupportEffect
import ui.support.contact.SupportContract.SupportEffect.ExternalAction
import ui.support.contact.SupportContract.SupportEvent
import ui.support.contact.SupportContract.SupportState

import runtime.strings.StringDecoder

class SupportViewModel(
    private val supportUseCase: SupportLinks,
    analyticsTracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
): MviViewModel<SupportEvent, SupportState, SupportEffect>(analyticsTracker, savedStateHandle) {

    init {
        // Replace the initial number with the configured support number
        setState { copy(memberServicesNumber = supportUseCase.getSupportPhoneNumber()) }
    }

    private fun closeScreen() {
        setEffect { ExternalAction.CloseScreen }
    }

    override fun setInitialState(): SupportState {
        return SupportState(StringDecoder.decode("Y50M"))
    }

    override fun handleEvents(event: SupportEvent) {
        when (event) {
            is SupportEvent.LoginClicked -> {
                closeScreen()
            }
            is SupportEvent.CallPressed -> {
                setEffect {
                    // Dialing uses the URI-prefixed form of the number, while the state keeps the
                    // plain number from getSupportPhoneNumber.
                    ExternalAction.DialNumber(supportUseCase.getSupportPhoneNumberWithUriPrefix())
                }
            }
            is SupportEvent.EmailPressed -> {
                setEffect {
                    ExternalAction.SendEmail(supportUseCase.getSupportEmailWithUriPrefix())
                }
            }
            is SupportEvent.ClosePressed -> {
                closeScreen()
            }
            SupportEvent.RetryClicked -> {
                setEffect {
                    // Retry is handled like the FAQ event, by emitting an OpenUrl effect with a
                    // decoded address rather than changing any state.
                    ExternalAction.OpenUrl(StringDecoder.decode("Y50F"))
                }
            }

            SupportEvent.FaqPressed -> {
                setEffect {
                    ExternalAction.OpenUrl(StringDecoder.decode("Y505"))
                }
            }
        }
    }
}
