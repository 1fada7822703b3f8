/*
 * Declares two Koin modules that bind interfaces to implementations, with every definition a
 * factory, so each request builds a fresh object and fresh dependencies rather than sharing one.
 * Each bare get() is resolved from the declared type of the constructor parameter in that
 * position, so changing an implementation's constructor changes what is injected without any edit
 * here. The use-case bindings draw on types defined in repositoryModule, such as DateHelper,
 * MiscRepository and AccountService, so both modules need to be loaded together. Several imports
 * are aliased to tell same-named interfaces apart, and the type argument of each factory is the
 * lookup key.
 */
package app.di.viewmodel

import com.app.mobile.shared.result.providers.QualtricsBridge
import app.account.service.AccountService
import app.account.service.AccountsRepositoryImpl
import commuter.repository.ClaimsRepository
import commuter.repository.CommuterRepositoryImpl
import com.example.app.repository.scanbarcode.ScanBarcodeRepository
import com.example.app.repository.scanbarcode.ScanBarcodeRepositoryImpl
import app.cards.repository.CardsRepository
import app.cards.repository.CardsRepositoryImpl
import app.contributions.repository.ContributionsRepository
import app.contributions.repository.ContributionsRepositoryImpl
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelperImpl
import com.mobile.app.repository.documents.DocumentsRepository as DocumentDataSource
import app.documents.repository.DocumentRepository
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepositoryImpl
import expenses.repository.ExpenseRepository
import expenses.repository.ExpenseRepositoryImpl
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.externalaccounts.ExternalAccountsRepositoryImpl
import com.example.app.repository.investment.InvestmentsRepository
import app.investment.repository.InvestmentsRepositoryImpl
import app.brokerage.BrokerageRepository
import app.brokerage.BrokerageRepositoryImpl
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepositoryImpl
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorage
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorageImpl
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCase
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCaseImpl
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepository
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepositoryImpl
import app.misc.repository.MiscRepository
import app.misc.repository.MiscRepositoryImpl
import ixvora.n739h8.nZDmA2.hFsRY6.payment.PaymentRepository
import ixvora.n739h8.nZDmA2.hFsRY6.payment.PaymentRepositoryImpl
import app.account.repository.AgreementRepository
import app.account.repository.AgreementRepositoryImpl
import app.account.repository.BeneficiaryRepository
import app.account.repository.BeneficiaryRepositoryImpl
import app.account.repository.MemberDefinedIndividualRepository
import app.account.repository.MemberDefinedIndividualRepositoryImpl
import app.account.repository.MemberProfileRepository
import app.account.repository.ProfileRepositoryImpl
import app.account.repository.TaxDocumentRepository
import app.account.repository.TaxDocumentRepositoryImpl
import com.example.app.repository.pushnotification.PushNotificationRepository
import com.example.app.repository.pushnotification.PushNotificationRepositoryImpl
import app.settings.AppVersionProvider
import app.settings.EnvironmentSettings
import app.settings.EnvironmentSettingsImpl
import app.settings.MarketingPromptRepositoryImpl
import app.settings.MarketingPromptStorage
import app.settings.SessionStore
import app.settings.SessionStoreImpl
import app.settings.VersionInfoProvider
import ixvora.n739h8.nZDmA2.hFsRY6.investment.InvestmentSetupStorage
import ixvora.n739h8.nZDmA2.hFsRY6.investment.InvestmentSetupStorageImpl
import com.mobile.app.repository.member.IntercomRepository
import com.mobile.app.repository.member.IntercomRepositoryImpl
import com.mobile.app.repository.member.MemberMessagesRepository
import com.mobile.app.repository.member.MemberMessagesRepositoryImpl
import com.mobile.app.repository.appversion.AppVersionRepository
import com.mobile.app.repository.appversion.AppVersionRepositoryImpl
import accounts.AccountsProvider
import accounts.HsaAccountsInteractor
import app.claims.ClaimsRepository as CommuterClaimsRepository
import app.claims.CommuterClaimsStore
import barcodescan.presentation.BarcodeScanActions
import barcodescan.presentation.BarcodeScanPresenter
import app.biometrics.BiometricsRepository
import app.biometrics.BiometricsSettingsRepository
import cards.dependent.CardsRepository as DependentCardsRepository
import cards.dependent.DependentCardsRepositoryImpl
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.fenrolor.app.domain.appdata.AppDataClearService
import app.contributions.ContributionsRepository as ContributionsService
import app.contributions.ContributionsServiceImpl
import com.example.app.ui.dashboard.DashboardActions
import documents.interactor.DocumentsInteractorImpl
import documents.interactor.DocumentsRepository
import com.example.app.domain.enrollment.EnrollmentFacade
import com.example.app.domain.enrollment.EnrollmentUseCase as EnrollmentInteractor
import app.expense.ui.ExpenseRepository as ExpensesInteractor
import app.expense.ui.ExpensesInteractorImpl
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountRepository
import ixvora.n739h8.nZDmA2.qC9Dt9.externalaccounts.ExternalAccountsApiImpl
import app.investment.InvestmentRepository
import app.investment.brokerage.BrokerageService
import app.investment.brokerage.BrokerageServiceImpl
import app.client.core.domain.login.LoginFlow
import app.auth.journey.AuthJourneyController
import app.auth.journey.JourneyController
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import com.mobile.app.datasource.mfa.ContactInfoDataSourceImpl
import com.example.app.domain.accounts.AccountsFacade
import com.example.app.domain.accounts.AccountsService
import app.ui.beneficiary.BeneficiaryFormInteractor
import app.ui.beneficiary.BeneficiaryFormInteractorImpl
import app.ui.help.HelpInteractor
import app.ui.help.HelpInteractorImpl
import messaging.push.subscription.PushSubscriptionManager
import messaging.push.subscription.PushSubscriptionService
import app.investments.setup.InvestmentsDataSource
import app.investments.setup.InvestmentsSetupInteractor
import app.support.IntercomLauncher
import app.support.IntercomLauncher2
import app.support.MessageCenterImpl
import app.support.MessagesRepository
import app.support.SupportLinks
import app.support.SupportLinksImpl
import app.update.data.AppUpdateChecker
import app.update.data.AppUpdateCheckerImpl
import app.investment.InvestmentsInteractorImpl
import app.login.flow.LoginController
import com.example.app.ui.dashboard.DashboardActionsImpl
import org.koin.dsl.module

