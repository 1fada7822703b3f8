/*
 * Registers a Koin module that maps each repository or service interface to a constructor call, so
 * a caller asking for that interface gets a freshly built implementation. Almost every binding
 * passes the same shape of arguments: one resolved dependency, the Android context, then four more
 * resolved dependencies, with each bare get() typed by the constructor parameter it fills. Many
 * imports are aliased, so the name inside factory<...> and the class being built are often
 * different real types. The final binding first resolves its dependencies into typed locals and
 * then passes them in a different order.
 */
package app.di.viewmodel

import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ConnectivityChecker
import com.fenrolor.mobile.network.payments.AccountApiContract as AccountRepository
import com.fenrolor.mobile.network.payments.AccountRepositoryImpl
import com.fenrolor.mobile.network.payments.commuter.CommuterApiContract as CommuterRepository
import com.fenrolor.mobile.network.payments.commuter.CommuterRemoteDataSource as CommuterRepositoryImpl
import com.example.app.remote.appversion.AppVersionService as AppVersionRepository
import com.example.app.remote.appversion.AppVersionRepository as AppVersionRepositoryImpl
import com.store.app.data.barcode.BarcodeRepository
import com.store.app.data.barcode.BarcodeRepositoryImpl
import com.example.app.data.cards.CardsRepository
import com.example.app.data.cards.CardsRepositoryImpl
import app.mobile.data.remote.contribution.ContributionService as ContributionsRepository
import app.mobile.data.remote.contribution.ContributionsRepositoryImpl
import com.example.app.data.documents.DocumentService as DocumentRepository
import com.example.app.data.documents.DocumentRepository as DocumentRepositoryImpl
import com.welbelia.mobile.repository.enrollment.ProfileDataSource as EnrollmentRepository
import com.welbelia.mobile.repository.enrollment.EnrollmentRepositoryImpl
import com.app.mobile.repository.expenses.ExpenseRepository
import com.app.mobile.repository.expenses.ExpenseRepositoryImpl
import com.app.mobile.remote.investments.InvestmentService as InvestmentsRepository
import com.app.mobile.remote.investments.InvestmentsRepositoryImpl
import com.mobile.banking.data.investments.brokerage.BrokerageDataSource as BrokerageRepository
import com.mobile.banking.data.investments.brokerage.BrokerageRepository as BrokerageRepositoryImpl
import com.client.app.data.login.LoginRepository
import com.client.app.data.login.LoginRepositoryImpl
import com.client.app.data.login.OnlineIdRepository
import com.client.app.data.login.VerificationRepositoryImpl as OnlineIdRepositoryImpl
import com.example.app.data.member.IntercomRepository
import com.mobile.app.repository.member.IntercomRepositoryImpl
import com.example.app.data.member.MemberMessagesRepository
import com.example.app.data.member.MessageService
import com.mobile.app.repository.member.MemberMessagesRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepository
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepositoryImpl
import com.mobile.app.repository.misc.MiscRepository
import com.mobile.app.repository.misc.MiscRepositoryImpl
import com.app.common.repository.payment.PaymentRepository
import com.app.common.repository.payment.PaymentRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.plaid.BankAccountService as PlaidRepository
import ixvora.n739h8.nZDmA2.tifpY4.plaid.PlaidRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementApi as AgreementsRepository
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementsRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.profile.BeneficiaryService as BeneficiaryRepository
import ixvora.n739h8.nZDmA2.tifpY4.profile.BeneficiaryRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualApi as MemberDefinedIndividualRepository
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualRepository as MemberDefinedIndividualRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberApiService as MemberRepository
import ixvora.n739h8.nZDmA2.tifpY4.profile.ProfileRepository as MemberRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.profile.TaxDocumentApi as TaxDocumentsRepository
import ixvora.n739h8.nZDmA2.tifpY4.profile.TaxDocumentsRepositoryImpl
import com.store.app.data.pushnotification.PushNotificationApiService
import com.store.app.data.pushnotification.PushNotificationRepository
import com.store.app.data.pushnotification.PushNotificationRepositoryImpl
import ixvora.n739h8.nZDmA2.tifpY4.sso.SsoRepository
import ixvora.n739h8.nZDmA2.tifpY4.sso.SsoLinkRepository as SsoRepositoryImpl
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import com.example.app.core.result.monitoring.NetworkStatusProvider as NetworkConfig
import com.app.mobile.shared.result.providers.UuidProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

