package app.di.viewmodel

import androidx.lifecycle.SavedStateHandle
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCase
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import app.account.repository.MemberProfileRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.settings.EnvironmentSettings
import com.obridex.identityverification.image_processing.ImageLoader
import com.app.mobile.shared.result.providers.UriByteFetcher
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.claims.ClaimsRepository
import accounts.AccountsProvider
import app.expense.ui.ExpenseRepository
import app.update.data.AppUpdateChecker
import app.biometrics.BiometricsRepository
import app.support.SupportLinks
import app.auth.journey.JourneyController
import app.client.core.domain.login.LoginFlow
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import cards.dependent.CardsRepository
import documents.interactor.DocumentsRepository
import com.fenrolor.app.domain.appdata.AppDataCleaner
import app.investment.brokerage.BrokerageService
import com.example.app.ui.dashboard.DashboardActions
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import com.example.app.common.events.BackgroundEventHandler
import app.ui.document.preview.DocumentPreviewViewModel
import ui.activity.SupportHomeViewModel
import app.ui.disclosures.DisclosuresViewModel
import app.ui.session.SessionViewModel
import app.migration.AppMigrator
import org.koin.core.scope.Scope



/**
 * Every ViewModel here takes a SavedStateHandle from get<SavedStateHandle>(). That works only if
 * the calling scope supplies one for the ViewModel being built. Resolving these factories from a
 * plain scope with no such definition throws at creation.
 */
private fun Scope.supportHomeViewModel(): SupportHomeViewModel = SupportHomeViewModel(
    cardsRepository = get<CardsRepository>(),
    accountsProvider = get<AccountsProvider>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)


/**
 * The repository parameter receives DocumentsRepository. It is passed by name, so reordering the
 * arguments here does not change which dependency it gets.
 */
private fun Scope.documentPreviewViewModel(): DocumentPreviewViewModel = DocumentPreviewViewModel(
    repository = get<DocumentsRepository>(),
    claimsRepository = get<ClaimsRepository>(),
    imageLoader = get<ImageLoader>(),
    analytics = get<Analytics>(),
    uriByteFetcher = get<UriByteFetcher>(),
    savedStateHandle = get<SavedStateHandle>(),
)

    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

