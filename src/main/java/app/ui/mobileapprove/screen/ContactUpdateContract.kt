/*
 * Defines the contract for a contact update screen: user input arrives as ContactUpdateAction
 * events, what the screen shows is one immutable ContactUpdateState, and one-off navigation
 * requests are ContactUpdateEffect values. Because the action and effect hierarchies are sealed, a
 * `when` over them can be exhaustive, so adding a subtype makes each such handler cover it.
 */
package app.ui.mobileapprove.screen

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

object ContactUpdateContract {

    sealed class ContactUpdateEffect : UiEffect {

        /**
         * Every effect defined here is a navigation effect, and nesting them under one sealed
         * subclass lets a collector match navigation as a single case.
         */
        sealed class NavigationEffect : ContactUpdateEffect() {
            object NavigateBack : NavigationEffect()
            data class OpenUrl(val url: String) : NavigationEffect()
            object NavigateUp : NavigationEffect()
            object OpenHelp : NavigationEffect()
        }
    }

    sealed class ContactUpdateAction : UiEvent {
        object SaveAndLogIn : ContactUpdateAction()
        data class EmailOneChanged(val email: String) : ContactUpdateAction()
        data class EmailTwoChanged(val email: String) : ContactUpdateAction()
        data class EmailPrimaryToggled(val isEmail1: Boolean) : ContactUpdateAction()
        data class PhoneOneChanged(val phone: String) : ContactUpdateAction()
        data class PhoneTwoChanged(val phone: String) : ContactUpdateAction()
        data class PhoneThreeChanged(val phone: String) : ContactUpdateAction()
        data class PhoneFourChanged(val phone: String) : ContactUpdateAction()
        data class FieldFocused(val fieldNumber: Int) : ContactUpdateAction()
        object RetryClicked : ContactUpdateAction()
        object CancelClicked : ContactUpdateAction()
        object BackClicked : ContactUpdateAction()
    }

    /**
     * Every field defaults to false or empty, so ContactUpdateState() is a blank form with the
     * save button disabled and no errors shown. All properties are val, so changes produce a new
     * instance through copy.
     */
    data class ContactUpdateState(
        val isLoading: Boolean = false,
        val isFromMfa: Boolean = false,
        val isUpdateForPhoneNumber: Boolean = false,
        val isInitComplete: Boolean = false,
        val phone1: String = "",
        val phone2: String = "",
        val phone3: String = "",
        val phone4: String = "",
        val email1: String = "",
        val email2: String = "",
        val showPhone1Error: Boolean = false,
        val showPhone2Error: Boolean = false,
        val showPhone3Error: Boolean = false,
        val showPhone4Error: Boolean = false,
        val showEmail1Error: Boolean = false,
        val showEmail2Error: Boolean = false,
        val showEmailsMustMatchError: Boolean = false,
        val isSaveAndLogInButtonEnabled: Boolean = false,
        val showServiceErrorMessage: Boolean = false,
    ) : UiState
}