// Repository factories, each built from its API plus the shared context, config, tracking and connectivity helpers
val servicesModule = module {
    // Login repository
    factory<LoginRepository> {
        // Koin infers each bare get() from the constructor parameter it fills, so reordering that
        // constructor's parameters changes what is looked up here. A parameter type that has no
        // definition in any loaded module makes this binding fail when it is resolved.
        LoginRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Online ID repository
    factory<OnlineIdRepository> {
        // The key is OnlineIdRepository, but the built class is VerificationRepositoryImpl under
        // an alias, so renaming the import alias changes nothing at runtime.
        OnlineIdRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Account repository
    factory<AccountRepository> {
        // A factory rather than a single, so every injection of AccountApiContract constructs a
        // new AccountRepositoryImpl, and state held in its fields is not shared between two
        // consumers.
        AccountRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Commuter repository
    factory<CommuterRepository> {
        // Bound under CommuterApiContract and built from CommuterRemoteDataSource; callers must
        // request the contract type, because this module has no definition keyed on the data
        // source class.
        CommuterRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Member repository
    factory<MemberRepository> {
        // androidContext() returns the Context handed to Koin at startup and fails if none was
        // set, so this binding and every other one in the module depend on the Koin start block
        // providing it.
        MemberRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Miscellaneous repository
    factory<MiscRepository> {
        MiscRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // SSO repository
    factory<SsoRepository> {
        // SsoRepository is the key, while the instance is the class really named
        // SsoLinkRepository.
        SsoRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Member messages repository
    factory<MessageService> {
        // The key is MessageService and the built type is MemberMessagesRepository, so a request
        // for MemberMessagesRepository itself is not served by this definition.
        MemberMessagesRepository(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Investments repository
    factory<InvestmentsRepository> {
        // Requests for InvestmentService receive an InvestmentsRepositoryImpl.
        InvestmentsRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Brokerage repository
    factory<BrokerageRepository> {
        // BrokerageDataSource is the key; the class whose real name is BrokerageRepository is the
        // implementation, imported here as BrokerageRepositoryImpl.
        BrokerageRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Contributions repository
    factory<ContributionsRepository> {
        ContributionsRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Cards repository
    factory<CardsRepository> {
        // The context sits second because the constructor expects it there; moving it means
        // changing the constructor too, or every get() after it resolves a different type.
        CardsRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Beneficiary repository
    factory<BeneficiaryRepository> {
        BeneficiaryRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Member defined individual repository
    factory<MemberDefinedIndividualRepository> {
        // MemberDefinedIndividualApi is the key; the class named MemberDefinedIndividualRepository
        // is the implementation.
        MemberDefinedIndividualRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Plaid repository
    factory<PlaidRepository> {
        // Requests for BankAccountService receive this instance.
        PlaidRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Multifactor repository
    factory<MfaRepository> {
        MfaRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Tax documents repository
    factory<TaxDocumentsRepository> {
        // Requests for TaxDocumentApi receive this instance.
        TaxDocumentsRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Barcode repository
    factory<BarcodeRepository> {
        BarcodeRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Intercom repository
    factory<IntercomRepository> {
        // The key and the built class are the same type here, so the binding is typed by the
        // concrete class rather than by a separate interface.
        IntercomRepository(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Document repository
    factory<DocumentRepository> {
        // DocumentService is the key and the class really named DocumentRepository is built.
        DocumentRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Expense repository
    factory<ExpenseRepository> {
        ExpenseRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Payment repository
    factory<PaymentRepository> {
        PaymentRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Agreements repository
    factory<AgreementsRepository> {
        // Requests for AgreementApi receive this instance.
        AgreementsRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // App version repository
    factory<AppVersionRepository> {
        // AppVersionService is the key and the class really named AppVersionRepository is built.
        AppVersionRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Enrollment repository
    factory<EnrollmentRepository> {
        // Callers inject ProfileDataSource to obtain this EnrollmentRepositoryImpl.
        EnrollmentRepositoryImpl(
            get(),
            androidContext(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Push notification repository; dependencies are resolved in this order before construction
    factory<PushNotificationRepository> {
        // Typed locals fix what each get() resolves regardless of where the value ends up in the
        // constructor call; eight values are gathered, seven from Koin and the context from
        // androidContext().
        val api: PushNotificationApiService = get()
        val deviceInfoProvider: DeviceInfoProvider = get()
        val context = androidContext()
        // NetworkConfig is an alias, so the type looked up is NetworkStatusProvider.
        val networkConfig: NetworkConfig = get()
        val analyticsTracker: AnalyticsTracker = get()
        // ConnectivityChecker is an alias, so the type looked up is MaintenanceStatusSource.
        val connectivityChecker: ConnectivityChecker = get()
        val uuidProvider: UuidProvider = get()
        val backgroundEventHandler: BackgroundEventHandler = get()
        // uuidProvider is passed third although it is resolved seventh; argument order must follow
        // the constructor, while resolution order only decides which lookups have already run if
        // one of them fails.
        PushNotificationRepositoryImpl(
            api,
            deviceInfoProvider,
            uuidProvider,
            context,
            networkConfig,
            analyticsTracker,
            connectivityChecker,
            backgroundEventHandler
        )
    }
}
