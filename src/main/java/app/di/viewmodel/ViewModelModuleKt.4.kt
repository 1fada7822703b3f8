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
import com.example.app.ui.features.account.beneficiaries.detail.BeneficiaryDetailViewModel
import com.example.app.ui.features.account.beneficiaries.edit.BeneficiaryEditViewModel
import app.ui.surface.TrustAddEditViewModel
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

private fun `ViewModelModule$lambda$151$lambda$3`(scope: Scope, holder: ParametersHolder): MaintenanceViewModel {
   // Every lookup passes a null qualifier and null parameters, so it resolves the single unnamed
   // definition of that type in the scope. If a second definition of the same type were added
   // under a qualifier, these calls would keep picking the unqualified one. The holder argument is
   // never read, so parameters supplied by the caller at injection time are ignored by every
   // factory in this file.
   return MaintenanceViewModel(
      scope.get<MaintenanceChecker>(MaintenanceChecker::class, null, null),
      scope.get<AppDataCleaner>(AppDataCleaner::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$30`(scope: Scope, holder: ParametersHolder): BeneficiaryEditViewModel {
   // SavedStateHandle is taken from the scope rather than from the holder. It is resolved per view
   // model creation, so each instance gets the handle of the screen it is created for.
   return BeneficiaryEditViewModel(
      scope.get<BeneficiaryRepository>(BeneficiaryRepository::class, null, null),
      scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

/**
 * This factory has the same four dependencies, in the same order, as the beneficiary edit factory.
 * Changing one constructor's signature does not change the other's.
 */
private fun `ViewModelModule$lambda$151$lambda$31`(scope: Scope, holder: ParametersHolder): TrustAddEditViewModel {
   return TrustAddEditViewModel(
      scope.get<BeneficiaryRepository>(BeneficiaryRepository::class, null, null),
      scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

/**
 * Same dependency set as the other beneficiary factories. Beneficiary and member profile data come
 * from the two repositories; the analytics tracker and handle come last, as in every factory here.
 */
private fun `ViewModelModule$lambda$151$lambda$32`(scope: Scope, holder: ParametersHolder): BeneficiaryAllocationViewModel {
   return BeneficiaryAllocationViewModel(
      scope.get<BeneficiaryRepository>(BeneficiaryRepository::class, null, null),
      scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

/**
 * Same four dependencies as the other beneficiary factories, in the same order.
 */
private fun `ViewModelModule$lambda$151$lambda$33`(scope: Scope, holder: ParametersHolder): BeneficiaryDetailViewModel {
   return BeneficiaryDetailViewModel(
      scope.get<BeneficiaryRepository>(BeneficiaryRepository::class, null, null),
      scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$34`(scope: Scope, holder: ParametersHolder): ContributionsViewModel {
   // This is the only contributions factory that takes AccountsProvider together with
   // ExternalAccountRepository. It does not take ExternalAccountsRepository.
   return ContributionsViewModel(
      scope.get<ContributionsRepository>(ContributionsRepository::class, null, null),
      scope.get<AccountsProvider>(AccountsProvider::class, null, null),
      scope.get<ExternalAccountRepository>(ExternalAccountRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$35`(scope: Scope, holder: ParametersHolder): ContributionHistoryViewModel {
   // This factory uses ContributionsInteractor rather than ContributionsRepository. It is the only
   // factory here that also needs HelpInteractor.
   return ContributionHistoryViewModel(
      scope.get<ContributionsInteractor>(ContributionsInteractor::class, null, null),
      scope.get<AccountsProvider>(AccountsProvider::class, null, null),
      scope.get<DateHelper>(DateHelper::class, null, null),
      scope.get<HelpInteractor>(HelpInteractor::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$36`(scope: Scope, holder: ParametersHolder): AutomaticContributionsViewModel {
   // ExternalAccountRepository and ExternalAccountsRepository are two distinct imported types from
   // different packages, differing only by one letter. Both are passed here, in this order.
   // Swapping them would fail to compile only if their types are unrelated.
   return AutomaticContributionsViewModel(
      scope.get<ContributionsRepository>(ContributionsRepository::class, null, null),
      scope.get<ExternalAccountRepository>(ExternalAccountRepository::class, null, null),
      scope.get<ExternalAccountsRepository>(ExternalAccountsRepository::class, null, null),
      scope.get<DateHelper>(DateHelper::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$37`(scope: Scope, holder: ParametersHolder): AutomaticContributionReviewViewModel {
   // The review screen needs the repository and DateHelper but no external account source.
   return AutomaticContributionReviewViewModel(
      scope.get<ContributionsRepository>(ContributionsRepository::class, null, null),
      scope.get<DateHelper>(DateHelper::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$38`(scope: Scope, holder: ParametersHolder): ContributionViewModel {
   // Both external account types are passed here, in the same order as in the automatic
   // contributions factory. Keep the two factories in step if either constructor changes.
   return ContributionViewModel(
      scope.get<ContributionsRepository>(ContributionsRepository::class, null, null),
      scope.get<ExternalAccountRepository>(ExternalAccountRepository::class, null, null),
      scope.get<ExternalAccountsRepository>(ExternalAccountsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$39`(scope: Scope, holder: ParametersHolder): ContributionReviewViewModel {
   // This takes the smallest set in the contributions group: repository, tracker and handle.
   return ContributionReviewViewModel(
      scope.get<ContributionsRepository>(ContributionsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$4`(scope: Scope, holder: ParametersHolder): BiometricSettingsViewModel {
   // A lookup fails when the view model is created, not when the module loads. A missing
   // BiometricsRepository definition therefore surfaces only on opening this screen.
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   val biometricsRepository = scope.get<BiometricsRepository>(BiometricsRepository::class, null, null)
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   // The handle is looked up first but passed last. Only the constructor's parameter order
   // matters, not the order of the scope lookups.
   return BiometricSettingsViewModel(biometricsRepository, analyticsTracker, handle)
}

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

private fun `ViewModelModule$lambda$151$lambda$41`(scope: Scope, holder: ParametersHolder): DependentCardsViewModel {
   // This is the only card factory that also needs AccountsService.
   return DependentCardsViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AccountsService>(AccountsService::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$42`(scope: Scope, holder: ParametersHolder): NewCardViewModel {
   // The card factories below all take CardsRepository, AnalyticsTracker and SavedStateHandle in
   // that order, except where noted.
   return NewCardViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$43`(scope: Scope, holder: ParametersHolder): AddCardViewModel {
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   val cardsRepository = scope.get<CardsRepository>(CardsRepository::class, null, null)
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   // The analytics tracker is looked up before the repository, but the repository must be the
   // first argument. The types differ, so a swapped argument fails to compile rather than
   // misbehaving.
   return AddCardViewModel(cardsRepository, analyticsTracker, handle)
}

private fun `ViewModelModule$lambda$151$lambda$44`(scope: Scope, holder: ParametersHolder): CardEntryViewModel {
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   val cardsRepository = scope.get<CardsRepository>(CardsRepository::class, null, null)
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   // The lookups and argument order are the same as in the add-card factory. The two view models
   // take an identical dependency set.
   return CardEntryViewModel(cardsRepository, analyticsTracker, handle)
}

private fun `ViewModelModule$lambda$151$lambda$45`(scope: Scope, holder: ParametersHolder): CardHistoryViewModel {
   // This takes the same three dependencies as the new card factory.
   return CardHistoryViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun `ViewModelModule$lambda$151$lambda$46`(scope: Scope, holder: ParametersHolder): ReplaceCardViewModel {
   // This takes the same three dependencies as the new card and card history factories.
   return ReplaceCardViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}
