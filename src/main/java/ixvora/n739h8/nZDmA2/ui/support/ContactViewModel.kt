/*
 * Drives the contact screen by filling its state once at creation and turning each click into one
 * effect. State starts from setInitialState, then the init block overwrites the phone number and
 * the previous-screen flags through setState. That block is handed to runIfUiNotRestored, so
 * whether the flags are read and cleared depends on that base-class method. Click handling asks
 * supportUseCase for a URL or number at click time and does not read them from state.
 */
package ixvora.n739h8.nZDmA2.ui.support

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import app.support.SupportLinks
import app.ui.contract.BaseViewModel
import ixvora.n739h8.nZDmA2.ui.support.ContactContract.ContactState
import ixvora.n739h8.nZDmA2.ui.support.ContactContract.Effect
import ixvora.n739h8.nZDmA2.ui.support.ContactContract.Event
import runtime.strings.StringDecoder

internal class ContactViewModel(
    private val supportUseCase: SupportLinks,
    loginRepository: LoginRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<Event, ContactState, Effect>(analytics, savedStateHandle) {

    init {
        // The repository flags are read and cleared only inside this block.
        runIfUiNotRestored {
            setState { copy(memberServicesNumber = supportUseCase.getSupportPhoneNumber()) }
            val contactScreenFromMfa = loginRepository.getIsContactScreenFromMfa()
            val contactScreenFromVerification = loginRepository.getIsContactScreenFromVerification()
            val contactScreenFromVerificationQuestionsInfo =
                loginRepository.getIsContactScreenFromVerificationQuestionsInfo()

            // Remember which screen opened this one, then clear that flag in the repository.
            if (contactScreenFromMfa || contactScreenFromVerification || contactScreenFromVerificationQuestionsInfo) {
                // If any flag is true, showLoginForBackButton becomes false. For example, arriving
                // from MFA gives isPreviousScreenMfa true and the other two false.
                setState {
                    copy(
                        isPreviousScreenMfa = contactScreenFromMfa,
                        isPreviousScreenVerification = contactScreenFromVerification,
                        isPreviousScreenVerificationQuestionsInfo = contactScreenFromVerificationQuestionsInfo,
                        showLoginForBackButton = false
                    )
                }
                // This runs after the flags are copied into state, so their values are kept here
                // before the repository is cleared.
                loginRepository.clearContactScreenPreviousScreen()
            }
        }
    }

    /**
     * The defaults assume no earlier screen, so showLoginForBackButton stays true unless init
     * finds a flag set.
     */
    override fun setInitialState() = ContactState(
        memberServicesNumber = StringDecoder.decode("Y5bu"),
        isPreviousScreenMfa = false,
        isPreviousScreenVerification = false,
        isPreviousScreenVerificationQuestionsInfo = false,
        showLoginForBackButton = true
    )

    override fun handleEvents(event: Event) {
        // The call action uses getSupportPhoneNumberWithUriPrefix, not the plain number shown in
        // state.
        when (event) {
            is Event.BackClicked -> {
                // Back emits Idle rather than an action that carries data.
                setEffect { Effect.ExternalAction.Idle }
            }

            is Event.FeedbackClicked ->
                setEffect { Effect.ExternalAction.OpenUrl(supportUseCase.getSendFeedbackUrl()) }

            is Event.CallClicked ->
                setEffect { Effect.ExternalAction.DialPhone(supportUseCase.getSupportPhoneNumberWithUriPrefix()) }
        }
    }
}
