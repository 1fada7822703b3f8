@file:JvmName("ViewModelModuleKt")

package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.help.HelpInteractor
import com.example.app.domain.accounts.AccountsService
import app.biometrics.BiometricsRepository
import cards.dependent.CardsRepository
import app.contributions.ContributionsRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import app.investment.InvestmentRepository
import app.investment.brokerage.BrokerageService
import app.investments.setup.InvestmentsDataSource
import com.fenrolor.app.domain.appdata.AppDataCleaner
import accounts.AccountsProvider
import com.example.app.di.maintenance.MaintenanceChecker
import app.account.repository.BeneficiaryRepository
import app.account.repository.MemberProfileRepository
import app.contributions.repository.ContributionsRepository as ContributionsInteractor
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import app.ui.beneficiaries.allocation.BeneficiaryAllocationViewModel
import app.mobile.client.ui.feature.profile.cards.newcard.AddCardViewModel
import app.ui.cardlist.item.DependentCardsViewModel
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryViewModel
import app.ui.cardorder.NewCardViewModel
import app.ui.cards.replacement.ReplaceCardViewModel
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryViewModel
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricSettingsViewModel
import app.ui.contributions.viewmodel.ContributionsViewModel
import app.contributions.ui.automatic.AutomaticContributionsViewModel
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsViewModel as AutomaticContributionReviewViewModel
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryViewModel
import app.client.android.ui.contributions.viewmodel.contribution.ContributionViewModel
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionViewModel as ContributionReviewViewModel
import ui.investments.InvestmentsViewModel
import app.ui.maintenance2.MaintenanceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// This file gathers a run of private factory functions from the dependency module. Each one
// pulls the objects a view model needs out of the Koin scope and returns a new view model built
// from them.


private fun `ViewModelModule$lambda$151$lambda$40`(scope: Scope, holder: ParametersHolder): InvestmentsViewModel {
   // Seven dependencies are resolved, the most of any factory in this file.
   // MemberProfileRepository and DateHelper are shared with other factories and come from the same
   // scope definitions.
   val investmentRepository = scope.get<InvestmentRepository>(InvestmentRepository::class, null, null)
   val dataSource = scope.get<InvestmentsDataSource>(InvestmentsDataSource::class, null, null)
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   val memberProfileRepository = scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null)
   val dateHelper = scope.get<DateHelper>(DateHelper::class, null, null)
   val brokerageService = scope.get<BrokerageService>(BrokerageService::class, null, null)
   // Each dependency is resolved into its own local before the call, so the order of lookups here
   // doesn't have to match the constructor order. The arguments are positional, though:
   // brokerageService goes third and the analytics tracker and handle go last. Reordering the
   // constructor means reordering this list, not the lookups above.
   return InvestmentsViewModel(
      investmentRepository,
      dataSource,
      brokerageService,
      memberProfileRepository,
      dateHelper,
      analyticsTracker,
      handle
   )
}
