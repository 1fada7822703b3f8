/*
 * Drives an account-linking screen: on creation it loads the saved linking data and the member
 * profile URL, reads the identity-verification flags and fetches external accounts, then answers
 * UI events with repository calls, view-state updates and navigation effects. Link states are kept
 * in two places, the repository's saved AccountLinkingState and the view state's
 * accountLinkStates, and helpers such as addAccountLinkState and clearAccountLinkStates write both
 * so that they match. The verification path runs from selectAccount or startIdentityVerification
 * to a status check, then to loading phone numbers or requesting a link token, and finally to
 * handleLinkResult when the external link flow returns. Failures become link states (Linking,
 * Failed, Cancelled) or back navigation. Most calls run in viewModelScope and set isLoading around
 * the work.
 */
package ui.accountlink

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.main.AccountTypes
import app.support.SupportLinks
import app.ui.contract.BaseViewModel
import com.pelleza.link.result.LinkExit
import com.pelleza.link.result.LinkResult
import com.pelleza.link.result.LinkSuccess
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.ActionEvent
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.finance.app.accountlinking.result.model.AccountLinkState
import com.finance.app.accountlinking.result.model.AccountLinkingState
import com.finance.app.accountlinking.result.model.BankAccountInfo
import app.client.feature.banking.data.plaid.model.BankAccountInfo as ExternalAccount
import app.client.feature.banking.data.plaid.model.MemberRequest
import app.client.feature.banking.data.plaid.model.PlaidLinkConfig
import app.client.feature.banking.data.plaid.model.PhoneVerificationRequest
import app.client.feature.banking.data.plaid.model.VerificationResult
import app.client.feature.banking.data.plaid.model.MemberAppInfo
import app.client.feature.banking.data.plaid.model.PlaidBavStatus
import app.client.feature.banking.data.plaid.model.LinkTokenStatus
import app.client.feature.banking.data.plaid.model.PlaidStatus
import app.client.feature.banking.data.plaid.model.PaymentAuthorization
import app.client.feature.banking.data.plaid.model.PhoneSelection
import app.client.feature.banking.data.plaid.model.PhoneNumbers
import app.client.feature.banking.data.plaid.model.isIdentityVerificationEnabled
import app.client.feature.banking.data.plaid.model.isPlaidBavEnabled
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import runtime.strings.StringDecoder
import ui.accountlink.LinkModels.AccountLinkState as AccountLinkStateUI
import ui.accountlink.AccountLinkStateMapper as AccountLinkMapper
import ui.accountlink.LinkModels.AccountLinkUiState
import ui.accountlink.LinkModels.LinkEffect
import ui.accountlink.LinkModels.LinkEvent
import ui.accountlink.LinkModels.LinkedAccount
import kotlinx.coroutines.launch

/**
 * Passes analytics and savedStateHandle to BaseViewModel, which supplies setState, setEffect and
 * viewState. The repository field is internal rather than private, and the view model hands itself
 * to LinkAccountsViewModelAddAccountsClosure in addAccounts.
 */
