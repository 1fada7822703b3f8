/*
 * Runs a screen where the user enters an email twice, checks both entries, and then asks the
 * journey controller for an OTP to update the email. Every UI event goes through handleEvents,
 * which either changes EmailSetupState with setState or sends a navigation effect with setEffect.
 * Asynchronous journey callbacks come back as Succeeded or Failed events, so their results
 * re-enter handleEvents and are routed by handleJourneyStep. A journey step either opens the OTP
 * screen, shows an info dialog, continues the journey, or ends it with an error and navigates
 * back.
 */
package app.ui.contact.info

import androidx.lifecycle.SavedStateHandle

import com.obridex.idosdk.TSIdoJourneyActionType

import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.ui.common.ProfileValidator
import app.ui.contract.MviViewModel
import com.client.app.ui.screens.login.contact.info.email.EmailUpdateContract.EmailSetupResult
import com.client.app.ui.screens.login.contact.info.email.EmailUpdateContract.EmailSetupState
import com.client.app.ui.screens.login.contact.info.email.EmailUpdateContract.NavigationAction
import com.client.app.ui.screens.login.contact.info.email.EmailUpdateContract.NavigationAction.ExternalNavigation

import app.core.feature.auth.result.model.OtpContactInfo
import app.core.feature.auth.result.model.LoginErrorStatus
import com.app.auth.login.result.model.state.JourneyStepType
import com.app.auth.login.result.model.state.OidcDialogConfig
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.client.data.remote.api.session.model.response.JourneyStepData

import runtime.strings.StringDecoder

import timber.log.Timber

