package app.di.viewmodel

import accounts.AccountsProvider
import androidx.lifecycle.SavedStateHandle
import app.account.repository.BeneficiaryRepository
import app.account.repository.MemberProfileRepository
import app.beneficiary.ui.BeneficiaryViewModel
import app.biometrics.BiometricsRepository
import app.client.android.ui.contributions.viewmodel.contribution.ContributionViewModel
import app.contributions.ContributionsRepository
import app.contributions.repository.ContributionsRepository as ContributionsInteractor
import app.contributions.ui.automatic.AutomaticContributionsViewModel
import app.mobile.client.ui.feature.profile.cards.newcard.AddCardViewModel
import app.support.IntercomLauncher2
import app.support.MessagesRepository
import app.support.SupportLinks
import app.ui.beneficiaries.allocation.BeneficiaryAllocationViewModel
import app.ui.cardlist.item.DependentCardsViewModel
import app.ui.cardorder.NewCardViewModel
import app.ui.cards.actions.CardDetailViewModel
import app.ui.cards.replacement.ReplaceCardViewModel
import app.ui.contributions.viewmodel.ContributionsViewModel
import app.ui.disclosures.DisclosuresViewModel
import app.ui.emailsettings.EmailSettingsViewModel2
import app.ui.emailsettings.EmailVerificationViewModel
import app.ui.help.HelpInteractor
import app.ui.maintenance2.MaintenanceViewModel
import app.ui.maintenance.SplashViewModel
import app.ui.marketing.MarketingSettingsViewModel
import app.ui.securityquestions.SecurityQuestionViewModel
import app.ui.verification.VerificationViewModel
import app.ui.messagecenter.MessageDetailViewModel
import app.ui.messagelist.MemberMessagesViewModel
import app.ui.profile.address.editor.EditAddressViewModel
import app.ui.replacecard.ReplaceCardViewModel as ReplacementReasonViewModel
import app.ui.sample.SupportViewModel
import app.ui.screen.ScreenViewModel
import cards.dependent.CardsRepository
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as MaintenanceChecker
import com.example.app.domain.accounts.AccountsService
import com.example.app.ui.feature.account.aboutus.AboutUsViewModel
import com.fenrolor.app.domain.appdata.AppDataCleaner
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsViewModel as AutomaticContributionReviewViewModel
import ixvora.n739h8.nZDmA2.ui.beneficiary.BeneficiaryDesignationViewModel
import ixvora.n739h8.nZDmA2.ui.biometric.BiometricSettingsViewModel
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryViewModel
import ixvora.n739h8.nZDmA2.ui.contribution.ContributionViewModel as ContributionReviewViewModel
import ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryViewModel
import ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryViewModel
import ixvora.n739h8.nZDmA2.ui.support.ContactViewModel
import app.ui.session.SessionViewModel
import app.ui.claims.details.MonthlyDetailsViewModel
import app.ui.preview.PmbClaimsSummaryViewModel
import app.ui.document.preview.DocumentPreviewViewModel
import app.expenses.ui.ExpensesViewModel
import app.ui.nav.events.BarcodeScanViewModel
import app.ui.statements.TaxStatementsViewModel
import app.ui.loading.fullscreen.ClaimDetailViewModel
import app.ui.claim.detail.ReimbursementViewModel
import claims.submission.ui.DeductionViewModel
import app.ui.documents.DocumentsViewModel
import app.ui.documentupload.DocumentDetailsViewModel
import app.ui.payment.item.LinkPaymentsViewModel
import app.ui.documentpicker.AttachDocumentsViewModel
import ixvora.n739h8.nZDmA2.ui.attachdocument.AttachDocumentViewModel
import app.ui.expensedetails.viewmodel.ExpenseDetailsViewModel
import app.ui.attach.compose.ExpenseEntryViewModel
import ui.activity.SupportHomeViewModel
import com.example.app.common.events.BackgroundEventHandler
import app.client.core.domain.login.LoginFlow
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import com.example.app.ui.dashboard.DashboardActions
import messaging.push.subscription.PushSubscriptionService
import app.auth.journey.JourneyController
import app.account.repository.TaxDocumentRepository
import com.app.mobile.shared.result.providers.MessengerBridge
import barcodescan.presentation.BarcodeScanActions
import app.ui.dashboard.DashboardViewModel
import app.ui.transactions.AccountActivityViewModel
import ui.accountactivity.TransactionDetailsViewModel
import ui.transactions.filter.FilterViewModel
import ixvora.n739h8.nZDmA2.ui.joetl6.components.MarketingPromptViewModel
import app.settings.MarketingPromptStorage
import app.ui.ledger.TransactionHistoryViewModel
import app.investment.InvestmentRepository
import ui.accountlink.LinkAccountsViewModel
import app.ui.login.LoginViewModel
import app.settings.EnvironmentSettings
import app.update.data.AppUpdateChecker
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import app.migration.AppMigrator
import ui.support.contact.SupportViewModel as ContactSupportViewModel
import app.ui.passwordcheck.LoginViewModel as PasswordCheckViewModel
import app.ui.passwordexpiry.LoginViewModel as PasswordExpiryViewModel
import app.ui.approve.MobileApproveViewModel
import app.ui.loginapproval.WelcomeViewModel
import app.ui.verification.VerificationViewModel as IdentityCheckViewModel
import app.ui.otpverification.VerificationViewModel as CodeCheckViewModel
import app.login.ui.mfa.otp.MfaOtpViewModel
import app.telralio.EnrollmentViewModel as LocateMemberViewModel
import app.ui.confirmidentity.ConfirmIdentityViewModel
import com.example.app.domain.enrollment.EnrollmentUseCase
import com.example.app.ui.screens.mfa.verify.ContactVerificationViewModel
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import app.ui.surface.TrustAddEditViewModel
import app.ui.affiliation.WorkingForGovernmentViewModel
import app.ui.emailsettings.EmailSettingsViewModel
import app.ui.profile.ProfileViewModel
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import app.account.repository.AgreementRepository
import com.app.mobile.shared.result.providers.MarketplaceController
import org.koin.core.scope.Scope
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The view models of the parts in the build, one module. The pieces ViewModelModule.2-.7.kt and
 * ViewModelModuleKt.2-.4.kt hold the registrations and factories of view models whose parts are not
 * in the build yet; they stay out of it, and each moves here when its view model joins.
 */
