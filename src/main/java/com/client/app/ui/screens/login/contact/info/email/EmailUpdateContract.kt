package com.client.app.ui.screens.login.contact.info.email

import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.app.auth.login.result.model.state.OidcDialogConfig

/**
 * Contract of the sign-in journey's update-e-mail step (the new address typed twice), written from
 * `app.ui.contact.info.EmailUpdateViewModel`.
 */
class EmailUpdateContract {
    sealed class EmailSetupResult : UiEvent {
        data object ContinueClicked : EmailSetupResult()
        data object PasskeyCreated : EmailSetupResult()
        data object CancelClicked : EmailSetupResult()
        data object RetryClicked : EmailSetupResult()
        data object BackClicked : EmailSetupResult()
        data object DialogDismissed : EmailSetupResult()
        data object DialogConfirmed : EmailSetupResult()
        data class EmailOneChanged(val email: String) : EmailSetupResult()
        data class EmailTwoChanged(val email: String) : EmailSetupResult()
        /**
         * isEmail1 says whether the first field (true) or the second (false) was selected.
         */
        data class EmailOneSelected(val isEmail1: Boolean) : EmailSetupResult()
        /**
         * Succeeded carries the journey's next step data; Failed carries only a message and no
         * response.
         */
        data class Succeeded(val response: JourneyStepData) : EmailSetupResult()
        data class Failed(val message: String) : EmailSetupResult()
    }

    sealed class NavigationAction : UiEffect {
        sealed class ExternalNavigation : NavigationAction() {
            data class OpenUrl(val url: String) : ExternalNavigation()
            data object Dismiss : ExternalNavigation()
            data object Back : ExternalNavigation()
        }
    }

    /**
     * emailOne, emailTwo and oidcData have no defaults, so the view model must supply them for the
     * initial state. Every flag starts false, so Continue starts disabled and no error shows.
     */
    data class EmailSetupState(
        val emailOne: String,
        val emailTwo: String,
        val oidcData: OidcDialogConfig,
        val showDialog: Boolean = false,
        val showEmail1Error: Boolean = false,
        val showEmail2Error: Boolean = false,
        val showEmailsMustMatchError: Boolean = false,
        val enableContinue: Boolean = false,
        val showProgressBar: Boolean = false,
    ) : UiState
}
