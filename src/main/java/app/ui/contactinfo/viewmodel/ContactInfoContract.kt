/*
 * Declares the contract types for a contact info screen: an immutable ScreenState snapshot,
 * ScreenEvent inputs and ScreenEffect outputs, each marked with the shared UiState, UiEvent or
 * UiEffect interface. Sealed hierarchies let a when over events or effects be exhaustive.
 */
package app.ui.contactinfo.viewmodel

import com.app.auth.login.result.model.state.OidcDialogConfig
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class ContactInfoContract {

    data class ScreenState(
        val isLoading: Boolean,
        val phoneNumber: String,
        val otpMechanism: Int,
        val oidcInfoDialogData: OidcDialogConfig,
        val showCancelPasskeySetupDialog: Boolean
    ) : UiState

    sealed class ScreenEvent : UiEvent {
        data object BackPressed : ScreenEvent()
        data object Submit : ScreenEvent()
        data class ShowError(val errorMessage: String) : ScreenEvent()
        data object Resend : ScreenEvent()
        /**
         * Carries a JourneyStepData response as an event payload.
         */
        data class ResponseReceived(val response: JourneyStepData) : ScreenEvent()
        data object Retry : ScreenEvent()
        data object Confirm : ScreenEvent()
        data object Close : ScreenEvent()
        data object Skip : ScreenEvent()
        data object Cancel : ScreenEvent()
    }

    sealed class ScreenEffect : UiEffect {
        /**
         * Every effect declared here is a Navigation subtype.
         */
        sealed class Navigation : ScreenEffect() {
            data class OpenUrl(val url: String) : Navigation()
            data object Back : Navigation()
            data object Finish : Navigation()
        }
    }
}