/**
 * Holds the interactor, controller and facade bindings, which Koin builds on demand by pulling
 * their dependencies from this module and from repositoryModule.
 */
val useCaseModule = module {
    // Requesting JourneyController runs this block, which resolves nine dependencies in
    // constructor order, each a new factory instance. Koin looks definitions up only when the
    // block runs, so a type with no definition in any loaded module fails on first request rather
    // than at startup.
    factory<JourneyController> {
        AuthJourneyController(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Callers must ask for the BiometricsRepository interface, because only that type is
    // registered and BiometricsSettingsRepository is not.
    factory<BiometricsRepository> { BiometricsSettingsRepository(get(), get(), get(), get(), get()) }

    factory<BeneficiaryFormInteractor> { BeneficiaryFormInteractorImpl(get(), get()) }
    factory<ContributionsService> { ContributionsServiceImpl(get(), get(), get(), get()) }
    factory<HelpInteractor> { HelpInteractorImpl(get(), get(), get(), get()) }
    // AppDataCleaner takes twenty-six positional dependencies, and each is a new factory
    // instance. If it clears state held by an object, that object is a different instance from the
    // one a screen already holds, unless that type is bound as a single somewhere else.
    factory<AppDataCleaner> { AppDataCleaner(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // The AccountsProvider interface is fulfilled by HsaAccountsInteractor, so any consumer
    // requesting AccountsProvider gets this implementation and its nine resolved dependencies.
    factory<AccountsProvider> { HsaAccountsInteractor(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // Binds app.claims.ClaimsRepository through its alias, which is a different key from
    // commuter.repository.ClaimsRepository bound in repositoryModule to CommuterRepositoryImpl.
    factory<CommuterClaimsRepository> { CommuterClaimsStore(get(), get()) }
    // The alias stands for cards.dependent.CardsRepository, which is kept separate from
    // app.cards.repository.CardsRepository, bound to CardsRepositoryImpl below.
    factory<DependentCardsRepository> { DependentCardsRepositoryImpl(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<ExternalAccountRepository> { ExternalAccountsApiImpl(get(), get(), get(), get()) }
    factory<ContactInfoDataSource> { ContactInfoDataSourceImpl(get(), get(), get()) }
    factory<BarcodeScanActions> {
        BarcodeScanPresenter(
            get(),
            get(),
            get()
        )
    }

    // Each dependency is fetched with an explicit type and then passed by parameter name, so the
    // argument order can differ from the constructor order. Here DateHelper goes to timeRepository
    // and QualtricsBridge goes to qualtricsProvider.
    factory<BrokerageService> {
        // This resolves the BrokerageRepository factory in repositoryModule, which in turn builds
        // BrokerageRepositoryImpl with its own three get() calls, so one BrokerageService request
        // creates a whole new chain of objects.
        val brokerageRepository = get<BrokerageRepository>()
        val dateHelper = get<DateHelper>()
        val environmentSettings = get<EnvironmentSettings>()
        val miscRepository = get<MiscRepository>()
        val qualtricsBridge = get<QualtricsBridge>()
        BrokerageServiceImpl(
            brokerageRepository = brokerageRepository,
            timeRepository = dateHelper,
            qualtricsProvider = qualtricsBridge,
            environmentRepository = environmentSettings,
            miscRepository = miscRepository,
        )
    }
    factory<MessagesRepository> { MessageCenterImpl(get(), get(), get(), get()) }
    factory<SupportLinks> { SupportLinksImpl(get(), get(), get()) }
    // The key is IntercomLauncher2, and IntercomLauncher is the class that gets built, so a
    // request for IntercomLauncher itself finds no definition here.
    factory<IntercomLauncher2> { IntercomLauncher(get(), get(), get(), get()) }
    // The key is documents.interactor.DocumentsRepository. The DocumentDataSource alias bound in
    // repositoryModule is a different interface, so these two bindings cannot collide.
    factory<DocumentsRepository> { DocumentsInteractorImpl(get(), get(), get(), get(), get()) }
    factory<InvestmentsDataSource> {
        InvestmentsSetupInteractor(
            get(),
            get(),
            get(),
            get()
        )
    }
    factory<ExpensesInteractor> { ExpensesInteractorImpl(get(), get(), get(), get()) }
    factory<AppUpdateChecker> { AppUpdateCheckerImpl(get(), get(), get(), get()) }
    factory<PushSubscriptionService> { PushSubscriptionManager(get(), get(), get()) }
    factory<EnrollmentInteractor> { EnrollmentFacade(get(), get(), get()) }
    // Named arguments are used because both dependencies are repository-like. AccountService
    // resolves to AccountsRepositoryImpl, and MemberDefinedIndividualRepository resolves to its
    // Impl, both from repositoryModule.
    factory<AccountsService> {
        val accountService = get<AccountService>()
        val memberDefinedIndividualRepository = get<MemberDefinedIndividualRepository>()
        AccountsFacade(
            accountsIndividualRepository = memberDefinedIndividualRepository,
            accountsRepository = accountService,
        )
    }

    // LoginController receives fourteen positional dependencies. Reordering its constructor
    // parameters is harmless only when each affected parameter has a distinct type, because get()
    // matches by type and not by position.
    factory<LoginFlow> {
        LoginController(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // The key is app.investment.InvestmentRepository. It is different from
    // com.example.app.repository.investment.InvestmentsRepository, which is bound in
    // repositoryModule to InvestmentsRepositoryImpl.
    factory<InvestmentRepository> {
        InvestmentsInteractorImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory<DashboardActions> {
        DashboardActionsImpl(get(), get(), get(), get(), get(), get(), get())
    }
}

/**
 * Holds the data-layer bindings that the use-case module consumes. Each one is also a factory, so
 * no repository instance is shared between two consumers.
 */
val repositoryModule = module {
    factory<LoginRepository> { LoginRepositoryImpl(get(), get(), get(), get()) }
    factory<OidcDataStorage> { OidcDataStorageImpl(get()) }
    factory<VerificationUseCase> { VerificationUseCaseImpl(get()) }
    // EnvironmentSettings is rebuilt on every request. Any value it keeps only in memory is
    // therefore not visible to other holders.
    factory<EnvironmentSettings> { EnvironmentSettingsImpl(get(), get()) }
    // The AccountService interface from app.account.service is fulfilled by
    // AccountsRepositoryImpl. The AccountsService facade above depends on this binding.
    factory<AccountService> { AccountsRepositoryImpl(get(), get()) }
    factory<ClaimsRepository> { CommuterRepositoryImpl(get(), get()) }
    factory<MemberProfileRepository> { ProfileRepositoryImpl(get(), get(), get(), get()) }
    factory<InvestmentsRepository> { InvestmentsRepositoryImpl(get(), get()) }
    factory<BrokerageRepository> { BrokerageRepositoryImpl(get(), get(), get()) }
    factory<InvestmentSetupStorage> { InvestmentSetupStorageImpl(get()) }
    factory<SessionStore> { SessionStoreImpl(get()) }
    factory<MiscRepository> { MiscRepositoryImpl(get(), get(), get(), get()) }
    factory<MemberMessagesRepository> { MemberMessagesRepositoryImpl(get(), get()) }
    // VersionInfoProvider takes no constructor arguments, so this binding pulls nothing else from
    // the container.
    factory<AppVersionProvider> { VersionInfoProvider() }
    factory<ContributionsRepository> { ContributionsRepositoryImpl(get(), get()) }
    // Binds app.cards.repository.CardsRepository, which is distinct from the
    // DependentCardsRepository alias in useCaseModule.
    factory<CardsRepository> { CardsRepositoryImpl(get(), get()) }
    factory<MemberDefinedIndividualRepository> { MemberDefinedIndividualRepositoryImpl(get(), get()) }
    factory<BeneficiaryRepository> { BeneficiaryRepositoryImpl(get(), get()) }
    factory<TaxDocumentRepository> { TaxDocumentRepositoryImpl(get(), get(), get()) }
    factory<ExternalAccountsRepository> { ExternalAccountsRepositoryImpl(get(), get()) }
    factory<ScanBarcodeRepository> { ScanBarcodeRepositoryImpl(get(), get(), get()) }
    factory<IntercomRepository> { IntercomRepositoryImpl(get()) }
    // DocumentDataSource is an alias for com.mobile.app.repository.documents.DocumentsRepository,
    // while the class built is DocumentRepository from app.documents.repository.
    factory<DocumentDataSource> { DocumentRepository(get(), get(), get(), get()) }
    // DateHelper is requested both by BrokerageService and by other constructors' positional get()
    // calls. Each request gets its own DateHelperImpl.
    factory<DateHelper> { DateHelperImpl(get()) }
    factory<ExpenseRepository> { ExpenseRepositoryImpl(get(), get()) }
    factory<PaymentRepository> { PaymentRepositoryImpl(get(), get()) }
    factory<EnrollmentRepository> { EnrollmentRepositoryImpl(get(), get()) }
    factory<PushNotificationRepository> { PushNotificationRepositoryImpl(get(), get()) }
    factory<AgreementRepository> { AgreementRepositoryImpl(get()) }
    factory<AppVersionRepository> { AppVersionRepositoryImpl(get(), get()) }
    // MarketingPromptStorage is fulfilled by MarketingPromptRepositoryImpl, so consumers must
    // request the storage interface to receive it.
    factory<MarketingPromptStorage> { MarketingPromptRepositoryImpl(get()) }
}
