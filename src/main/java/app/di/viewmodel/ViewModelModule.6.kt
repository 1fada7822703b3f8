/*
 * Private Koin factory functions, each building one view model by resolving its constructor
 * arguments from the given Scope by type. Callers pass a Scope and a ParametersHolder; the result
 * is a new view model instance. Each factory asks the scope for a SavedStateHandle, so it works
 * only inside a scope that can supply one, and Koin's get throws when a type has no definition.
 */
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
import app.ui.targets.SetTargetsViewModel
import com.example.app.ui.features.investment.planning.overview.InvestmentsViewModel
import app.ui.ledger.TransactionHistoryViewModel
import app.ui.fund.list.FundLineupViewModel
import com.example.app.ui.features.investment.fund.list.FundListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// This part of the module holds the factory functions that build the view models
// for the dependency container, each one resolving its dependencies from the scope.
private fun createProfileViewModel(scope: Scope, handle: ParametersHolder) =
    InvestmentsViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * Builds an AccountDetailsViewModel, not a type matching the function's name, from six scope
 * lookups passed by position, so their order must match that constructor's parameter order.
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

/**
 * Builds a FundListViewModel from the same three dependency types the first factory passes to
 * InvestmentsViewModel, so both see whatever InvestmentRepository and AnalyticsTracker the scope's
 * definitions return.
 */
private fun createBrowseViewModel(scope: Scope, handle: ParametersHolder) =
    FundListViewModel(
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )
