package ui.activity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import accounts.AccountsProvider
import app.account.translation.TransactionActivityMapper
import app.ui.contract.BaseViewModel
import cards.dependent.CardsRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.activity.ActivityModels.ActivityAction.CallAction
import ui.activity.ActivityModels.ActivityEffect
import ui.activity.ActivityModels.ActivityUiState

/**
 * Review of the card's recent activity: loads the latest transactions of the primary account and
 * the member services number, and turns the screen's events into the call-flow steps.
 */
class SupportHomeViewModel(
    private val cardsRepository: CardsRepository,
    private val accountsProvider: AccountsProvider,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<ActivityEffect, ActivityUiState, CallAction>(analytics, savedStateHandle) {

    /**
     * The first load is made only through runIfUiNotRestored.
     */
    init {
        runIfUiNotRestored { loadRecentActivity() }
    }

    /**
     * The member services number is read once, when the state is built. ShowHelp dials whatever
     * number is held here.
     */
    override fun setInitialState(): ActivityUiState = ActivityUiState(
        isLoading = true,
        isServiceUnavailable = false,
        recentActivities = emptyList(),
        showUnrecognizedActivity = false,
        memberServicesNumber = cardsRepository.getSupportPhoneNumberWithUriPrefix(),
    )

    /**
     * ShowNotice is the only event that changes state. Every other event becomes exactly one
     * CallAction effect.
     */
    override fun handleEvents(event: ActivityEffect) {
        when (event) {
            ActivityEffect.OpenSettings -> setEffect { CallAction.Opened }
            ActivityEffect.ShowHelp -> setEffect { CallAction.DialNumber(viewState.value.memberServicesNumber) }
            ActivityEffect.ShowMembers -> setEffect { CallAction.Confirmed }
            ActivityEffect.ShowDetails -> setEffect { CallAction.Cancelled }
            ActivityEffect.NavigateBack -> setEffect { CallAction.Dismissed }
            ActivityEffect.ShowNotice -> setState { copy(showUnrecognizedActivity = true) }
        }
    }

    private fun loadRecentActivity() {
        viewModelScope.launch {
            try {
                // Every transaction is mapped before the cut. The first MAX_NUMBER_OF_TRANSACTIONS
                // are then kept, in the provider's order.
                val recent = accountsProvider.getTransactionHistoryForPrimaryAccount()
                    .map { TransactionActivityMapper.mapToAccountActivityItemUi(it) }
                    .take(MAX_NUMBER_OF_TRANSACTIONS)
                setState { copy(isLoading = false, recentActivities = recent) }
            } catch (e: Exception) {
                Timber.e(e)
                setState { copy(isLoading = false, isServiceUnavailable = true) }
            }
        }
    }
}
