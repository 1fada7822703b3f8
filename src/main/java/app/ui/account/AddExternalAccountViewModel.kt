/*
 * Drives the manual add-bank-account form through BaseViewModel: screen events arrive in
 * handleEvents, which either edits AccountFormState or starts one of the flows. Save checks the
 * form and asks the repository whether a new identity check is needed. It then either goes
 * straight to verifyOwnership or fetches phone numbers for the sheet. Sending a code fetches a
 * link token and emits StartLink, and a successful LinkOutcome resumes at verifyOwnership.
 * isSaving and isLoading stay set from Save until the flow ends, and every failure goes through
 * fail, which drops both and sets one banner.
 */
package app.ui.account

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.MemberProfileRepository
import app.client.feature.banking.data.plaid.model.BankAccountInfo
import app.client.feature.banking.data.plaid.model.BankAccountRequest
import app.client.feature.banking.data.plaid.model.PaymentAuthorization
import app.client.feature.banking.data.plaid.model.PhoneNumbers
import app.client.feature.banking.data.plaid.model.PhoneSelection
import app.expense.ui.ExpenseRepository
import app.ui.account.LinkContract.AccountFormEvent
import app.ui.account.LinkContract.AccountFormState
import app.ui.account.LinkContract.ScreenEffect.Navigation
import app.ui.account.LinkContract.ScreenEvent
import app.ui.contract.BaseViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import kotlinx.coroutines.launch

/**
 * Adds a bank account by hand: the form's checks, the identity check through Plaid Link when the server
 * asks for one, the ownership check of routing and account number and the micro-deposit that follows it. With an
 * account chosen elsewhere (the linking state's selected account) the screen shows it and can remove it.
 */
