package app.ui.account

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The contract of the screen that adds a bank account by hand (and shows or removes a chosen one): the form
 * [AccountFormState], the form's events, the Plaid identity check's outcome and the screen's effects. Namespace only.
 */
class LinkContract {
    /** The account types the form offers, as the server names them. */
    enum class AccountTypeOption(val type: String) {
        /**
         * The type string is what the form sends as BankAccountRequest.accountType.
         */
        CHECKING("Checking"),
        SAVINGS("Savings")
    }

    /**
     * Field flags come from checkForm and the field events. Banner flags are cleared by
     * clearBanners on each save. When isAccountSelected is true, accountNumber holds only the last
     * four digits.
     */
    data class AccountFormState(
        val isLoading: Boolean = false,
        val isSaving: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val isAccountSelected: Boolean = false,
        val accountNickname: String = "",
        val isAccountNicknameEmpty: Boolean = false,
        val hasInvalidNicknameCharacters: Boolean = false,
        val routingNumber: String = "",
        val isRoutingNumberEmpty: Boolean = false,
        val isRoutingNumberIncomplete: Boolean = false,
        val accountTypes: List<AccountTypeOption> = AccountTypeOption.entries,
        val accountType: String = AccountTypeOption.CHECKING.type,
        val accountNumber: String = "",
        val isAccountNumberEmpty: Boolean = false,
        val accountNumberReEnter: String = "",
        val isAccountNumberReEnterEmpty: Boolean = false,
        val isAccountNumberAndReEnterNotMatching: Boolean = false,
        val isDuplicateAccount: Boolean = false,
        val isUnableToVerifyAccount: Boolean = false,
        val isConnectFailed: Boolean = false,
        val isUnableToRemoveAccount: Boolean = false,
        val isServerError: Boolean = false,
        val isProcessingRequestError: Boolean = false,
        val isRemoveAccount: Boolean = false,
        val shouldShowIdentityVerificationBottomSheet: Boolean = false,
        val availablePhonesForIdentityVerification: List<String> = emptyList(),
        val selectedPhoneNumberForVerification: String = "",
    ) : UiState

    /**
     * LinkOutcome sits outside AccountFormEvent because it comes from the Plaid Link result, not
     * from the form.
     */
    sealed class ScreenEvent : UiEvent {
        /** The Plaid Link launch ended: true only for a success. */
        data class LinkOutcome(val isSuccess: Boolean) : ScreenEvent()
    }

    /** What the form sends. */
    sealed class AccountFormEvent : ScreenEvent() {
        data class NicknameChanged(val nickname: String) : AccountFormEvent()
        data class RoutingNumberChanged(val routingNumber: String) : AccountFormEvent()
        data class AccountTypeSelected(val type: String) : AccountFormEvent()
        data class AccountNumberChanged(val accountNumber: String) : AccountFormEvent()
        data class ReEnterAccountNumberChanged(val accountNumber: String) : AccountFormEvent()
        data object SaveClicked : AccountFormEvent()
        data object BackClicked : AccountFormEvent()
        data object ScreenResumed : AccountFormEvent()
        data object UnableToVerifyClicked : AccountFormEvent()
        data object ServerErrorClicked : AccountFormEvent()
        data object RemoveAccountClicked : AccountFormEvent()
        data object RemoveAccountConfirmed : AccountFormEvent()
        data object RemoveAccountDismissed : AccountFormEvent()
        data class PhoneSelected(val phoneNumber: String) : AccountFormEvent()
        /**
         * Send and Resend are handled the same way: each fetches a new link token.
         */
        data object SendCodeClicked : AccountFormEvent()
        data object ResendCodeClicked : AccountFormEvent()
        data object ChangePhoneClicked : AccountFormEvent()
        data object IdentitySheetDismissed : AccountFormEvent()
    }

    sealed class ScreenEffect : UiEffect {
        sealed class Navigation : ScreenEffect() {
            data object Back : Navigation()
            data object NavigateHome : Navigation()
            /**
             * Sent only after the server confirms a removal.
             */
            data object NavigateExit : Navigation()
            data class OpenUrl(val url: String) : Navigation()
            /**
             * The token starts Plaid Link; its end returns as ScreenEvent.LinkOutcome.
             */
            data class StartLink(val linkToken: String) : Navigation()
        }
    }
}
