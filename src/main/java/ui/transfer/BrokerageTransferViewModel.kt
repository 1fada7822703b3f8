/*
 * Runs a screen for moving money between two accounts. It loads balances and transfer activity
 * from the brokerage service, lets the user pick a source account and type an amount, checks that
 * amount against the source balance, and submits a transfer request. Events arrive through
 * handleEvents and go to private helpers, which change the shared viewState through setState and
 * send navigation through setEffect. On success a submit clears the selection and amount and then
 * reloads the data, and a later ShowResult event reads the success flag to choose where to
 * navigate.
 */
package ui.transfer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.R
import app.core.data.remote.api.funds.model.FundTransferRequest
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.investment.brokerage.BrokerageService
import app.ui.contract.BaseViewModel
import ui.investments.FundMapper
import app.main.AccountTypes as AnalyticsConstants
import app.format.DateFormatHelper
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class BrokerageTransferViewModel(
    private val brokerageUseCase: BrokerageService,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<BrokerageTransferContract.Event,
        BrokerageTransferContract.State,
        BrokerageTransferContract.Effect>(analytics, savedStateHandle) {

    /**
     * isLoading is set before the coroutine starts and is cleared only by loadBrokerageData. The
     * survey call runs after loading finishes, whether loading succeeded or failed.
     */
    init {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            loadBrokerageData()
            val screenName = AnalyticsConstants.ScreenName.BROKERAGE.screenName
            brokerageUseCase.trackQualtricsSurvey(screenName)
        }
    }

    private fun selectFromAccount(account: Account) {
        // first throws unless accountOptions holds an account other than the one chosen, so this
        // needs the loaded options. With the two options built in loadBrokerageData, picking
        // either one makes the other the destination.
        val newToAccount = viewState.value.accountOptions.first { it != account }
        setState {
            copy(
                selectedFromAccount = account,
                selectedToAccount = newToAccount,
            )
        }
        // Validation runs again because the limit depends on the source balance. For example,
        // amount "150" is valid for a balance of 200.0 but becomes an error after switching to a
        // source with 100.0.
        validateAmount()
    }

    private fun showTransferResult() {
        // This flag becomes true only in the success branch of submitTransfer, and each submit
        // resets it to false first.
        if (viewState.value.hasSuccessfulTransferOccurred) {
            setEffect { BrokerageTransferContract.Effect.Navigation.NavigateToSuccess }
        } else {
            setEffect { BrokerageTransferContract.Effect.Navigation.NavigateToFailure }
        }
    }

    private fun validateAmount() {
        val currentState = viewState.value
        val amount = currentState.transferAmount.toDoubleOrNull()
        // An amount is valid only if it parses, is positive and does not exceed the source balance.
        // With no source account the limit is 0.0, so any positive amount fails. Zero and negative
        // numbers fail this check.
        val news =
            amount != null && amount > 0.0 &&
                    amount <= (currentState.selectedFromAccount?.availableBalance ?: 0.0)
        // An error shows only for a parsed amount that is not positive or is over the limit.
        // Unparseable or empty text
        // disables submit without flagging an error.
        setState {
            // With text "50" and a balance of 40.0, news is false, so isAmountError is true and
            // submit is off. With text "abc", amount is null, so neither flag is set and submit
            // stays off.
            copy(
                isAmountError = amount != null && !news,
                isSubmitEnabled = currentState.selectedFromAccount != null &&
                        news
            )
        }
    }

    private fun submitTransfer() {
        val fromAccount = viewState.value.selectedFromAccount

        // A source whose displayNameId matches the first loaded option gives CREDIT. Any other
        // source, including a null one, gives DEBIT.
        val direction = when (fromAccount?.displayNameId) {
            R.string.healthequity_hsa -> FundMovementType.CREDIT
            else -> FundMovementType.DEBIT
        }
        // Text that does not parse is sent as 0.0.
        val amount = viewState.value.transferAmount.toDoubleOrNull() ?: 0.0
        val request = FundTransferRequest(direction.type, amount)
        // The result flags are cleared before the request so that a ShowResult event never sees a
        // previous outcome.
        setState { copy(isLoading = true, hasSuccessfulTransferOccurred = false, hasTransferError = false) }
        viewModelScope.launch {
            when (val result = brokerageUseCase.brokerageTransferFundsRequest(request)) {
                is ApiResult.ApiSuccess -> {
                    // isLoading stays true here and is cleared by the reload that follows.
                    // isSubmitEnabled and isAmountError keep their previous values.
                    setState { copy(selectedFromAccount = null, selectedToAccount = null, transferAmount = StringDecoder.decode("YNlX"), hasSuccessfulTransferOccurred = true, showTransferResult = true) }
                    loadBrokerageData()
                }
                is ApiResult.ApiFailure -> {
                    // The selection and amount are kept, and because hasSuccessfulTransferOccurred
                    // stays false, ShowResult leads to the failure screen.
                    setState { copy(isLoading = false, hasTransferError = true) }
                }
            }
        }
    }

    /**
     * On success this always builds exactly two options in a fixed order, and null balances become
     * 0.0. On failure the previous options and activity are kept.
     */
    private suspend fun loadBrokerageData() {
        when (val result = brokerageUseCase.fetchBrokerageAccounts()) {
            is ApiResult.ApiSuccess -> {
                val summary = result.data
                setState {
                    copy(
                        isLoading = false,
                        accountOptions = listOf(
                            Account(
                                displayNameId = R.string.healthequity_hsa,
                                availableBalance = summary.hsaAvailableBalance ?: 0.0
                            ),
                            Account(
                                displayNameId = R.string.schwab_brokerage,
                                availableBalance = summary.totalBrokerageCashBalance ?: 0.0
                            )
                        ),
                        activityItems = summary.fundTransferActivityList?.map {
                            // Each activity entry is mapped with a date formatter passed in as a
                            // lambda. A null activity list becomes an empty list.
                            FundMapper.mapBrokerageTransferActivityToUI(it) { dateString ->
                                DateFormatHelper.getDateWithFormat(dateString, StringDecoder.decode("YNlM"))
                            }
                        } ?: emptyList()
                    )
                }
            }
            is ApiResult.ApiFailure -> {
                setState { copy(isLoading = false, hasLoadError = true) }
            }
        }
    }

    override fun handleEvents(event: BrokerageTransferContract.Event) {
        when (event) {
            BrokerageTransferContract.Event.ToggleFromAccountDropdown -> {
                setState {
                    copy(
                        isFromAccountDropdownOpen = !isFromAccountDropdownOpen
                    )
                }
            }
            is BrokerageTransferContract.Event.AccountSelected -> {
                selectFromAccount(event.account)
            }
            is BrokerageTransferContract.Event.AmountChanged -> {
                // validateAmount reads the amount from viewState, so it must run after this
                // update.
                setState { copy(transferAmount = event.amount) }
                validateAmount()
            }
            BrokerageTransferContract.Event.SubmitTransfer -> {
                submitTransfer()
            }

            BrokerageTransferContract.Event.ShowResult -> {
                showTransferResult()
            }

            BrokerageTransferContract.Event.ToggleActivitySheet -> {
                setState { copy(showTransferActivityBottomSheet = !showTransferActivityBottomSheet) }
            }
        }
    }

    /**
     * The initial state starts with nothing loaded and nothing selected, and init then turns on
     * loading.
     */
    override fun setInitialState(): BrokerageTransferContract.State =
        BrokerageTransferContract.State(
            isLoading = false,
            hasLoadError = false,
            accountOptions = emptyList(),
            selectedFromAccount = null,
            transferAmount = StringDecoder.decode("YNl8"),
            isFromAccountDropdownOpen = false,
            selectedToAccount = null,
            isAmountError = false,
            isSubmitEnabled = false,
            hasSuccessfulTransferOccurred = false,
            hasTransferError = false,
            showTransferActivityBottomSheet = false,
            showTransferResult = false,
            activityItems = emptyList()
        )
}