class LinkAccountsViewModel(
    internal val externalAccountsUseCase: ExternalAccountRepository,
    private val supportUseCase: SupportLinks,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<LinkEvent, AccountLinkUiState, LinkEffect>(analytics, savedStateHandle) {

    init {
        // The order matters here. isLoading is raised first, and the stored data is read once.
        // checkIdentityVerification suspends until the flags are set, and only then does
        // loadAccounts run with that same snapshot. isLoading is cleared only after both calls
        // have returned.
        viewModelScope.launch {
            setState {
                copy(
                    isLoading = true,
                )
            }
            val accountLinkingState = externalAccountsUseCase.getExternalAccountsData()
            val memberProfileUrl = externalAccountsUseCase.getMemberProfilePageUrl()

            // The isFrom* flags copied here later decide which navigation effect finish() emits.
            setState {
                copy(
                    accountLinkStates = AccountLinkMapper.mapToAccountLinkStateUI(accountLinkingState.accountLinkStates),
                    isFromAutomaticContributions = accountLinkingState.isFromAutomaticContributions,
                    isFromOneTimeContribution = accountLinkingState.isFromOneTimeContribution,
                    memberProfileUrl = memberProfileUrl,
                    isFromExpenses = accountLinkingState.isFromExpenses
                )
            }
            checkIdentityVerification()
            loadAccounts(accountLinkingState)
            setState {
                copy(isLoading = false)
            }
        }
    }

    /**
     * Maps each LinkEvent to a state change, an effect or one of the flows below. Several flows
     * start coroutines and return at once, so the results arrive later through setState and
     * setEffect.
     */
    override fun handleEvents(event: LinkEvent) {
        when (event) {
            is LinkEvent.SelectLinkAction -> handleLinkAction(event.linkActionType)
            is LinkEvent.SubmitPhoneNumber -> {
                setState {
                    copy(
                        selectedPhoneNumberForIdentityVerification = event.phoneNumber
                    )
                }
            }

            LinkEvent.ResendCode -> {
                // This only has an effect after Skip or Proceed has set phoneNumbersUpdated. It
                // then clears that flag and hides the verification bottom sheet. In every other
                // case ResendCode does nothing.
                if (viewState.value.phoneNumbersUpdated){
                    setState {
                        copy(phoneNumbersUpdated = false, shouldShowIdentityVerificationBottomSheet = false)
                    }
                }
            }
            is LinkEvent.Refresh -> proceed()

            // Retry leaves the flow through finish(). Cancel restarts identity verification, which
            // first strips every stored link state except AccountList entries.
            LinkEvent.Retry -> finish()

            LinkEvent.Cancel -> startIdentityVerification()

            is LinkEvent.HandleLinkResult -> handleLinkResult(
                event.linkResult,
                event.plaidLinkLaunchContext
            )

            is LinkEvent.SelectAccount -> {
                // Saves the chosen account into the stored data and goes back right away. Unlike
                // ConfirmAccount, it makes no verification call.
                externalAccountsUseCase.saveExternalAccountsData(
                    (externalAccountsUseCase.getExternalAccountsData()).copy(
                        selectedLinkedAccount = with(AccountLinkMapper) { event.selectedLinkedAccount.mapToLinkedAccount() }
                    )
                )
                setEffect {
                    LinkEffect.Navigation.Back
                }
            }

            // Marks phoneNumbersUpdated so that a later ResendCode can reset it, then opens
            // memberProfileUrl. Before init has loaded that URL, it holds the initial value from
            // setInitialState.
            LinkEvent.Skip, LinkEvent.Proceed -> {
                setState {
                    copy(
                        phoneNumbersUpdated = true,
                    )
                }
                setEffect {
                    LinkEffect.Navigation.OpenUrl(viewState.value.memberProfileUrl)
                }
            }

            is LinkEvent.ConfirmAccount -> selectAccount(event.selectedLinkedAccount)

            // Only hides the bottom sheet. No request is made.
            LinkEvent.Continue -> {
                setState { copy(shouldShowIdentityVerificationBottomSheet = false) }
            }
        }
    }

    //region Account Selection
    private fun selectAccount(selectedLinkedAccount: LinkedAccount) {
        // The account is saved before the coroutine starts, because buildIdvRequest and
        // getSelectedLinkedAccount read it back from the repository.
        setState {
            copy(isLoading = true)
        }
        externalAccountsUseCase.saveExternalAccountsData(
            externalAccountsUseCase.getExternalAccountsData().copy(
                selectedLinkedAccount = with(AccountLinkMapper) { selectedLinkedAccount.mapToLinkedAccount() }
            )
        )
        viewModelScope.launch {
            when (val result =
                externalAccountsUseCase.isNewIdentityVerificationRequired(buildIdvRequest())) {
                is ApiResult.ApiFailure -> {
                    result.error
                    addAccountLinkState(AccountLinkState.Linking)
                    setState {
                        copy(isLoading = false)
                    }
                }
                is ApiResult.ApiSuccess -> {
                    // The success payload is cast to PlaidStatus, so any other payload type throws
                    // a ClassCastException.
                    val idv = result.data as PlaidStatus

                    // There are three branches. If plaidEnabled is false, the account is marked
                    // selected, using its name or a decoded fallback. If it is true and a new IDV
                    // is required, phone numbers are loaded and the sheet is shown. If it is true
                    // and no IDV is required, requestBavLinkToken runs. When either flag is null,
                    // none of the branches runs and only isLoading is reset.
                    if (idv.plaidEnabled == false) {
                        addAccountLinkState(AccountLinkState.AccountSelected(getSelectedLinkedAccount()?.name ?: StringDecoder.decode(
                            "YNm0K")))
                    } else if (idv.plaidEnabled == true && idv.newIdvRequired == true) {
                        loadPhoneNumbers()
                    } else if (idv.plaidEnabled == true && idv.newIdvRequired == false) {
                        requestBavLinkToken()
                    }

                    setState {
                        copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * Reads the selected account from the repository once for each field. If no account has been
     * saved, both ids are null.
     */
    private fun buildIdvRequest(): PaymentAuthorization {
        return PaymentAuthorization(
            memberId = getSelectedLinkedAccount()?.memberId,
            paymentAuthorizationId = getSelectedLinkedAccount()?.paymentAuthorizationId
        )
    }
    //endregion

    //region ID Verification Flow
    private fun startIdentityVerification() {
        // Clears the stored link states first, keeping only AccountList entries, so the outcome of
        // this run replaces any earlier Linking or Failed state.
        setState {
            copy(isLoading = true)
        }
        clearAccountLinkStates()
        viewModelScope.launch {
            val result = externalAccountsUseCase.isNewIdentityVerificationRequiredV2(
                MemberRequest(externalAccountsUseCase.getAuthToken())
            )

            when (result) {
                is ApiResult.ApiSuccess -> {
                    // The two flags from the V2 status pick the next step in
                    // handleVerificationStatus. A failure goes to handleLinkError instead.
                    val idv = result.data as PlaidBavStatus
                    val isPlaidBavEnabled = idv.isPlaidBavEnabled
                    val isIdvEnabled = idv.isIdentityVerificationEnabled

                    handleVerificationStatus(isPlaidBavEnabled, isIdvEnabled)
                }

                is ApiResult.ApiFailure -> handleLinkError(result.error)
            }
        }
    }


    /**
     * Uses the same V2 status call as startIdentityVerification but only records the flags and
     * never navigates. It runs during init, so errors go to handleIdvError, which leaves isLoading
     * for init to clear.
     */
    private suspend fun checkIdentityVerification() {
        when (val result = externalAccountsUseCase.isNewIdentityVerificationRequiredV2(
            MemberRequest(
                externalAccountsUseCase.getAuthToken()
            )
        )) {
            is ApiResult.ApiSuccess -> {
                val accountVerification = result.data as PlaidBavStatus

                updatePlaidFlags(
                    accountVerification.isPlaidBavEnabled,
                    accountVerification.isIdentityVerificationEnabled
                )
            }

            is ApiResult.ApiFailure -> handleIdvError(result.error)
        }
    }



    /**
     * Fetches the member's contact phone numbers for the IDV bottom sheet. On failure it adds
     * Linking and stops loading.
     */
    private suspend fun loadPhoneNumbers() {
        when (val retryResult = externalAccountsUseCase.getAccountsSummary()) {
            is ApiResult.ApiFailure -> {
                retryResult.error
                addAccountLinkState(AccountLinkState.Linking)
                setState {
                    copy(isLoading = false)
                }
            }
            is ApiResult.ApiSuccess -> {
                // On success the first number is preselected. With an empty list, a decoded
                // default is used instead. The sheet is opened in the same state update that ends
                // loading.
                val data = retryResult.data as PhoneNumbers
                setState {
                    copy(
                        availablePhonesNumbersForIdentityVerification = getPhoneNumbers(data),
                        isLoading = false,
                        selectedPhoneNumberForIdentityVerification = getPhoneNumbers(data).firstOrNull()
                            ?: StringDecoder.decode("YNmH"),
                        shouldShowIdentityVerificationBottomSheet = true
                    )
                }
            }
        }
    }

    /**
     * Keeps the field order and drops nulls, empty strings and repeats, so the first non-empty
     * contact number is the one preselected. Example: contactPhone "a", contactPhoneWork null,
     * contactPhoneMobile "" and cellPhone "a" give ["a", "", "a"], then ["a", "a"], then ["a"].
     */
    private fun getPhoneNumbers(phoneNumberResponse: PhoneNumbers): List<String> {
        return listOfNotNull(
            phoneNumberResponse.contactPhone,
            phoneNumberResponse.contactPhoneWork,
            phoneNumberResponse.contactPhoneMobile,
            phoneNumberResponse.cellPhone
        ).filter { it.isNotEmpty() }.distinct()
    }


    /**
     * The flags are stored before branching so that later calls to proceed, handleLinkResult and
     * handleErrorCode see them. BAV and IDV both on leads to loading phone numbers. BAV on alone
     * leads to the auth link token. BAV off goes back, whatever the IDV flag says.
     */
    private suspend fun handleVerificationStatus(isPlaidBavEnabled: Boolean, isIdvEnabled: Boolean) {
        updatePlaidFlags(isPlaidBavEnabled, isIdvEnabled)

        when {
            isPlaidBavEnabled && isIdvEnabled -> loadPhoneNumbers()
            isPlaidBavEnabled && !isIdvEnabled -> requestBavLinkTokenForAuth()
            else -> navigateBack()
        }
    }

    /**
     * Both flags are always written together. isPlaidBAVEnabled is the one that later chooses
     * branches in proceed, handleLinkResult and handleErrorCode.
     */
    private fun updatePlaidFlags(isPlaidBavEnabled: Boolean, isIdvEnabled: Boolean) {
        setState {
            copy(
                isPlaidBAVEnabled = isPlaidBavEnabled,
                isIdentityVerificationEnabled = isIdvEnabled
            )
        }
    }

    /**
     * Code 417 turns both flags off and leaves the screen. Any other code adds a Linking state and
     * stops the spinner.
     */
    private fun handleLinkError(error: ApiResult.ApiError) {
        if (error.code == 417) {
            updatePlaidFlags(false, false)
            navigateBack()
        } else {
            addAccountLinkState(AccountLinkState.Linking)
            setState { copy(isLoading = false) }
        }
    }

    /**
     * On 417 the flags are written back with their current values, so they stay as they were,
     * which is false from the initial state on first load. Other codes add Linking. isLoading is
     * not touched here because init clears it afterwards.
     */
    private fun handleIdvError(error: ApiResult.ApiError) {
        if (error.code == 417) {
            updatePlaidFlags(
                viewState.value.isPlaidBAVEnabled,
                viewState.value.isIdentityVerificationEnabled
            )
        } else {
            addAccountLinkState(AccountLinkState.Linking)
        }
    }
    /**
     * The ETF form opens a fixed decoded URL. The help-center upload URL comes from supportUseCase
     * inside a coroutine before the effect is emitted.
     */
    private fun handleLinkAction(linkActionType: ActionEvent) {
        when (linkActionType) {
            ActionEvent.MEMBER_ETF_FORM -> {
                setEffect {
                    LinkEffect.Navigation.OpenUrl(StringDecoder.decode("YNmt"))
                }
            }

            ActionEvent.MEMBER_HELP_CENTER_FORM_UPLOAD -> {
                viewModelScope.launch {
                    val fillOutAFormUrl = supportUseCase.getFillOutAFormUrl()
                    setEffect {
                        LinkEffect.Navigation.OpenUrl(fillOutAFormUrl)
                    }
                }
            }
        }
    }
    //endregion

    //region API Calls
    private fun requestIdvLinkToken() {
        // proceed() reaches this when BAV is enabled. The member id sent is the auth token, and
        // the phone number is the one selected in the sheet.
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val authToken = externalAccountsUseCase.getAuthToken()
            when (val result = externalAccountsUseCase.getLinkTokenForIdv(
                plaidLinkTokenForIdvRequestDTO = PhoneSelection(
                    memberId = authToken,
                    selectedPhoneNumber = viewState.value.selectedPhoneNumberForIdentityVerification
                )
            )) {
                is ApiResult.ApiSuccess -> {
                    val data = result.data as LinkTokenStatus

                    // The IDV launch context travels with the effect so that handleLinkResult can
                    // tell this result apart from a BAV one. With a null token no navigation
                    // happens, but loading and the sheet are still cleared.
                    data.linkToken?.let {
                        setEffect { LinkEffect.Navigation.OpenPlaidLink(it, AccountTypes.LaunchContext.IDV) }
                    }
                    setState { copy(isLoading = false, shouldShowIdentityVerificationBottomSheet = false) }
                }
                is ApiResult.ApiFailure -> handleErrorCode(result.error.code)
            }
        }
    }



    /**
     * Looks up the payment authorization for the selected account's id, falling back to a decoded
     * value. If that lookup fails, the state becomes Failed.
     */
    private fun requestBavLinkToken() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val externalPaymentAuthId =
                getSelectedLinkedAccount()?.paymentAuthorizationId ?: StringDecoder.decode("YNm6v")
            when (val result =
                externalAccountsUseCase.getPaymentAuthorization(externalPaymentAuthId)) {
                is ApiResult.ApiFailure -> {
                    result.error
                    addAccountLinkState(AccountLinkState.Failed)
                    setState {
                        copy(isLoading = false)
                    }
                }
                is ApiResult.ApiSuccess -> {
                    val authorization = result.data as VerificationResult
                    // After a successful authorization it reloads the external accounts. If that
                    // reload fails, it adds Linking and marks the service unavailable.
                    when (val retryResult = externalAccountsUseCase.getExternalAccounts()) {
                        is ApiResult.ApiFailure -> {
                            retryResult.error
                            addAccountLinkState(AccountLinkState.Linking)
                            setState {
                                copy(isLoading = false, isServiceUnavailable = true)
                            }
                        }
                        is ApiResult.ApiSuccess -> {
                            val externalAccounts = retryResult.data as List<ExternalAccount>
                            setState {
                                copy(
                                    isLoading = false,
                                    accounts = AccountLinkMapper.mapToLinkedAccountsUI(externalAccounts)
                                )
                            }
                        }
                    }
                    // This runs after either outcome of the accounts reload. Because
                    // addAccountLinkState keeps only AccountList entries plus the new state, a
                    // Linking state added just above is replaced by AccountSelected.
                    addAccountLinkState(
                        AccountLinkState.AccountSelected(
                            accountName = getSelectedLinkedAccount()?.name
                                ?: StringDecoder.decode("YNm6v")
                        )
                    )
                }
            }
        }
    }

    /**
     * Asks for a link token for the BAV flow, keyed by the auth token. Success opens the link flow
     * in the BAV context, whose result goes to addAccounts. Failure leaves a Cancelled state.
     */
    private fun requestBavLinkTokenForAuth() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val authToken = externalAccountsUseCase.getAuthToken()
            when (val result = externalAccountsUseCase.getLinkTokenForAuth(MemberAppInfo(memberId = authToken))) {
                is ApiResult.ApiSuccess -> {
                    val data = result.data as LinkTokenStatus
                    data.linkToken?.let {
                        setEffect { LinkEffect.Navigation.OpenPlaidLink(it, AccountTypes.LaunchContext.BAV) }
                    }
                    setState { copy(isLoading = false) }
                }

                is ApiResult.ApiFailure -> {
                    result.error
                    addAccountLinkState(AccountLinkState.Cancelled)
                    setState { copy(isLoading = false) }
                }
            }
        }
    }



    /**
     * The request is built from the selected account and the sheet's phone number before loading
     * starts. Either id can be null when no account is saved.
     */
    private fun requestLinkTokenForPhone() {
        val verificationRequest = PhoneVerificationRequest(
            memberId = getSelectedLinkedAccount()?.memberId,
            paymentAuthorizationId = getSelectedLinkedAccount()?.paymentAuthorizationId,
            selectedPhoneNumber = viewState.value.selectedPhoneNumberForIdentityVerification
        )
        setState { copy(isLoading = true) }

        viewModelScope.launch {
            when (val result = externalAccountsUseCase.getLinkToken(verificationRequest)) {
                is ApiResult.ApiFailure -> handleErrorCode(result.error.code)
                is ApiResult.ApiSuccess -> {
                    // The token is saved to the stored data, with a decoded fallback when it is
                    // null. The ResumeWithToken effect is emitted only for a real token.
                    val data = result.data as PlaidLinkConfig
                    val linkingState = externalAccountsUseCase.getExternalAccountsData()
                    externalAccountsUseCase.saveExternalAccountsData(
                        linkingState.copy(
                            plaidLinkToken = data.linkToken ?: StringDecoder.decode("YNm04")
                        )
                    )

                    data.linkToken?.let { linkToken ->
                        setEffect { LinkEffect.Navigation.ResumeWithToken(linkToken) }
                    }
                    setState { copy(isLoading = false, shouldShowIdentityVerificationBottomSheet = false) }
                }
            }
        }
    }

    /**
     * proceed after a link exit when BAV is enabled. It never raises isLoading itself, it only
     * clears it. On success the accounts are replaced and the state becomes Cancelled. On failure
     * it adds Linking and marks the service unavailable.
     */
    private fun refreshAccounts() {
        viewModelScope.launch {
            when (val result = externalAccountsUseCase.getExternalAccounts()) {
                is ApiResult.ApiFailure -> {
                    result.error
                    addAccountLinkState(AccountLinkState.Linking)
                    setState { copy(isLoading = false, isServiceUnavailable = true) }
                }

                is ApiResult.ApiSuccess -> {
                    val data = result.data as List<ExternalAccount>
                    setState { copy(isLoading = false, accounts = AccountLinkMapper.mapToLinkedAccountsUI(data)) }
                    addAccountLinkState(AccountLinkState.Cancelled)
                }
            }
        }
    }
    //endregion

    //region Error Handling
    private fun handleErrorCode(code: Int) {
        // 417 goes back. 400 reopens the sheet through showVerificationError. Any unlisted code
        // adds Linking. 403 depends on isPlaidBAVEnabled: when it is true the state becomes
        // Cancelled, and when it is false the authorization path in requestBavLinkToken runs.
        when (code) {
            417 -> navigateBack()
            403 -> {
                if (viewState.value.isPlaidBAVEnabled) {
                    addAccountLinkState(AccountLinkState.Cancelled)
                    setState { copy(isLoading = false, shouldShowIdentityVerificationBottomSheet = false) }
                } else {
                    requestBavLinkToken()
                    setState { copy(isLoading = false, shouldShowIdentityVerificationBottomSheet = false) }
                }
            }
            400 -> showVerificationError()

            else -> {
                addAccountLinkState(AccountLinkState.Linking)
                setState { copy(isLoading = false, shouldShowIdentityVerificationBottomSheet = false) }
            }
        }
    }

    /**
     * The cast holds only for a LinkSuccess. handleLinkResult calls this solely from its
     * LinkSuccess branch with the BAV context. The rest of the work runs in the closure, which
     * receives the success result and this view model.
     */
    private fun addAccounts(linkResult: LinkResult) {
        setState {
            copy(isLoading = true)
        }
        val success = linkResult as LinkSuccess
        viewModelScope.launch(block = LinkAccountsViewModelAddAccountsClosure(success, this))
    }

    /**
     * Reopens the bottom sheet with no phone numbers and a decoded value in place of the selected
     * number, while stopping the spinner.
     */
    private fun showVerificationError() {
        setState {
            copy(
                isLoading = false,
                selectedPhoneNumberForIdentityVerification = StringDecoder.decode("YNme"),
                availablePhonesNumbersForIdentityVerification = emptyList(),
                shouldShowIdentityVerificationBottomSheet = true
            )
        }
    }
    //endregion

    //region State Management
    private fun clearAccountLinkStates() {
        // The AccountList entries are taken from the stored data before it is cleared. The other
        // stored fields are then whatever the repository returns after clearing, not the earlier
        // snapshot. The view state is set to the same kept set.
        val linkingState = externalAccountsUseCase.getExternalAccountsData()
        val clearedState = linkingState.accountLinkStates.filterIsInstance<AccountLinkState.AccountList>().toSet()
        externalAccountsUseCase.clearExternalAccountsData()
        externalAccountsUseCase.saveExternalAccountsData(
            externalAccountsUseCase.getExternalAccountsData().copy(
                accountLinkStates = clearedState
            )
        )
        setState {
            copy(
                accountLinkStates = AccountLinkMapper.mapToAccountLinkStateUI(clearedState)
            )
        }
    }

    /**
     * Always reads through the repository, so it reflects the most recent saveExternalAccountsData
     * call rather than a cached copy.
     */
    private fun getSelectedLinkedAccount(): BankAccountInfo? {
        return externalAccountsUseCase.getExternalAccountsData().selectedLinkedAccount
    }

    private fun setExternalAccounts(externalAccounts: List<ExternalAccount>) {
        setState {
            val linkedAccounts = AccountLinkMapper.mapToLinkedAccountsUI(externalAccounts)
            // The current UI states are reused only if some account's state string matches
            // UNVERIFIED's stateName. Otherwise the null makes the elvis below keep
            // accountLinkStates unchanged.
            val currentStates = if (externalAccounts.any { it.state == AccountTypes.ExternalAccountState.UNVERIFIED.stateName }) {
                accountLinkStates
            } else {
                null
            }
            // Appends an AccountList of unverified account names to the existing UI states.
            // Because accountLinkStates is a set, an equal AccountList already present is not
            // duplicated.
            val accountLinkStates = currentStates?.plus(
                AccountLinkStateUI.AccountList(
                    externalAccountsUseCase.getUnverifiedAccountNames(externalAccounts)
                )
            ) ?: accountLinkStates
            copy(
                accounts = linkedAccounts,
                accountLinkStates = accountLinkStates,
            )
        }
    }

    /**
     * On failure it adds Linking and flags the service as unavailable, but leaves isLoading to
     * init. On success it calls setExternalAccounts before saveAccountLinkStates, so the save
     * reads the view states that setExternalAccounts wrote.
     */
    private suspend fun loadAccounts(linkingState: AccountLinkingState) {
        when (val result = externalAccountsUseCase.getExternalAccounts()) {
            is ApiResult.ApiFailure -> {
                result.error
                addAccountLinkState(AccountLinkState.Linking)
                setState { copy(isServiceUnavailable = true) }
            }
            is ApiResult.ApiSuccess -> {
                val data = result.data as List<ExternalAccount>
                setExternalAccounts(data)
                saveAccountLinkStates(linkingState)
            }
        }
    }

    // Stores the given data together with the link states currently shown on screen
    private fun saveAccountLinkStates(data: AccountLinkingState) {
        // The data passed in is init's snapshot, so anything stored since is overwritten. States
        // added meanwhile survive only through the view state. For example, a Linking added by
        // handleIdvError is in viewState, so it is mapped back and kept.
        externalAccountsUseCase.saveExternalAccountsData(
            data.copy(
                accountLinkStates = data.accountLinkStates +
                    AccountLinkMapper.mapToAccountLinkState(viewState.value.accountLinkStates)
            )
        )
    }

    /**
     * After this call the stored set holds the AccountList entries plus only this one state. For
     * example, stored {AccountList(x), Linking} plus Failed becomes {AccountList(x), Failed}. The
     * view state is then set from the same set, so both places match.
     */
    internal fun addAccountLinkState(accountLinkState: AccountLinkState) {
        val linkingState = externalAccountsUseCase.getExternalAccountsData()
        val accountLinkStates = linkingState.accountLinkStates.filterIsInstance<AccountLinkState.AccountList>()
            .plus(accountLinkState).toSet()
        externalAccountsUseCase.saveExternalAccountsData(
            linkingState.copy(
                accountLinkStates = accountLinkStates
            )
        )
        setState {
            copy(
                accountLinkStates = AccountLinkMapper.mapToAccountLinkStateUI(accountLinkStates)
            )
        }
    }
    //endregion

    //region Navigation
    private fun finish() {
        // isFromAutomaticContributions is checked before isFromOneTimeContribution, and
        // isFromExpenses is not checked. Only the last branch clears the stored linking data
        // before finishing.
        when {
            viewState.value.isFromAutomaticContributions -> setEffect { LinkEffect.Navigation.Dismiss }
            viewState.value.isFromOneTimeContribution -> setEffect { LinkEffect.Navigation.Close }
            else -> {
                externalAccountsUseCase.clearExternalAccountsData()
                setEffect { LinkEffect.Navigation.Finish }
            }
        }
    }

    /**
     * Emits Back and then clears isLoading, so callers that raised the spinner do not need to
     * reset it.
     */
    private fun navigateBack(){
        setEffect {
            LinkEffect.Navigation.Back
        }
        setState { copy(isLoading = false) }
    }
    //endregion

    private fun handleLinkResult(
        linkResult: LinkResult,
        plaidLinkLaunchContext: AccountTypes.LaunchContext
    ) {
        // On success, an IDV launch moves on to bank verification: the auth link token when BAV is
        // enabled, otherwise the payment authorization path. A BAV launch adds the linked
        // accounts. On exit, the accounts are refreshed when BAV is enabled, otherwise the state
        // becomes Failed. Any other LinkResult type does nothing.
        when {
            linkResult is LinkSuccess -> {
                when (plaidLinkLaunchContext) {
                    AccountTypes.LaunchContext.IDV -> {
                        if (viewState.value.isPlaidBAVEnabled) {
                            requestBavLinkTokenForAuth()
                        } else {
                            requestBavLinkToken()
                        }
                    }

                    AccountTypes.LaunchContext.BAV -> {
                        addAccounts(linkResult)
                    }
                }
            }

            linkResult is LinkExit -> {
                if (viewState.value.isPlaidBAVEnabled) {
                    refreshAccounts()
                } else {
                    addAccountLinkState(AccountLinkState.Failed)
                }
            }
        }
    }

    /**
     * The Refresh event picks the IDV token request when BAV is enabled and the phone-based link
     * token request otherwise. Both read the phone number currently selected in the sheet.
     */
    private fun proceed(){
        if (viewState.value.isPlaidBAVEnabled) {
            requestIdvLinkToken()
        } else {
            requestLinkTokenForPhone()
        }
    }

    /**
     * Lists start empty and all flags start false. The selected phone number and memberProfileUrl
     * start as decoded defaults until loadPhoneNumbers or init replace them.
     */
    override fun setInitialState(): AccountLinkUiState = AccountLinkUiState(
        isLoading = false,
        isServiceUnavailable = false,
        accounts = emptyList(),
        accountLinkStates = emptySet(),
        isFromAutomaticContributions = false,
        isFromOneTimeContribution = false,
        selectedPhoneNumberForIdentityVerification = StringDecoder.decode("YNm0o"),
        availablePhonesNumbersForIdentityVerification = emptyList(),
        phoneNumbersUpdated = false,
        shouldShowIdentityVerificationBottomSheet = false,
        memberProfileUrl = StringDecoder.decode("YNm06"),
        isPlaidBAVEnabled = false,
        isIdentityVerificationEnabled = false,
        isFromExpenses = false,
    )
}