internal class EmailUpdateViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val oidcUseCase: JourneyController,
    private val loginUseCase: LoginUseCase,
) : MviViewModel<EmailSetupResult, EmailSetupState, NavigationAction>(
    analytics,
    savedStateHandle
) {
    /**
     * The two email fields start from decoded strings, and the default OidcDialogConfig means no
     * info dialog is shown at first.
     */
    override fun setInitialState() = EmailSetupState(
        emailOne = StringDecoder.decode("Y5p0i"),
        emailTwo = StringDecoder.decode("Y5p0u"),
        oidcData = OidcDialogConfig()
    )

    override fun handleEvents(event: EmailSetupResult) {
        when (event) {
            // Continue only opens the dialog; the OTP request waits for PasskeyCreated.
            EmailSetupResult.ContinueClicked -> setState { copy(showDialog = true) }
            is EmailSetupResult.EmailOneChanged -> {
                setState { copy(emailOne = event.email) }
                validateEmails()
            }

            is EmailSetupResult.EmailTwoChanged -> {
                setState { copy(emailTwo = event.email) }
                validateEmails()
            }

            is EmailSetupResult.EmailOneSelected -> {
                // Errors are raised here, when a field is selected, while edits through
                // validateEmails only refresh errors that are already visible.
                validateEmailField(event.isEmail1)
            }

            // The controller's callbacks come back as Succeeded or Failed events, so the response
            // is handled on the same event path as user input.
            EmailSetupResult.PasskeyCreated -> requestOtpForEmailUpdate()
            EmailSetupResult.CancelClicked -> setState { copy(showDialog = false) }
            EmailSetupResult.RetryClicked -> continueLoginJourney()
            // Back ends the journey with a null status, unlike the failure paths, which pass
            // OIDC_GENERIC_ERROR.
            EmailSetupResult.BackClicked -> endJourneyWithError()
            is EmailSetupResult.Succeeded -> handleJourneyStep(event.response)
            is EmailSetupResult.Failed -> endJourneyWithGenericError()
            EmailSetupResult.DialogDismissed -> setEffect {
                ExternalNavigation.OpenUrl(
                    StringDecoder.decode("Y5pJ")
                )
            }

            EmailSetupResult.DialogConfirmed -> {
                setEffect {
                    ExternalNavigation.OpenUrl(
                        StringDecoder.decode("Y5pK")
                    )
                }
            }
        }
    }

    /**
     * An error flag is recomputed only if it is already showing, so typing can clear an error but
     * never raise a new one. Continue is enabled only when both entries pass ProfileValidator and
     * are equal: two identical valid addresses enable it, while two valid addresses that differ in
     * one character leave it disabled.
     */
    private fun validateEmails() {
        val currentState = viewState.value
        if (currentState.showEmail2Error) {
            setState { copy(showEmail2Error = !ProfileValidator.isValidEmail(currentState.emailTwo)) }
        }

        if (currentState.showEmail1Error) {
            setState { copy(showEmail1Error = !ProfileValidator.isValidEmail(currentState.emailOne)) }
        }

        if (currentState.showEmailsMustMatchError) {
            setState { copy(showEmailsMustMatchError = currentState.emailOne != currentState.emailTwo) }
        }

        val enableContinueButton =
            ProfileValidator.isValidEmail(currentState.emailOne) && ProfileValidator.isValidEmail(
                currentState.emailTwo
            ) && currentState.emailOne == currentState.emailTwo

        setState { copy(enableContinue = enableContinueButton) }
    }

    private fun validateEmailField(isEmail1: Boolean) {
        val currentState = viewState.value

        // For the first field, the mismatch check waits until the second field is non-empty.
        if (isEmail1) {
            setState { copy(showEmail1Error = !ProfileValidator.isValidEmail(currentState.emailOne)) }

            // Only show error for emails if both emails have been entered
            if (currentState.emailTwo.isNotEmpty()) {
                setState { copy(showEmailsMustMatchError = currentState.emailOne != currentState.emailTwo) }
            }
        } else {
            // For the second field, the mismatch check always runs, even when the first field is
            // empty.
            setState {
                copy(
                    showEmail2Error = !ProfileValidator.isValidEmail(currentState.emailTwo),
                    showEmailsMustMatchError = currentState.emailOne != currentState.emailTwo
                )
            }
        }
    }

    /**
     * The progress bar is shown before the request is made, and only emailOne is sent; emailTwo
     * serves only for confirmation.
     */
    private fun requestOtpForEmailUpdate() {
        setState { copy(showProgressBar = true) }
        oidcUseCase.requestOtpForUpdatingEmail(
            email = viewState.value.emailOne,
            onResult = { journeyStep -> setEvent(EmailSetupResult.Succeeded(journeyStep)) },
            onError = { message -> setEvent(EmailSetupResult.Failed(message)) }
        )
    }

    private fun handleJourneyStep(journeyStep: JourneyStepData) {
        Timber.d("${StringDecoder.decode("Y5ps")}$journeyStep")
        // The route depends on the step id. A passcode step leads to the OTP screen, the two
        // info-type actions lead to handleJourneyResponse, and any other id ends the journey.
        when (journeyStep.journeyStepId) {
            JourneyStepType.COLLECT_PASSCODE.type -> openOtpScreen()
            TSIdoJourneyActionType.DebugBreak.type,
            TSIdoJourneyActionType.Information.type,
                -> handleJourneyResponse(response = journeyStep)

            else -> {
                // A null step id is reported as an empty string before the journey ends with the
                // generic error.
                reportUnhandledJourneyStep(journeyStep.journeyStepId.orEmpty())
                endJourneyWithGenericError()
            }
        }
    }

    private fun handleJourneyResponse(response: JourneyStepData) {
        // The info dialog appears only when the debug menu is allowed, and a missing title, button
        // text or body falls back to a decoded default. Otherwise the journey continues without
        // showing anything.
        if (loginUseCase.isDebugMenuAllowed) setState {
            copy(
                showProgressBar = false,
                oidcData = OidcDialogConfig(
                    showOidcInfoDialog = true,
                    oidcDialogTitle = response.title ?: StringDecoder.decode("Y5p0Z"),
                    oidcDialogButtonText = response.buttonText ?: StringDecoder.decode("Y5p00"),
                    oidcDialogBody = response.text ?: StringDecoder.decode("Y5p0Y")
                )
            )
        }
        else continueLoginJourney()
    }

    /**
     * Stores the email as the selected contact on the controller, then hides the progress bar and
     * dismisses this screen.
     */
    private fun openOtpScreen() {
        oidcUseCase.setSelectedContactInfo(
            OtpContactInfo(
                name = viewState.value.emailOne,
                isEmail = true,
                otpMechanism = 1,
            )
        )
        setState { copy(showProgressBar = false) }
        setEffect { ExternalNavigation.Dismiss }
    }

    /**
     * Ends the journey on the controller first, then navigates back.
     */
    private fun endJourneyWithError(loginErrorStatus: LoginErrorStatus? = null) {
        oidcUseCase.endJourney(loginErrorStatus)
        setEffect { ExternalNavigation.Back }
    }

    private fun endJourneyWithGenericError() = endJourneyWithError(
        loginErrorStatus = LoginErrorStatus.OIDC_GENERIC_ERROR,
    )

    private fun continueLoginJourney() {
        // Resetting oidcData to its default hides any open info dialog, so Retry closes the dialog
        // while the next step loads.
        setState { copy(showProgressBar = true, oidcData = OidcDialogConfig()) }
        oidcUseCase.continueJourney(
            onResult = { journeyStep -> setEvent(EmailSetupResult.Succeeded(journeyStep)) },
            onError = { message -> setEvent(EmailSetupResult.Failed(message)) }
        )
    }
}
