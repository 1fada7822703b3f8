/*
 * Declares the UI contract for a contact-information step: Action values are events sent in,
 * Navigation.Destination values are one-off effects sent out, and State is the snapshot rendered.
 */
package com.example.app.ui.feature.onboarding.flow.contact.contactinfo

import app.client.data.remote.api.session.model.response.JourneyStepData
import com.app.auth.login.result.model.state.OidcDialogConfig
import app.ui.components.PhoneNumberType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * ContactInfo has no members of its own and only groups the three nested types.
 */
class ContactInfo {
    /**
     * Because Action is sealed, a `when` over it with no else branch must list every subclass, so
     * adding an action fails to compile until such handlers cover it.
     */
    sealed class Action : UiEvent {
        data object Submit : Action()
        data object Skip : Action()
        data object Verify : Action()
        data class EmailChanged(val email: String) : Action()
        data object Resend : Action()
        data object Confirm : Action()
        data class ShowError(val errorMessage: String) : Action()
        data class ResponseReceived(val response: JourneyStepData) : Action()
        data class PhoneChanged(val phone: String) : Action()
        data object Continue : Action()
        data class PhoneTypeChanged(val type: PhoneNumberType) : Action()
        data object Start : Action()
        data object Close : Action()
        data object Reset : Action()
    }

    sealed class Navigation : UiEffect {
        /**
         * Destination is the only Navigation subtype declared here, so handling Destination covers
         * every navigation effect.
         */
        sealed class Destination : Navigation() {
            data object Back : Destination()
            data object Finish : Destination()
            data object Close : Destination()
            data class OpenUrl(val url: String) : Destination()
            data object Dismiss : Destination()
            data object Retry : Destination()
            data object Cancel : Destination()
        }
    }

    /**
     * No field has a default, so every value must be supplied; webAuthnUserName is the only
     * nullable one, and copy gives an updated State without changing the current one.
     */
    data class State(
        val isLoading: Boolean,
        val phoneNumber: String,
        val phoneNumberType: PhoneNumberType,
        val email: String,
        val showEmailError: Boolean,
        val showPhoneNumberError: Boolean,
        val oidcInfoDialogData: OidcDialogConfig,
        val isSubmitButtonEnabled: Boolean,
        val showCancelPasskeySetupDialog: Boolean,
        val webAuthnUserName: String?,
        val continueWithRegisteringPasskey: Boolean,
    ) : UiState
}