private val viewModelModule = module {
    // Definitions exist only after this call runs inside the module lambda.
    registerDefinitions(this)

    viewModel {
        BeneficiaryViewModel(get(), get(), get(), get())
    }

    viewModel {
        MarketingSettingsViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        SecurityQuestionViewModel(
            accountUseCase = get(),
            appDataUseCase = get(),
            loginUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    // SecurityQuestionViewModel is the only factory here that also resolves appDataCleaner and
    // member, so both must be bound in a loaded module or creating this screen fails at runtime.
    viewModel {
        VerificationViewModel(
            loginRepository = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

    viewModel {
        BeneficiaryDesignationViewModel(get(), get(), get(), get())
    }

    viewModel {
        // Three get() calls mean Koin must supply exactly three constructor parameters.
        EmailSettingsViewModel2(get(), get(), get())
    }

    viewModel {
        // All dependencies are resolved before construction, so any missing binding fails here and
        // no ViewModel is built.
        val accountsProvider: AccountsProvider = get()
        val loginFlow: LoginFlow = get()
        val biometricsRepository: BiometricsRepository = get()
        val contactInfoDataSource: ContactInfoDataSource = get()
        val profileRepository: MemberProfileRepository = get()
        val agreementRepository: AgreementRepository = get()
        val scanActions: BarcodeScanActions = get()
        val marketplaceController: MarketplaceController = get()
        val analyticsTracker: AnalyticsTracker = get()
        val savedStateHandle: SavedStateHandle = get()
        val accountsService: AccountsService = get()
        // contactInfoDataSource goes after profileRepository and agreementRepository, and
        // accountsService before scanActions. This follows the constructor's order, not the order
        // of the lookups above.
        ProfileViewModel(
            accountsProvider,
            loginFlow,
            biometricsRepository,
            profileRepository,
            agreementRepository,
            contactInfoDataSource,
            accountsService,
            scanActions,
            marketplaceController,
            analyticsTracker,
            savedStateHandle
        )
    }

    // Koin matches each get() by parameter type, not by name; adding a constructor parameter
    // without a binding for its type compiles but throws when the view model is first requested.
    viewModel {
        MemberMessagesViewModel(
            memberMessagesUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

    viewModel {
        MessageDetailViewModel(
            memberMessagesUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

    // savedStateHandle is resolved per view model instance by the Koin viewModel DSL, so each
    // screen gets the handle tied to its own navigation entry rather than a shared one.
    viewModel {
        ScreenViewModel(
            analytics = get(),
            savedStateHandle = get()
        )
    }

    viewModel {
        // Each bare get() takes its type from the constructor parameter in the same position.
        // Changing that constructor's parameter types changes what Koin looks up, with no edit
        // needed here.
        MonthlyDetailsViewModel(get(), get(), get(), get())
    }

    viewModel {
        PmbClaimsSummaryViewModel(get(), get(), get(), get())
    }

    viewModel {
        DocumentPreviewViewModel(get(), get(), get(), get(), get(), get())
    }

    viewModel {
        ClaimDetailViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        ReimbursementViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        DeductionViewModel(get(), get(), get(), get())
    }

    viewModel {
        DocumentsViewModel(get(), get(), get())
    }

    viewModel {
        // The upload screen's view model: documents, expenses (a new expense's documents), dates.
        DocumentDetailsViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        LinkPaymentsViewModel(get(), get(), get(), get())
    }

    viewModel {
        AttachDocumentsViewModel(get(), get(), get(), get())
    }

    viewModel {
        AttachDocumentViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        ui.documentdetails.DocumentDetailsViewModel(
            documentsUseCase = get(),
            expensesUseCase = get(),
            bitmapProvider = get(),
            timeRepository = get(),
            accountUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

    viewModel {
        ExpenseEntryViewModel(
            profileRepository = get(),
            expensesUseCase = get(),
            timeRepository = get(),
            documentsUseCase = get(),
            bitmapProvider = get(),
            accountsRepository = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

    viewModel {
        ExpenseDetailsViewModel(
            expensesUseCase = get(),
            documentsUseCase = get(),
            accountUseCase = get(),
            bitmapProvider = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

    // Each viewModel block creates one instance per owner and keeps it across configuration
    // changes; the lambda runs again only when a new owner asks for it.
    viewModel {
        ExpensesViewModel(
            expenseRepository = get(),
            dateHelper = get(),
            docsRepository = get(),
            accountService = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel { app.ui.expenses.filter.ExpenseFilterViewModel(repositoryProvider = get(), analytics = get(), calendarHelper = get(), savedStateHandle = get()) }
    // The barcode flow's view models: counter, terms, manual entry, live scan and result.
    viewModel {
        ixvora.n739h8.nZDmA2.ui.barcodecounter.ScanBarcodeViewModel(
            scanBarcodeUseCase = get(),
            accountsUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        app.ui.disclaimer.ScanBarcodeViewModel(
            scanBarcodeUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        app.ui.terms.ScanBarcodeViewModel(
            scanBarcodeUseCase = get(),
            scanBarcodeRepository = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        app.ui.disclaimer.composables.ScanBarcodeViewModel(
            scanBarcodeUseCase = get(),
            scanBarcodeRepository = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    // Although imported from a navigation events package, this view model is registered the same
    // way as the barcode screens above and needs the same scanner, repository and analytics
    // bindings.
    viewModel {
        BarcodeScanViewModel(
            scanBarcodeUseCase = get(),
            scanBarcodeRepository = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }

    viewModel {
        // Resolved in this order, then passed in constructor order.
        val dashboardActions: DashboardActions = get()
        val appDataCleaner: AppDataCleaner = get()
        val pushSubscriptionService: PushSubscriptionService = get()
        val biometricsRepository: BiometricsRepository = get()
        val journeyController: JourneyController = get()
        val taxDocumentRepository: TaxDocumentRepository = get()
        val profileRepository: MemberProfileRepository = get()
        val messengerBridge: MessengerBridge = get()
        val scanActions: BarcodeScanActions = get()
        val analyticsTracker: AnalyticsTracker = get()
        val savedStateHandle: SavedStateHandle = get()
        // The argument order differs from the lookup order above: journeyController comes before
        // biometricsRepository here. Each named value is typed, so reordering these arguments only
        // compiles if the types still match the constructor.
        DashboardViewModel(
            dashboardActions,
            appDataCleaner,
            pushSubscriptionService,
            journeyController,
            biometricsRepository,
            taxDocumentRepository,
            profileRepository,
            messengerBridge,
            scanActions,
            analyticsTracker,
            savedStateHandle
        )
    }

    viewModel {
        IdentityCheckViewModel(
            loginRepository = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
    viewModel {
        app.ui.custodialsetup.InvestmentSetupViewModel(
            investmentSetupUseCase = get(),
            analytics = get(),
            savedStateHandle = get()
        )
    }
}

fun getViewModelModule(): Module = viewModelModule

// Registers one factory definition per type, each built by its own factory function.
private fun registerDefinitions(module: Module) {
    // The numeric suffix on each factory function name is only what makes the name unique in this
    // file. It increases by one per line and says nothing about what the view model depends on.
    module.factory<app.ui.session.SessionViewModel> { sessionViewModel() }
    module.factory<app.ui.maintenance2.MaintenanceViewModel>(definition = ::createMaintenanceViewModel3)
    module.factory<ixvora.n739h8.nZDmA2.ui.biometric.BiometricSettingsViewModel>(definition = ::createBiometricSettingsViewModel4)
    module.factory<app.ui.beneficiaries.allocation.BeneficiaryAllocationViewModel>(definition = ::createBeneficiaryAllocationViewModel32)
    module.factory<app.ui.contributions.viewmodel.ContributionsViewModel>(definition = ::createContributionsViewModel34)
    module.factory<ixvora.n739h8.nZDmA2.ui.contributions.history.ContributionHistoryViewModel>(definition = ::createContributionHistoryViewModel35)
    module.factory<app.contributions.ui.automatic.AutomaticContributionsViewModel>(definition = ::createAutomaticContributionsViewModel36)
    // The automatic contributions edit and review view models are separate definitions, even
    // though their simple names match.
    module.factory<ixvora.n739h8.nZDmA2.ui.automaticcontributions.AutomaticContributionsViewModel>(definition = ::createAutomaticContributionsViewModel37)
    module.factory<app.client.android.ui.contributions.viewmodel.contribution.ContributionViewModel>(definition = ::createContributionViewModel38)
    module.factory<ixvora.n739h8.nZDmA2.ui.contribution.ContributionViewModel>(definition = ::createContributionViewModel39)
    module.factory<app.ui.cardlist.item.DependentCardsViewModel>(definition = ::createDependentCardsViewModel41)
    module.factory<app.ui.cardorder.NewCardViewModel>(definition = ::createNewCardViewModel42)
    module.factory<app.mobile.client.ui.feature.profile.cards.newcard.AddCardViewModel>(definition = ::createAddCardViewModel43)
    module.factory<ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryViewModel>(definition = ::createCardEntryViewModel44)
    module.factory<ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement.CardHistoryViewModel>(definition = ::createCardHistoryViewModel45)
    module.factory<app.ui.cards.replacement.ReplaceCardViewModel>(definition = ::createReplaceCardViewModel46)
    module.factory<ixvora.n739h8.nZDmA2.ui.support.ContactViewModel>(definition = Scope::createContactViewModel)
    // The two ReplaceCardViewModel classes come from the `replacement` and `replace` packages.
    // They are separate types, and each has its own factory function.
    module.factory<app.ui.replacecard.ReplaceCardViewModel>(definition = Scope::createReplaceCardViewModel)
    module.factory<com.example.app.ui.feature.account.aboutus.AboutUsViewModel>(definition = Scope::createAboutUsViewModel)
    module.factory<app.ui.sample.SupportViewModel>(definition = ::createOnboardingViewModel)
    module.factory<app.ui.disclosures.DisclosuresViewModel> { disclosuresViewModel() }
    module.factory<app.ui.cards.actions.CardDetailViewModel>(definition = ::createCardDetailViewModel)
    module.factory<app.ui.maintenance.SplashViewModel>(definition = Scope::createSplashViewModel)
    module.factory<ui.activity.SupportHomeViewModel> { supportHomeViewModel() }
    // The email settings package registers both EmailSettingsViewModel and
    // EmailSettingsViewModel2, plus the verification model. They are three separate classes with
    // three separate keys.
    module.factory<app.ui.emailsettings.EmailSettingsViewModel>(definition = ::createEmailSettingsViewModel)
    module.factory<app.ui.emailsettings.EmailVerificationViewModel>(definition = ::createEmailVerificationViewModel)
    module.factory<app.ui.profile.address.editor.EditAddressViewModel>(definition = ::createEditAddressViewModel)
    module.factory<app.ui.affiliation.WorkingForGovernmentViewModel>(definition = ::createWorkingForGovernmentViewModel)
    module.factory<app.ui.contactinfo2.ContactVerificationViewModel> { app.ui.contactinfo2.ContactVerificationViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.contact.info.EmailUpdateViewModel> { app.ui.contact.info.EmailUpdateViewModel(get(), get(), get(), get()) }
    // This is the second OidcJourneyViewModel type, after the `journey` one above. The two only
    // share a simple name.
    module.factory<app.ui.contactinfo.viewmodel.OidcJourneyViewModel> { app.ui.contactinfo.viewmodel.OidcJourneyViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.contactinfo.OidcContactViewModel> { app.ui.contactinfo.OidcContactViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.contact.preview2.ProfileViewModel> { app.ui.contact.preview2.ProfileViewModel(get(), get(), get(), get()) }
    module.factory<app.client.main.ui.profile.screen.ProfileViewModel> { app.client.main.ui.profile.screen.ProfileViewModel(get(), get(), get()) }
    module.factory<app.ui.contact.preview.PhoneVerificationViewModel>(definition = ::createLoginPhoneVerificationViewModel)
    module.factory<app.ui.beneficiary3.ContextViewModel> { app.ui.beneficiary3.ContextViewModel(get(), get(), get(), get(), get()) }
    module.factory<app.ui.transactions.AccountActivityViewModel>(definition = ::createAccountActivityViewModel75)
    module.factory<ui.accountactivity.TransactionDetailsViewModel>(definition = ::createTransactionDetailsViewModel77)
    module.factory<ui.transactions.filter.FilterViewModel>(definition = ::createFilterViewModel78)
    module.factory<ixvora.n739h8.nZDmA2.ui.joetl6.components.MarketingPromptViewModel>(definition = ::createMarketingPromptViewModel134)
    module.factory<app.ui.beneficiary2.BeneficiaryEditViewModel>(definition = ::createBeneficiaryEditViewModel30)
    module.factory<app.ui.surface.TrustAddEditViewModel>(definition = ::createTrustAddEditViewModel31)
    module.factory<app.ui.beneficiary.edit.BeneficiaryEditViewModel>(definition = ::createBeneficiaryEditViewModel33)
    module.factory<app.ui.statements.TaxStatementsViewModel>(definition = Scope::createTaxStatementsViewModel)
    // Investments. Each view model takes the investments repository or the profile,
    // agreement or enrollment use case it reads, then the analytics tracker and its saved state.
    module.factory<app.ui.trade.InvestmentTradeViewModel> { app.ui.trade.InvestmentTradeViewModel(get(), get(), get()) }
    module.factory<app.ui.trades.TradeReviewViewModel> { app.ui.trades.TradeReviewViewModel(get(), get(), get()) }
    module.factory<app.ui.surface2.TradeViewModel> { app.ui.surface2.TradeViewModel(get(), get(), get(), get()) }
    module.factory<com.example.app.ui.screens.investments.rebalance.viewmodel.InvestmentsViewModel> {
        com.example.app.ui.screens.investments.rebalance.viewmodel.InvestmentsViewModel(get(), get(), get())
    }
    module.factory<ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestViewModel> { ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestViewModel(get(), get(), get()) }
    module.factory<app.ui.portfolioallocation.InvestmentsAdvisorViewModel> { app.ui.portfolioallocation.InvestmentsAdvisorViewModel(get(), get(), get()) }
    module.factory<app.investments.content.AdvisorEnrollmentViewModel> { app.investments.content.AdvisorEnrollmentViewModel(get(), get(), get(), get(), get()) }
    module.factory<app.ui.advisortrial.AdvisorTrialViewModel> { app.ui.advisortrial.AdvisorTrialViewModel(get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.fees.InvestmentsViewModel> { ixvora.n739h8.nZDmA2.ui.fees.InvestmentsViewModel(get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.agreement.InvestmentsViewModel> { ixvora.n739h8.nZDmA2.ui.agreement.InvestmentsViewModel(get(), get(), get()) }
    module.factory<ui.agreement.InvestmentAgreementViewModel> { ui.agreement.InvestmentAgreementViewModel(get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.AgreementViewModel> {
        ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.AgreementViewModel(get(), get(), get(), get())
    }
    module.factory<app.investment.setup.ui.InvestmentSetupViewModel> { app.investment.setup.ui.InvestmentSetupViewModel(get(), get(), get()) }
    module.factory<app.ui.advisor.preview.InvestmentSetupViewModel> { app.ui.advisor.preview.InvestmentSetupViewModel(get(), get(), get()) }
    module.factory<app.ui.enrollment.overview.EnrollmentViewModel> { app.ui.enrollment.overview.EnrollmentViewModel(get(), get(), get()) }
    module.factory<app.ui.setup.AccountSetUpViewModel> { app.ui.setup.AccountSetUpViewModel(get(), get()) }
    module.factory<app.ui.advisor.screen.StrategyViewModel> { app.ui.advisor.screen.StrategyViewModel(get(), get(), get()) }
    module.factory<app.ui.autopilot.screen.ServiceLevelViewModel>(definition = ::createServiceLevelViewModel14)
    module.factory<app.investments.viewmodel.InvestmentsViewModel> { app.investments.viewmodel.InvestmentsViewModel(get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskAllocationViewModel>(definition = ::createRiskAllocationViewModel137)
    module.factory<ui.advisor.model.PortfolioViewModel> { ui.advisor.model.PortfolioViewModel(get(), get()) }
    module.factory<app.ui.advisorfee.exit.InvestmentsViewModel>(definition = ::createInvestmentsViewModel)
    module.factory<ui.invest.exit.InvestmentsViewModel> { ui.invest.exit.InvestmentsViewModel(get(), get(), get(), get()) }
    module.factory<ui.enrollment.compose.InvestmentsViewModel> { ui.enrollment.compose.InvestmentsViewModel(get(), get(), get()) }
    module.factory<app.invest.ui.InvestmentsViewModel> { app.invest.ui.InvestmentsViewModel(get(), get(), get()) }
    module.factory<ui.investments.InvestmentsViewModel>(definition = ::createInvestmentsViewModel40)
    module.factory<app.client.core.ui.investments.overview.InvestmentsViewModel>(definition = ::createInvestmentsViewModel62)
    module.factory<app.ui.targets.SetTargetsViewModel> { app.ui.targets.SetTargetsViewModel(get(), get(), get()) }
    module.factory<app.ui.fund.list.FundLineupViewModel> { app.ui.fund.list.FundLineupViewModel(get(), get(), get()) }
    module.factory<app.ui.invest.InvestmentViewModel> { app.ui.invest.InvestmentViewModel(get(), get(), get(), get()) }
    module.factory<ui.trades.InvestmentTradeViewModel> { ui.trades.InvestmentTradeViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.investment.lineup.InvestmentsViewModel> { app.ui.investment.lineup.InvestmentsViewModel(get(), get(), get()) }
    module.factory<app.ui.ledger.TransactionHistoryViewModel>(definition = ::createTransactionHistoryViewModel74)
    module.factory<ui.accountlink.LinkAccountsViewModel>(definition = Scope::createLinkAccountsViewModel48)
    module.factory<app.ui.contactinfo3.ContactInfoViewModel> { contactInfoViewModel() }
    module.factory<app.ui.mobileapprove.screen.ContactInfoViewModel>(definition = Scope::createContactInfoViewModel)
    module.factory<ui.enrollment.paperless.PaperlessSelectionViewModel> { paperlessSelectionViewModel() }
    // The accounts list's view model shares its simple name with the dashboard shell's; it is a
    // distinct type, so both definitions live side by side in the module.
    module.factory<app.ui.accounts.list.DashboardViewModel>(definition = ::createDashboardViewModel12)
    module.factory<ui.dependents.AccountIndividualViewModel>(definition = Scope::createAccountIndividualViewModel58)
    module.factory<ui.transfer.BrokerageTransferViewModel>(definition = Scope::createBrokerageTransferViewModel111)
    module.factory<app.expenses.ui.payment.screen.content.PaymentReviewViewModel>(definition = Scope::createPaymentReviewViewModel100)
    module.factory<app.ui.account.AddExternalAccountViewModel>(definition = Scope::createAddExternalAccountViewModel49)
    module.factory<com.client.mobile.ui.feature.main.detail.attachment.AttachmentViewModel> {
        com.client.mobile.ui.feature.main.detail.attachment.AttachmentViewModel(get(), get(), get(), get(), get(), get(), get())
    }
    module.factory<app.investments.ui.funds.InvestmentFundsViewModel> { app.investments.ui.funds.InvestmentFundsViewModel(get(), get(), get()) }
    module.factory<ui.investments2.PortfolioViewModel> { ui.investments2.PortfolioViewModel(get(), get(), get(), get()) }
    module.factory<ui.cashreplenish2.CashReplenishViewModel> {
        ui.cashreplenish2.CashReplenishViewModel(repository = get(), analytics = get(), savedStateHandle = get())
    }
    module.factory<ui.cashreplenish3.CashReplenishSetupViewModel> {
        ui.cashreplenish3.CashReplenishSetupViewModel(investmentsDataSource = get(), analytics = get(), savedStateHandle = get())
    }
    module.factory<app.ui.login.LoginViewModel> { loginViewModel() }
    module.factory<ui.support.contact.SupportViewModel> { supportViewModel() }
    module.factory<app.ui.passwordcheck.LoginViewModel>(definition = Scope::createLoginViewModel)
    module.factory<app.ui.passwordexpiry.LoginViewModel>(definition = Scope::createPasswordExpiryViewModel)
    module.factory<app.ui.approve.MobileApproveViewModel>(definition = ::createMobileApproveViewModel131)
    module.factory<app.ui.loginapproval.WelcomeViewModel>(definition = ::createWelcomeViewModel132)
    module.factory<com.example.app.ui.screens.mfa.verify.ContactVerificationViewModel>(definition = Scope::createContactVerifyViewModel)
    module.factory<app.login.ui.mfa.otp.MfaOtpViewModel>(definition = Scope::createMfaOtpViewModel)
    module.factory<app.ui.otpverification.VerificationViewModel>(definition = ::createChannelViewModel)
    module.factory<app.telralio.EnrollmentViewModel> { enrollmentViewModel() }
    module.factory<app.ui.confirmidentity.ConfirmIdentityViewModel> { confirmIdentityViewModel() }
    module.factory<app.ui.credentials.EnrollmentCredentialsViewModel> { enrollmentCredentialsViewModel() }
    module.factory<ui.oidc.OidcViewModel> { ui.oidc.OidcViewModel(get(), get(), get()) }
    module.factory<app.ui.biometrics.IdentityVerificationViewModel> { app.ui.biometrics.IdentityVerificationViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.contact.info2.IdentityVerificationViewModel> { app.ui.contact.info2.IdentityVerificationViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.auth.passkey.OidcJourneyViewModel> { app.ui.auth.passkey.OidcJourneyViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.learnmoresheet.IdentityJourneyViewModel> { app.ui.learnmoresheet.IdentityJourneyViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.verification2.VoiceCallViewModel>(definition = ::createVoiceCallViewModel148)
    module.factory<app.ui.sms.OtpVerificationViewModel> { app.ui.sms.OtpVerificationViewModel(get(), get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.verification.VerificationViewModel> { ixvora.n739h8.nZDmA2.ui.verification.VerificationViewModel(get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationViewModel> { ixvora.n739h8.nZDmA2.ui.phoneverification.PhoneVerificationViewModel(get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.verification2.VerificationViewModel> { ixvora.n739h8.nZDmA2.ui.verification2.VerificationViewModel(get(), get(), get(), get()) }
    module.factory<ixvora.n739h8.nZDmA2.ui.login.passkey.OidcPasskeyViewModel> { ixvora.n739h8.nZDmA2.ui.login.passkey.OidcPasskeyViewModel(get(), get(), get(), get()) }
    module.factory<app.ui.verification2.PhoneVerificationViewModel2> { app.ui.verification2.PhoneVerificationViewModel2(get(), get(), get()) }
    module.factory<app.ui.verification2.OtpVerificationViewModel>(definition = ::createOtpVerificationViewModel147)
    module.factory<app.ui.verification2.PhoneVerificationViewModel>(definition = ::createPhoneVerificationViewModel)
    module.factory<app.ui.editor.VerificationViewModel> { app.ui.editor.VerificationViewModel(get(), get(), get(), get()) }
    // This is the last registration, with index 150. A new entry would take the next number so its
    // factory function name stays unique. Registering a class that is already listed adds a second
    // definition for the same key, and Koin then either overrides the first or rejects it,
    // depending on how the module's override setting is configured.
}

/** Takes only analytics and saved state. */
private fun createVoiceCallViewModel148(scope: Scope, holder: ParametersHolder): app.ui.verification2.VoiceCallViewModel =
    app.ui.verification2.VoiceCallViewModel(analytics = scope.get(), savedStateHandle = scope.get())

private fun createMaintenanceViewModel3(scope: Scope, holder: ParametersHolder): MaintenanceViewModel {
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

private fun createBiometricSettingsViewModel4(scope: Scope, holder: ParametersHolder): BiometricSettingsViewModel {
   // A lookup fails when the view model is created, not when the module loads. A missing
   // BiometricsRepository definition therefore surfaces only on opening this screen.
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   val biometricsRepository = scope.get<BiometricsRepository>(BiometricsRepository::class, null, null)
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   // The handle is looked up first but passed last. Only the constructor's parameter order
   // matters, not the order of the scope lookups.
   return BiometricSettingsViewModel(biometricsRepository, analyticsTracker, handle)
}

/**
 * Same dependency set as the other beneficiary factories. Beneficiary and member profile data come
 * from the two repositories; the analytics tracker and handle come last, as in every factory here.
 */
private fun createBeneficiaryAllocationViewModel32(scope: Scope, holder: ParametersHolder): BeneficiaryAllocationViewModel {
   return BeneficiaryAllocationViewModel(
      scope.get<BeneficiaryRepository>(BeneficiaryRepository::class, null, null),
      scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun createContributionsViewModel34(scope: Scope, holder: ParametersHolder): ContributionsViewModel {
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

private fun createContributionHistoryViewModel35(scope: Scope, holder: ParametersHolder): ContributionHistoryViewModel {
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

private fun createAutomaticContributionsViewModel36(scope: Scope, holder: ParametersHolder): AutomaticContributionsViewModel {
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

private fun createAutomaticContributionsViewModel37(scope: Scope, holder: ParametersHolder): AutomaticContributionReviewViewModel {
   // The review screen needs the repository and DateHelper but no external account source.
   return AutomaticContributionReviewViewModel(
      scope.get<ContributionsRepository>(ContributionsRepository::class, null, null),
      scope.get<DateHelper>(DateHelper::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun createContributionViewModel38(scope: Scope, holder: ParametersHolder): ContributionViewModel {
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

private fun createContributionViewModel39(scope: Scope, holder: ParametersHolder): ContributionReviewViewModel {
   // This takes the smallest set in the contributions group: repository, tracker and handle.
   return ContributionReviewViewModel(
      scope.get<ContributionsRepository>(ContributionsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun createDependentCardsViewModel41(scope: Scope, holder: ParametersHolder): DependentCardsViewModel {
   // This is the only card factory that also needs AccountsService.
   return DependentCardsViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AccountsService>(AccountsService::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun createNewCardViewModel42(scope: Scope, holder: ParametersHolder): NewCardViewModel {
   // The card factories below all take CardsRepository, AnalyticsTracker and SavedStateHandle in
   // that order, except where noted.
   return NewCardViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun createAddCardViewModel43(scope: Scope, holder: ParametersHolder): AddCardViewModel {
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   val cardsRepository = scope.get<CardsRepository>(CardsRepository::class, null, null)
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   // The analytics tracker is looked up before the repository, but the repository must be the
   // first argument. The types differ, so a swapped argument fails to compile rather than
   // misbehaving.
   return AddCardViewModel(cardsRepository, analyticsTracker, handle)
}

private fun createCardEntryViewModel44(scope: Scope, holder: ParametersHolder): CardEntryViewModel {
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   val cardsRepository = scope.get<CardsRepository>(CardsRepository::class, null, null)
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   // The lookups and argument order are the same as in the add-card factory. The two view models
   // take an identical dependency set.
   return CardEntryViewModel(cardsRepository, analyticsTracker, handle)
}

private fun createCardHistoryViewModel45(scope: Scope, holder: ParametersHolder): CardHistoryViewModel {
   // This takes the same three dependencies as the new card factory.
   return CardHistoryViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun createReplaceCardViewModel46(scope: Scope, holder: ParametersHolder): ReplaceCardViewModel {
   // This takes the same three dependencies as the new card and card history factories.
   return ReplaceCardViewModel(
      scope.get<CardsRepository>(CardsRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

private fun Scope.createContactViewModel(parameter: ParametersHolder) =
    ContactViewModel(
        supportUseCase = get(),
        loginRepository = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

// Koin factory bodies that build each view model and its dependencies from the scope.
private fun Scope.createReplaceCardViewModel(parameter: ParametersHolder) =
    ReplacementReasonViewModel(
        manageCardsUseCase = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

private fun Scope.createAboutUsViewModel(parameter: ParametersHolder) =
    AboutUsViewModel(
        profileRepository = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

/**
 * Support screens need the messages repository, support links, launcher and member profile
 * repository in this order, followed by the tracker and saved state that every factory passes
 * last.
 */
private fun createOnboardingViewModel(scope: Scope, handle: ParametersHolder) =
    SupportViewModel(
        scope.get<MessagesRepository>(),
        scope.get<SupportLinks>(),
        scope.get<IntercomLauncher2>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun Scope.disclosuresViewModel(): DisclosuresViewModel = DisclosuresViewModel(
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * CardsRepository is resolved only here, so this is the only factory that fails when that type has
 * no definition.
 */
private fun createCardDetailViewModel(scope: Scope, holder: ParametersHolder): CardDetailViewModel = CardDetailViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      manageCardsUseCase = scope.get<CardsRepository>()
)

private fun createEmailSettingsViewModel(scope: Scope, holder: ParametersHolder): EmailSettingsViewModel = EmailSettingsViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      profileRepository = scope.get<MemberProfileRepository>()
)

private fun createEmailVerificationViewModel(scope: Scope, holder: ParametersHolder):
    EmailVerificationViewModel = EmailVerificationViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      profileRepository = scope.get<MemberProfileRepository>()
)

private fun createEditAddressViewModel(scope: Scope, holder: ParametersHolder):
    EditAddressViewModel = EditAddressViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      profileRepository = scope.get<MemberProfileRepository>()
)

private fun createWorkingForGovernmentViewModel(scope: Scope, holder: ParametersHolder): WorkingForGovernmentViewModel = WorkingForGovernmentViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      investmentsUseCase = scope.get<InvestmentRepository>()
)

private fun Scope.createSplashViewModel(parameter: ParametersHolder) =
    SplashViewModel(
        loginUseCase = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

private fun Scope.supportHomeViewModel(): SupportHomeViewModel = SupportHomeViewModel(
    cardsRepository = get<CardsRepository>(),
    accountsProvider = get<AccountsProvider>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * Every factory in this file is a private extension on a Koin Scope, so each get<T>() resolves
 * from the scope it is called in. These functions must run inside a Koin definition block for that
 * scope, or get<T>() throws when a type has no definition there.
 */
private fun Scope.sessionViewModel(): SessionViewModel = SessionViewModel(
    appBackgroundEventHandler = get<BackgroundEventHandler>(),
    dashboardUseCase = get<DashboardActions>(),
    appDataUseCase = get<AppDataCleaner>(),
    timeRepository = get<DateHelper>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * AccountActivityViewModel takes the accounts provider first and the date helper second, while the
 * values are resolved in another order; resolution order does not matter, only the argument order
 * at the constructor call.
 */
private fun createAccountActivityViewModel75(scope: Scope, handle: ParametersHolder): AccountActivityViewModel {
    val dateHelper = scope.get<DateHelper>()
    val accountsProvider = scope.get<AccountsProvider>()
    val cardsRepository = scope.get<CardsRepository>()
    val analyticsTracker = scope.get<AnalyticsTracker>()
    val savedStateHandle = scope.get<SavedStateHandle>()
    return AccountActivityViewModel(accountsProvider, dateHelper, cardsRepository, analyticsTracker, savedStateHandle)
}

private fun createTransactionDetailsViewModel77(scope: Scope, handle: ParametersHolder) =
    TransactionDetailsViewModel(
        scope.get<AccountsProvider>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * FilterViewModel expects the date helper between the accounts provider and the tracker; swapping
 * these two would not compile only if their types differ, so keep the positions matched to the
 * constructor.
 */
private fun createFilterViewModel78(scope: Scope, handle: ParametersHolder): FilterViewModel {
    val accountsProvider = scope.get<AccountsProvider>()
    val analyticsTracker = scope.get<AnalyticsTracker>()
    val dateHelper = scope.get<DateHelper>()
    val savedStateHandle = scope.get<SavedStateHandle>()
    return FilterViewModel(accountsProvider, dateHelper, analyticsTracker, savedStateHandle)
}

/**
 * Requires a push subscription service and prompt storage in addition to analytics and saved
 * state. All four must be resolvable before the view model can be constructed.
 */
private fun createMarketingPromptViewModel134(scope: Scope, holder: ParametersHolder): MarketingPromptViewModel = MarketingPromptViewModel(
      pushNotificationUseCase = scope.get<PushSubscriptionService>(), marketingRepository =
        scope.get<MarketingPromptStorage>(), analytics = scope.get<AnalyticsTracker>(),
      savedStateHandle = scope.get<SavedStateHandle>()
)
private fun createBeneficiaryEditViewModel30(scope: Scope, holder: ParametersHolder): app.ui.beneficiary2.BeneficiaryEditViewModel {
   // SavedStateHandle is taken from the scope rather than from the holder. It is resolved per view
   // model creation, so each instance gets the handle of the screen it is created for.
   return app.ui.beneficiary2.BeneficiaryEditViewModel(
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
private fun createTrustAddEditViewModel31(scope: Scope, holder: ParametersHolder): TrustAddEditViewModel {
   return TrustAddEditViewModel(
      scope.get<BeneficiaryRepository>(BeneficiaryRepository::class, null, null),
      scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

/**
 * Same four dependencies as the other beneficiary factories, in the same order.
 */
private fun createBeneficiaryEditViewModel33(scope: Scope, holder: ParametersHolder): app.ui.beneficiary.edit.BeneficiaryEditViewModel {
   return app.ui.beneficiary.edit.BeneficiaryEditViewModel(
      scope.get<BeneficiaryRepository>(BeneficiaryRepository::class, null, null),
      scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null),
      scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
      scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   )
}

/**
 * TaxStatementsViewModel has the widest dependency list here, seven resolved values, so a missing
 * binding for any one of them makes construction of this screen fail at the point the factory
 * runs.
 */
private fun Scope.createTaxStatementsViewModel(parameter: ParametersHolder) =
    TaxStatementsViewModel(
        taxFormsAndStatementsUseCase = get(),
        taxFormsAndStatementsRepository = get(),
        contributionsRepository = get(),
        miscRepository = get(),
        timeRepository = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

/**
 * The date helper comes first, before the repository; each factory follows its own constructor's
 * parameter order.
 */
private fun createTransactionHistoryViewModel74(scope: Scope, handle: ParametersHolder) =
    TransactionHistoryViewModel(
        scope.get<DateHelper>(),
        scope.get<InvestmentRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

/**
 * Every argument is resolved by type through get(), so the named arguments only fix which
 * constructor slot each dependency fills; their order carries no meaning.
 */
private fun Scope.createLinkAccountsViewModel48(parameter: ParametersHolder) =
    LinkAccountsViewModel(
        externalAccountsUseCase = get(),
        supportUseCase = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

private fun Scope.createContactInfoViewModel(parameter: ParametersHolder) =
    app.ui.mobileapprove.screen.ContactInfoViewModel(
        mfaUseCase = get(),
        loginUseCase = get(),
        profileRepository = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

private fun Scope.contactInfoViewModel(): app.ui.contactinfo3.ContactInfoViewModel = app.ui.contactinfo3.ContactInfoViewModel(
    enrollmentUseCase = get<EnrollmentRepository>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * Of the enrollment ViewModels, only PaperlessSelectionViewModel takes BackgroundEventHandler, so
 * its scope needs that definition as well.
 */
private fun Scope.paperlessSelectionViewModel(): ui.enrollment.paperless.PaperlessSelectionViewModel = ui.enrollment.paperless.PaperlessSelectionViewModel(
    enrollmentUseCase = get<EnrollmentRepository>(),
    loginUseCase = get<LoginFlow>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
    appBackgroundEventHandler = get<BackgroundEventHandler>(),
)

private fun createDashboardViewModel12(scope: Scope, holder: ParametersHolder) =
    app.ui.accounts.list.DashboardViewModel(
        scope.get<AccountsProvider>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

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

private fun Scope.supportViewModel(): ContactSupportViewModel = ContactSupportViewModel(
    supportUseCase = get<SupportLinks>(),
    analyticsTracker = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * LoginViewModel and PasswordExpiryViewModel take the same four dependencies, so a change to one
 * list usually belongs in the other as well.
 */
private fun Scope.createLoginViewModel(parameter: ParametersHolder) =
    PasswordCheckViewModel(
        loginUseCase = get(),
        biometricsUseCase = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

private fun Scope.createPasswordExpiryViewModel(parameter: ParametersHolder) =
    PasswordExpiryViewModel(
        loginUseCase = get(),
        biometricsUseCase = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

/**
 * Resolves the same LoginFlow and JourneyController types as the login phone verification factory.
 * Whether both view models share one instance depends on how those types are declared in the Koin
 * modules.
 */
private fun createMobileApproveViewModel131(scope: Scope, holder: ParametersHolder): MobileApproveViewModel = MobileApproveViewModel(
      loginUseCase = scope.get<LoginFlow>(), oidcUseCase =
        scope.get<JourneyController>(), analytics = scope.get<AnalyticsTracker>(), savedStateHandle =
        scope.get<SavedStateHandle>()
)

/**
 * Needs only analytics and saved state, so it can be built without any repository being
 * resolvable.
 */
private fun createWelcomeViewModel132(scope: Scope, holder: ParametersHolder): WelcomeViewModel = WelcomeViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>()
)

private fun Scope.createContactVerifyViewModel(parameter: ParametersHolder) =
    ContactVerificationViewModel(
        mfaUseCase = get(),
        analyticsTracker = get(),
        savedStateHandle = get(),
    )

/**
 * MfaOtpViewModel shares its contact data source and login flow with the contact choice step;
 * whether both see the same instance depends on how those types are bound in the scope.
 */
private fun Scope.createMfaOtpViewModel(parameter: ParametersHolder) =
    MfaOtpViewModel(
        mfaUseCase = get(),
        loginUseCase = get(),
        biometricsUseCase = get(),
        loginRepository = get(),
        analytics = get(),
        savedStateHandle = get(),
    )

/**
 * Dependencies are passed as use case, login repository, tracker, saved state, matching the
 * constructor positions.
 */
private fun createChannelViewModel(scope: Scope, handle: ParametersHolder) =
    CodeCheckViewModel(
        scope.get<VerificationUseCase>(),
        scope.get<LoginRepository>(),
        scope.get<AnalyticsTracker>(),
        scope.get<SavedStateHandle>()
    )

private fun Scope.enrollmentViewModel(): LocateMemberViewModel = LocateMemberViewModel(
    enrollmentUseCase = get<EnrollmentUseCase>(),
    loginUseCaseImpl = get<LoginFlow>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

private fun Scope.confirmIdentityViewModel(): ConfirmIdentityViewModel = ConfirmIdentityViewModel(
    enrollmentUseCase = get<EnrollmentUseCase>(),
    loginUseCase = get<LoginFlow>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

private fun Scope.enrollmentCredentialsViewModel(): app.ui.credentials.EnrollmentCredentialsViewModel = app.ui.credentials.EnrollmentCredentialsViewModel(
    enrollmentUseCase = get<EnrollmentRepository>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * savedStateHandle is resolved from the scope in every builder, so each factory must run where a
 * SavedStateHandle is bound, as in a view model scope.
 */
private fun Scope.createAccountIndividualViewModel58(parameter: ParametersHolder) =
    ui.dependents.AccountIndividualViewModel(
        accountsService = get(),
        tracker = get(),
        savedStateHandle = get(),
    )

private fun Scope.createBrokerageTransferViewModel111(parameter: ParametersHolder) = ui.transfer.BrokerageTransferViewModel(
    brokerageUseCase = get<app.investment.brokerage.BrokerageService>(),
    analytics = get<Analytics>(),
    savedStateHandle = get<SavedStateHandle>(),
)

/**
 * There are two separate parameters here, externalAccountsUseCase and
 * externalAccountsRepository. They come from different packages and are resolved as different
 * types.
 */
private fun Scope.createPaymentReviewViewModel100(parameter: ParametersHolder) =
    app.expenses.ui.payment.screen.content.PaymentReviewViewModel(
        analytics = get(),
        savedStateHandle = get(),
        expensesUseCase = get(),
        externalAccountsUseCase = get(),
        accountUseCase = get(),
        documentsUseCase = get(),
        bitmapProvider = get(),
        externalAccountsRepository = get(),
    )

private fun Scope.createAddExternalAccountViewModel49(parameter: ParametersHolder) =
    app.ui.account.AddExternalAccountViewModel(
        tracker = get(),
        repository = get(),
        profileRepository = get(),
        savedStateHandle = get(),
        expenseRepository = get(),
    )

private fun createRiskAllocationViewModel137(scope: Scope, holder: ParametersHolder): ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskAllocationViewModel = ixvora.n739h8.nZDmA2.ui.allocation.screen.RiskAllocationViewModel(
      investmentsUseCase = scope.get<InvestmentRepository>(), analytics =
        scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>()
)

private fun createServiceLevelViewModel14(scope: Scope, holder: ParametersHolder): app.ui.autopilot.screen.ServiceLevelViewModel = app.ui.autopilot.screen.ServiceLevelViewModel(
      investmentsUseCase = scope.get<InvestmentRepository>(), analytics =
        scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>()
)

private fun createOtpVerificationViewModel147(scope: Scope, holder: ParametersHolder): app.ui.verification2.OtpVerificationViewModel = app.ui.verification2.OtpVerificationViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      profileRepository = scope.get<MemberProfileRepository>()
)

// Seven dependencies; the arguments are positional: the brokerage service goes third and the
// analytics tracker and saved state last.
private fun createInvestmentsViewModel40(scope: Scope, holder: ParametersHolder): ui.investments.InvestmentsViewModel {
   val investmentRepository = scope.get<InvestmentRepository>(InvestmentRepository::class, null, null)
   val dataSource = scope.get<app.investments.setup.InvestmentsDataSource>(app.investments.setup.InvestmentsDataSource::class, null, null)
   val analyticsTracker = scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
   val handle = scope.get<SavedStateHandle>(SavedStateHandle::class, null, null)
   val memberProfileRepository = scope.get<MemberProfileRepository>(MemberProfileRepository::class, null, null)
   val dateHelper = scope.get<DateHelper>(DateHelper::class, null, null)
   val brokerageService = scope.get<app.investment.brokerage.BrokerageService>(app.investment.brokerage.BrokerageService::class, null, null)
   return ui.investments.InvestmentsViewModel(
      investmentRepository,
      dataSource,
      brokerageService,
      memberProfileRepository,
      dateHelper,
      analyticsTracker,
      handle
   )
}

private fun createInvestmentsViewModel(scope: Scope, holder: ParametersHolder): app.ui.advisorfee.exit.InvestmentsViewModel = app.ui.advisorfee.exit.InvestmentsViewModel(
      investmentsUseCase = scope.get<InvestmentRepository>(),
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle =
        scope.get<SavedStateHandle>()
)

/**
 * Named arguments make the order of the gets irrelevant to the constructor. Each get runs in the
 * order written, so a missing definition fails at the first unresolved type.
 */
private fun createLoginPhoneVerificationViewModel(scope: Scope, holder: ParametersHolder): app.ui.contact.preview.PhoneVerificationViewModel = app.ui.contact.preview.PhoneVerificationViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle =
        scope.get<SavedStateHandle>(), oidcUseCase = scope.get<JourneyController>(), loginUseCase =
        scope.get<LoginFlow>()
)

/**
 * The email, phone, OTP and address factories share one dependency shape built around
 * MemberProfileRepository. A missing definition for that type breaks every one of them.
 */
private fun createPhoneVerificationViewModel(scope: Scope, holder: ParametersHolder): app.ui.verification2.PhoneVerificationViewModel = app.ui.verification2.PhoneVerificationViewModel(
      analytics = scope.get<AnalyticsTracker>(), savedStateHandle = scope.get<SavedStateHandle>(),
      profileRepository = scope.get<MemberProfileRepository>()
)

/** The investments overview's view model: the investment repository and the date helper, positional. */
private fun createInvestmentsViewModel62(scope: Scope, holder: ParametersHolder): app.client.core.ui.investments.overview.InvestmentsViewModel =
    app.client.core.ui.investments.overview.InvestmentsViewModel(scope.get<InvestmentRepository>(), scope.get<DateHelper>())
