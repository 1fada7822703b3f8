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
import app.expenses.ui.payment.screen.content.PaymentReviewViewModel
import app.ui.login.LoginViewModel
import ixvora.n739h8.nZDmA2.ui.verification2.VerificationViewModel
import ui.support.contact.SupportViewModel
import app.ui.document.preview.DocumentPreviewViewModel
import ui.activity.SupportHomeViewModel
import ui.transfer.BrokerageTransferViewModel
import app.ui.disclosures.DisclosuresViewModel
import app.ui.confirmidentity.ConfirmIdentityViewModel
import app.telralio.EnrollmentViewModel
import app.ui.credentials.EnrollmentCredentialsViewModel
import app.ui.session.SessionViewModel
import app.migration.AppMigrator
import org.koin.core.scope.Scope

/**
 * This factory pulls the most dependencies in the file. Each get<T>() is resolved when the factory
 * runs, so a single missing definition, such as the one for AppMigrator, makes the whole
 * LoginViewModel fail to build instead of starting with a null field.
 */
private fun Scope.loginViewModel(): LoginViewModel = LoginViewModel(
    loginUseCase = get<LoginFlow>(),
    biometricsUseCase = get<BiometricsRepository>(),
    environmentRepository = get<EnvironmentSettings>(),
    appBackgroundEventHandler = get<BackgroundEventHandler>(),
    appDataCleaner = get<AppDataCleaner>(),
    appUpdateChecker = get<AppUpdateChecker>(),
    oidcUseCase = get<JourneyController>(),
    timeRepository = get<DateHelper>(),
    deviceDataProvider = get<DeviceInfoProvider>(),
    memberProfileRepository = get<MemberProfileRepository>(),
    localDataMigrationManager = get<AppMigrator>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)


/**
 * Every ViewModel here takes a SavedStateHandle from get<SavedStateHandle>(). That works only if
 * the calling scope supplies one for the ViewModel being built. Resolving these factories from a
 * plain scope with no such definition throws at creation.
 */
private fun Scope.verificationViewModel(): VerificationViewModel = VerificationViewModel(
    verificationUseCase = get<VerificationUseCase>(),
    loginRepository = get<LoginRepository>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

private fun Scope.supportHomeViewModel(): SupportHomeViewModel = SupportHomeViewModel(
    cardsRepository = get<CardsRepository>(),
    accountsProvider = get<AccountsProvider>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

private fun Scope.supportViewModel(): SupportViewModel = SupportViewModel(
    supportUseCase = get<SupportLinks>(),
    analyticsTracker = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * There are two separate parameters here, externalAccountRepository and
 * externalAccountsRepository. They come from different packages and are resolved as different
 * types. Because each is passed by name, swapping their types would not compile, so keep both
 * imports distinct.
 */
private fun Scope.paymentReviewViewModel(): PaymentReviewViewModel = PaymentReviewViewModel(
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
    expenseRepository = get<ExpenseRepository>(),
    externalAccountRepository = get<ExternalAccountRepository>(),
    accountsProvider = get<AccountsProvider>(),
    documentsRepository = get<DocumentsRepository>(),
    imageLoader = get<ImageLoader>(),
    externalAccountsRepository = get<ExternalAccountsRepository>(),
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

private fun Scope.enrollmentViewModel(): EnrollmentViewModel = EnrollmentViewModel(
    enrollmentRepository = get<EnrollmentRepository>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

private fun Scope.confirmIdentityViewModel(): ConfirmIdentityViewModel = ConfirmIdentityViewModel(
    enrollmentRepository = get<EnrollmentRepository>(),
    loginFlow = get<LoginFlow>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

private fun Scope.enrollmentCredentialsViewModel(): EnrollmentCredentialsViewModel = EnrollmentCredentialsViewModel(
    enrollmentRepository = get<EnrollmentRepository>(),
    loginFlow = get<LoginFlow>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

private fun Scope.brokerageTransferViewModel(): BrokerageTransferViewModel = BrokerageTransferViewModel(
    brokerageService = get<BrokerageService>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)
