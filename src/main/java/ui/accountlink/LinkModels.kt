package ui.accountlink

import com.app.mobile.feature.result.transactions.ActionEvent
import app.main.AccountTypes as LinkLauncher
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.pelleza.link.result.LinkResult

class LinkModels {

    /**
     * Holds both the masked account number and the routing number; only the masked form of the
     * account number is kept here. The external-accounts preview builds an account from its name,
     * type, last four digits and bank alone, with the ids and the institution's image and Plaid
     * item it also carries (the members after memberId); what it leaves out takes the defaults.
     */
    data class LinkedAccount(
        val accountName: String,
        val maskedAccountNumber: String,
        val routingNumber: String = "",
        val institutionName: String,
        val accountType: String,
        val isVerified: Boolean = false,
        val paymentAuthorizationId: String = "",
        val accountVerificationState: String = "",
        val memberId: String = "",
        val id: String = "",
        val externalAccountId: String = "",
        val showLastFourDigits: Boolean = true,
        val institutionImageUrl: String = "",
        val institutionPlaidItemId: String = "",
    )

    /**
     * Open rather than sealed, so a when over these states cannot be checked for exhaustiveness
     * and needs an else branch.
     */
    open class AccountLinkState {
        data object Idle : AccountLinkState()

        data object Loading : AccountLinkState()

        data object Success : AccountLinkState()

        data class SelectedAccount(val accountName: String) : AccountLinkState()

        data object Failed : AccountLinkState()

        data object Cancelled : AccountLinkState()

        data object IdentityFailed : AccountLinkState()

        /**
         * Defaults to an empty list, so an AccountList with no names is valid and must be handled.
         */
        data class AccountList(val accountNames: List<String> = emptyList()) : AccountLinkState()
    }

    sealed class LinkEvent : UiEvent {
        data class SelectAccount(val selectedLinkedAccount: LinkedAccount) : LinkEvent()

        data object Cancel : LinkEvent()

        data object Retry : LinkEvent()

        data class SelectLinkAction(val linkActionType: ActionEvent) : LinkEvent()

        data object Continue : LinkEvent()

        data object Skip : LinkEvent()

        data class SubmitPhoneNumber(val phoneNumber: String) : LinkEvent()

        data object ResendCode : LinkEvent()

        data object Proceed : LinkEvent()

        data class ConfirmAccount(val selectedLinkedAccount: LinkedAccount) : LinkEvent()

        data object Refresh : LinkEvent()

        /**
         * Carries the launch context back with the Plaid result so the handler can tell which
         * launch produced it.
         */
        data class HandleLinkResult(
            val plaidLinkLaunchContext: LinkLauncher.LaunchContext,
            val linkResult: LinkResult
        ) : LinkEvent()
    }

    sealed class LinkEffect : UiEffect {
        sealed class Navigation : LinkEffect() {
            data object Dismiss : Navigation()

            data object Close : Navigation()

            data object Back : Navigation()

            /**
             * The launch context given here is meant to come back in HandleLinkResult for the same
             * launch.
             */
            data class OpenPlaidLink(
                val linkToken: String,
                val plaidLinkLaunchContext: LinkLauncher.LaunchContext
            ) : Navigation()

            data class OpenUrl(val url: String) : Navigation()

            data object Finish : Navigation()

            data class ResumeWithToken(val linkToken: String) : Navigation()
        }
    }

    /**
     * Holds screen state as a set of AccountLinkState values, so several states can hold at once
     * and a state appears at most once; data-class equality means two AccountList values with
     * different names count as distinct entries. The members from isAccountsLoading on, and the
     * defaults, are those the external-accounts preview sets or leaves out.
     */
    data class AccountLinkUiState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val accounts: List<LinkedAccount>,
        val accountLinkStates: Set<AccountLinkState>,
        val isFromAutomaticContributions: Boolean = false,
        val isFromOneTimeContribution: Boolean = false,
        val selectedPhoneNumberForIdentityVerification: String = "",
        val availablePhonesNumbersForIdentityVerification: List<String> = emptyList(),
        val phoneNumbersUpdated: Boolean = false,
        val shouldShowIdentityVerificationBottomSheet: Boolean = false,
        val memberProfileUrl: String = "",
        val isPlaidBAVEnabled: Boolean = false,
        val isIdentityVerificationEnabled: Boolean = false,
        val isFromExpenses: Boolean = false,
        val isAccountsLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val providerDisplayName: String = "",
        val banners: List<IconLinks> = emptyList(),
        val isDone: Boolean = false,
        val isOpenBankingEnabled: Boolean = false,
        val transactionId: String = "",
        val externalAccountExists: Boolean = false,
        val showErrorToast: Boolean = false,
        val showAlreadyLinkedToast: Boolean = false,
    ) : UiState
}