class AddExternalAccountViewModel(
    tracker: AnalyticsTracker,
    private val repository: ExternalAccountRepository,
    private val profileRepository: MemberProfileRepository,
    savedStateHandle: SavedStateHandle,
    private val expenseRepository: ExpenseRepository,
) : BaseViewModel<ScreenEvent, AccountFormState, LinkContract.ScreenEffect>(tracker, savedStateHandle) {

    /**
     * Every field starts empty with no flags set; init then fills the form from a selected account
     * if there is one.
     */
    override fun setInitialState() = AccountFormState()

    init {
        showSelectedAccount()
    }

    private fun showSelectedAccount() {
        // Without a selected linked account, the form stays as it is.
        val account = repository.getExternalAccountsData().selectedLinkedAccount ?: return
        // Only the last four digits of the account number are kept in the state, so 123456789
        // shows as 6789.
        setState {
            copy(
                isAccountSelected = true,
                accountNickname = account.name,
                routingNumber = account.routingNumber,
                accountType = account.accountType,
                accountNumber = account.accountNumber.takeLast(4),
            )
        }
    }

    /** Sets the form's fields and flags each one that is missing or malformed. */
    private fun checkForm(form: AccountFormState): AccountFormState = form.copy(
        isAccountNicknameEmpty = form.accountNickname.isBlank(),
        hasInvalidNicknameCharacters = form.accountNickname.any { !it.isLetterOrDigit() && it != ' ' },
        isRoutingNumberEmpty = form.routingNumber.isEmpty(),
        isRoutingNumberIncomplete = form.routingNumber.length != ROUTING_NUMBER_LENGTH || !form.routingNumber.all { it.isDigit() },
        isAccountNumberEmpty = form.accountNumber.isEmpty(),
        isAccountNumberReEnterEmpty = form.accountNumberReEnter.isEmpty(),
        isAccountNumberAndReEnterNotMatching = form.accountNumber != form.accountNumberReEnter,
    )

    /**
     * True when any field flag from checkForm is set. A routing number of 8 digits, or of 9
     * characters with a letter among them, sets isRoutingNumberIncomplete and blocks the save.
     */
    private fun AccountFormState.hasErrors() = isAccountNicknameEmpty || hasInvalidNicknameCharacters ||
        isRoutingNumberEmpty || isRoutingNumberIncomplete || isAccountNumberEmpty || isAccountNumberReEnterEmpty ||
        isAccountNumberAndReEnterNotMatching

    /**
     * Clears the result banners left by an earlier attempt; the field flags stay as checkForm set
     * them.
     */
    private fun clearBanners(form: AccountFormState) = form.copy(
        isDuplicateAccount = false,
        isUnableToVerifyAccount = false,
        isConnectFailed = false,
        isUnableToRemoveAccount = false,
        isServerError = false,
        isProcessingRequestError = false,
    )

    private fun save() {
        // A Save while one is already in progress starts nothing new and shows the
        // processing-request banner instead.
        if (viewState.value.isSaving) {
            setState { copy(isProcessingRequestError = true) }
            return
        }
        val form = checkForm(viewState.value)
        if (form.hasErrors()) {
            // The checked form, flags included, is written so the errors show, and no request is
            // made.
            setState { form }
            return
        }
        // Banners are cleared and isSaving and isLoading are raised before the first request, so a
        // second Save lands in the branch above.
        setState { clearBanners(form).copy(isSaving = true, isLoading = true) }
        viewModelScope.launch {
            val idv = repository.isNewIdentityVerificationRequired(
                PaymentAuthorization(memberId = profileRepository.getDeviceId())
            )
            // Any non-success result shows the server-error banner. newIdvRequired true asks for a
            // phone, while false or null goes straight to the ownership check.
            when {
                idv !is ApiResult.ApiSuccess -> fail { copy(isServerError = true) }
                idv.data.newIdvRequired == true -> askForPhone()
                else -> verifyOwnership()
            }
        }
    }

    private suspend fun askForPhone() {
        val phones = repository.getAccountsSummary()
        // Without the phone summary, the flow stops with the server-error banner.
        if (phones !is ApiResult.ApiSuccess) {
            fail { copy(isServerError = true) }
            return
        }
        // The contact, work, mobile and cell numbers are taken in that order: with contact A, work
        // null, mobile blank and cell A, the list is just A.
        val numbers = phones.data.numbers()
        // The first number is preselected, or an empty string when none is left. Loading ends
        // here, but isSaving stays set until the sheet is dismissed or the flow ends.
        setState {
            copy(
                isLoading = false,
                availablePhonesForIdentityVerification = numbers,
                selectedPhoneNumberForVerification = numbers.firstOrNull().orEmpty(),
                shouldShowIdentityVerificationBottomSheet = true,
            )
        }
    }

    /** Contact, work, mobile and cell number, each once, blanks left out. */
    private fun PhoneNumbers.numbers() =
        listOfNotNull(contactPhone, contactPhoneWork, contactPhoneMobile, cellPhone).filter { it.isNotBlank() }.distinct()

    private fun startIdentityCheck() {
        // The sheet closes and loading shows before the token request.
        setState { copy(isLoading = true, shouldShowIdentityVerificationBottomSheet = false) }
        viewModelScope.launch {
            // The phone sent is the one selected in the state when this coroutine runs.
            val token = repository.getLinkTokenForIdv(
                PhoneSelection(
                    selectedPhoneNumber = viewState.value.selectedPhoneNumberForVerification,
                    memberId = profileRepository.getDeviceId(),
                )
            )
            // A failed call, a null token and an empty token all end in the connect-failed banner.
            val linkToken = (token as? ApiResult.ApiSuccess)?.data?.linkToken
            if (linkToken.isNullOrEmpty()) {
                fail { copy(isConnectFailed = true) }
            } else {
                setState { copy(isLoading = false) }
                // Link's result comes back as ScreenEvent.LinkOutcome, which handleEvents handles.
                setEffect { Navigation.StartLink(linkToken) }
            }
        }
    }

    /** The server checks that the member owns the account, then sends the micro-deposit to it. */
    private suspend fun verifyOwnership() {
        setState { copy(isLoading = true) }
        // The form is read once here, and the nickname is sent trimmed, so "  Main " goes out as
        // "Main".
        val form = viewState.value
        val verification = repository.verifyAccount(
            BankAccountRequest(
                memberId = profileRepository.getDeviceId(),
                routingNumber = form.routingNumber,
                accountNumber = form.accountNumber,
                accountType = form.accountType,
                accountNickName = form.accountNickname.trim(),
            )
        )
        val result = (verification as? ApiResult.ApiSuccess)?.data
        val paymentAuthorizationId = result?.paymentAuthorizationId
        // Order matters here. A missing result is a server error, and a duplicate wins over a
        // locked account. A locked account or a missing authorization id cannot be verified. Only
        // after those checks is the payment authorization fetched.
        when {
            result == null -> fail { copy(isServerError = true) }
            result.isDuplicateAccount == true -> fail { copy(isDuplicateAccount = true) }
            result.isAccountLocked == true || paymentAuthorizationId == null -> fail { copy(isUnableToVerifyAccount = true) }
            repository.getPaymentAuthorization(paymentAuthorizationId) !is ApiResult.ApiSuccess -> fail { copy(isServerError = true) }
            else -> {
                // The new authorization id is stored in a copy of the saved external-accounts
                // data, which keeps its other fields.
                repository.saveExternalAccountsData(
                    repository.getExternalAccountsData().copy(authorisationPaymentIdForLastAddedAccount = paymentAuthorizationId)
                )
                // Both flags drop before the navigation effect is sent.
                setState { copy(isLoading = false, isSaving = false) }
                // An account added on the way to an expense's payment goes back there; otherwise home.
                if (expenseRepository.isAddAccountFromExpenses()) {
                    // The flag is cleared so that a later add started elsewhere goes home.
                    expenseRepository.setAddAccountFromExpenses(false)
                    setEffect { Navigation.Back }
                } else {
                    setEffect { Navigation.NavigateHome }
                }
            }
        }
    }

    private fun fail(banner: AccountFormState.() -> AccountFormState) {
        // Every failure applies its banner and re-enables Save by dropping isLoading and isSaving.
        setState { banner().copy(isLoading = false, isSaving = false) }
    }

    private fun removeAccount() {
        // Removal needs the selected linked account; without one, nothing happens.
        val account = repository.getExternalAccountsData().selectedLinkedAccount ?: return
        // The confirmation closes and any earlier removal banner clears before the request.
        setState { copy(isRemoveAccount = false, isLoading = true, isUnableToRemoveAccount = false) }
        viewModelScope.launch {
            val removed = repository.deleteExternalAccount(
                BankAccountInfo(paymentAuthorizationId = account.paymentAuthorizationId, memberId = account.memberId)
            )
            // Removal counts only when the call succeeds and reports true. The selected account is
            // then cleared in the saved data before the screen exits.
            if (removed is ApiResult.ApiSuccess && removed.data) {
                repository.saveExternalAccountsData(repository.getExternalAccountsData().copy(selectedLinkedAccount = null))
                setState { copy(isLoading = false) }
                setEffect { Navigation.NavigateExit }
            } else {
                // Any other result keeps the screen open with the unable-to-remove banner.
                setState { copy(isLoading = false, isUnableToRemoveAccount = true) }
            }
        }
    }

    /**
     * Field edits refresh only their own empty checks. Routing completeness and the re-entry match
     * are cleared on edit and set again only by Save's checkForm.
     */
    override fun handleEvents(event: ScreenEvent) {
        when (event) {
            is AccountFormEvent.NicknameChanged -> setState {
                copy(
                    accountNickname = event.nickname,
                    isAccountNicknameEmpty = event.nickname.isBlank(),
                    hasInvalidNicknameCharacters = event.nickname.any { !it.isLetterOrDigit() && it != ' ' },
                )
            }
            is AccountFormEvent.RoutingNumberChanged -> setState {
                copy(
                    routingNumber = event.routingNumber,
                    isRoutingNumberEmpty = event.routingNumber.isEmpty(),
                    isRoutingNumberIncomplete = false,
                )
            }
            is AccountFormEvent.AccountTypeSelected -> setState { copy(accountType = event.type) }
            is AccountFormEvent.AccountNumberChanged -> setState {
                copy(accountNumber = event.accountNumber, isAccountNumberEmpty = event.accountNumber.isEmpty())
            }
            is AccountFormEvent.ReEnterAccountNumberChanged -> setState {
                copy(
                    accountNumberReEnter = event.accountNumber,
                    isAccountNumberReEnterEmpty = event.accountNumber.isEmpty(),
                    isAccountNumberAndReEnterNotMatching = false,
                )
            }
            AccountFormEvent.SaveClicked -> save()
            AccountFormEvent.BackClicked -> setEffect { Navigation.Back }
            AccountFormEvent.ScreenResumed -> showSelectedAccount()
            // With no URL from the repository, no effect is sent; the same holds for the
            // server-error link below.
            AccountFormEvent.UnableToVerifyClicked ->
                repository.getExternalBankAccountSetupFormUrl()?.let { setEffect { Navigation.OpenUrl(it) } }
            AccountFormEvent.ServerErrorClicked ->
                repository.getContactMemberServicesUrl()?.let { setEffect { Navigation.OpenUrl(it) } }
            AccountFormEvent.RemoveAccountClicked -> setState { copy(isRemoveAccount = true) }
            AccountFormEvent.RemoveAccountDismissed -> setState { copy(isRemoveAccount = false) }
            AccountFormEvent.RemoveAccountConfirmed -> removeAccount()
            is AccountFormEvent.PhoneSelected -> setState { copy(selectedPhoneNumberForVerification = event.phoneNumber) }
            // Clears the chosen phone; the sheet flag is not changed.
            AccountFormEvent.ChangePhoneClicked -> setState { copy(selectedPhoneNumberForVerification = "") }
            // Send and resend both request a fresh link token with the phone chosen at that
            // moment.
            AccountFormEvent.SendCodeClicked, AccountFormEvent.ResendCodeClicked -> startIdentityCheck()
            // Dismissing the sheet also drops isSaving and isLoading, so Save works again.
            AccountFormEvent.IdentitySheetDismissed ->
                setState { copy(shouldShowIdentityVerificationBottomSheet = false, isSaving = false, isLoading = false) }
            // Only a completed identity check lets the account be added; any other end of Link leaves the form.
            is ScreenEvent.LinkOutcome -> if (event.isSuccess) {
                // A completed check continues at the ownership check in a new coroutine.
                viewModelScope.launch { verifyOwnership() }
            } else {
                fail { copy(isConnectFailed = true) }
            }
        }
    }

    private companion object {
        /**
         * checkForm requires exactly this many characters, all of them digits.
         */
        const val ROUTING_NUMBER_LENGTH = 9
    }
}
