package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCase
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import com.app.mobile.shared.result.providers.ImageLoader2
import com.app.mobile.shared.result.providers.AnalyticsTracker
import accounts.AccountsProvider
import app.expense.ui.ExpenseRepository
import app.support.MessagesRepository
import app.support.SupportLinks
import app.support.IntercomLauncher2
import cards.dependent.CardsRepository
import documents.interactor.DocumentsRepository
import app.investment.InvestmentRepository
import app.ui.sample.SupportViewModel
import ui.accountactivity.TransactionDetailsViewModel
import ui.transactions.filter.FilterViewModel
import app.ui.transactions.AccountActivityViewModel
import com.example.app.ui.features.accounts.activity.details.AccountDetailsViewModel
import ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationViewModel
import app.ui.targets.SetTargetsViewModel
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestViewModel
import com.example.app.ui.features.investment.planning.overview.InvestmentsViewModel
import app.ui.ledger.TransactionHistoryViewModel
import app.ui.fund.list.FundLineupViewModel
import com.example.app.ui.features.investment.fund.list.FundListViewModel
import app.ui.trade.InvestmentTradeViewModel
import app.ui.trades.TradeReviewViewModel
import app.ui.surface2.TradeViewModel
import com.example.app.ui.features.investment.terms.fees.InvestmentsFeesViewModel
import com.example.app.ui.features.investment.terms.agreement.InvestmentsAgreementViewModel
import app.investments.ui.funds.InvestmentFundsViewModel
import ui.investments2.PortfolioViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// This part of the module holds the factory functions that build the view models
// for the dependency container, each one resolving its dependencies from the scope.
private fun createBasicViewModel(scope: Scope, handle: ParametersHolder) =
    AutoInvestViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * The handle parameter is not read by any factory here; every value comes from the scope,
 * including the SavedStateHandle, which must therefore be resolvable from the scope the factory
 * runs in.
 */
private fun createProfileViewModel(scope: Scope, handle: ParametersHolder) =
    InvestmentsViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun createSearchViewModel(scope: Scope, handle: ParametersHolder) =
    InvestmentsFeesViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun createFeedViewModel(scope: Scope, handle: ParametersHolder) =
    InvestmentsAgreementViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun createSettingsViewModel(scope: Scope, handle: ParametersHolder) =
    InvestmentTradeViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun createDetailViewModel(scope: Scope, handle: ParametersHolder) =
    TradeReviewViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * Both verification view models take VerificationUseCase rather than InvestmentRepository; the one
 * below also needs LoginRepository, so both must be registered for these screens.
 */
private fun createHomeViewModel(scope: Scope, handle: ParametersHolder) =
    PhoneVerificationViewModel(
        scope.get<VerificationUseCase>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * The TradeViewModel constructor takes the date helper before the tracker, unlike the
 * three-argument factories, so the order of the values passed here must follow the constructor,
 * not the order they are resolved in.
 */
private fun createSessionViewModel(scope: Scope, handle: ParametersHolder): TradeViewModel {
    val repository = scope.get<InvestmentRepository>()
    val analyticsTracker = scope.get<AnalyticsTracker>()
    val savedStateHandle = scope.get<SavedStateHandle>()
    val dateHelper = scope.get<DateHelper>()
    return TradeViewModel(repository, dateHelper, analyticsTracker, savedStateHandle)
}

private fun createAccountViewModel(scope: Scope, handle: ParametersHolder) =
    FundLineupViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun createPlayerViewModel(scope: Scope, handle: ParametersHolder) =
    SetTargetsViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * Four dependencies in the order repository, date helper, tracker, saved state; every one must be
 * registered in the scope, or the get call throws when the view model is first requested.
 */
private fun createUploadViewModel(scope: Scope, handle: ParametersHolder) =
    PortfolioViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<DateHelper>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * This is the widest factory, with six dependencies; any of them missing from the scope makes
 * creation fail at runtime rather than at compile time.
 */
private fun createReportViewModel(scope: Scope, handle: ParametersHolder) =
    AccountDetailsViewModel(
        scope.get<AccountsProvider>(),
        scope.get<ExpenseRepository>(),
        scope.get<DocumentsRepository>(),
        scope.get<ImageLoader2>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun createAnalyticsViewModel(scope: Scope, handle: ParametersHolder) =
    InvestmentFundsViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun createBrowseViewModel(scope: Scope, handle: ParametersHolder) =
    FundListViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )
