/*
 * Registers Koin singletons for the app's network layer and groups them with the other Koin
 * modules into one list. Each API definition asks Koin for a Retrofit instance and turns the
 * annotated interface into a working client with Retrofit.create. Koin builds singletons lazily on
 * first request, so definitions can appear in any order. A Retrofit definition must be in the
 * loaded graph before any API interface is resolved.
 */
package app.di.viewmodel

import com.app.mobile.shared.result.providers.EnvironmentSwitcher
import com.sample.app.data.remote.network.ApiServiceFactory
import com.sample.app.data.remote.network.HostHeaderInterceptor
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaApiService
import com.store.app.data.barcode.BarcodeApiService
import com.store.app.data.pushnotification.PushNotificationApiService
import app.mobile.data.remote.contribution.ContributionApi
import com.app.mobile.repository.expenses.ExpenseApiService
import com.example.app.remote.appversion.AppVersionApi
import com.example.app.data.member.MessageApi
import com.example.app.data.member.IntercomApi
import com.fenrolor.mobile.network.payments.AccountApi
import com.fenrolor.mobile.network.payments.commuter.CommuterApi
import com.client.app.data.login.OnlineIdApi
import com.client.app.data.login.LoginApiService
import ixvora.n739h8.nZDmA2.tifpY4.plaid.BankAccountApi
import com.example.app.data.cards.CardsApi
import com.example.app.data.documents.DocumentApiService
import ixvora.n739h8.nZDmA2.tifpY4.profile.AgreementApiService
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberApi
import ixvora.n739h8.nZDmA2.tifpY4.profile.BeneficiaryApi
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualApi2
import ixvora.n739h8.nZDmA2.tifpY4.profile.TaxDocumentsApiService
import com.app.common.repository.payment.PaymentApi
import ixvora.n739h8.nZDmA2.tifpY4.sso.SsoApiService
import com.mobile.app.repository.misc.MiscApiService
import com.app.mobile.remote.investments.InvestmentApi
import com.mobile.banking.data.investments.brokerage.BrokerageApiService
import com.welbelia.mobile.repository.enrollment.EnrollmentApi

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

import retrofit2.Retrofit

private val apiModule = module {
    // The factory is called once, on the first request for its type, with the Android context Koin
    // was started with.
    single { ApiServiceFactory.create(androidContext()) }
    // Binds the HostHeaderInterceptor object to EnvironmentSwitcher, so code that asks for the
    // switcher gets that same instance.
    single<EnvironmentSwitcher> { HostHeaderInterceptor }
    // Retrofit.create returns a proxy whose calls are built from the interface's annotations.
    // Because this is a single, every consumer shares one proxy per interface.
    single { get<Retrofit>().create(LoginApiService::class.java) }
    single { get<Retrofit>().create(OnlineIdApi::class.java) }
    single { get<Retrofit>().create(AccountApi::class.java) }
    single { get<Retrofit>().create(CommuterApi::class.java) }
    single { get<Retrofit>().create(MemberApi::class.java) }
    single { get<Retrofit>().create(BeneficiaryApi::class.java) }
    single { get<Retrofit>().create(TaxDocumentsApiService::class.java) }
    single { get<Retrofit>().create(MiscApiService::class.java) }
    single { get<Retrofit>().create(MessageApi::class.java) }
    single { get<Retrofit>().create(BarcodeApiService::class.java) }
    single { get<Retrofit>().create(InvestmentApi::class.java) }
    single { get<Retrofit>().create(BrokerageApiService::class.java) }
    single { get<Retrofit>().create(ContributionApi::class.java) }
    single { get<Retrofit>().create(MemberDefinedIndividualApi2::class.java) }
    single { get<Retrofit>().create(SsoApiService::class.java) }
    single { get<Retrofit>().create(CardsApi::class.java) }
    single { get<Retrofit>().create(BankAccountApi::class.java) }
    single { get<Retrofit>().create(MfaApiService::class.java) }
    single { get<Retrofit>().create(IntercomApi::class.java) }
    single { get<Retrofit>().create(DocumentApiService::class.java) }
    single { get<Retrofit>().create(ExpenseApiService::class.java) }
    single { get<Retrofit>().create(PaymentApi::class.java) }
    single { get<Retrofit>().create(AgreementApiService::class.java) }
    single { get<Retrofit>().create(EnrollmentApi::class.java) }
    single { get<Retrofit>().create(AppVersionApi::class.java) }
    // Adding a new API means adding a line like these; Koin throws at resolution time for any
    // interface nobody declared.
    single { get<Retrofit>().create(PushNotificationApiService::class.java) }
}

/**
 * The list is built once, when this file's properties are initialised, so getViewModelModule and
 * getBuildVariantModule each run only then.
 */
private val appModules = listOf(
    apiModule,
    getViewModelModule(),
    useCaseModule,
    repositoryModule,
    servicesModule,
    memoryStorageProvider,
    persistentStoragesModule,
    providersModule,
    getBuildVariantModule()
)

/**
 * Exposes the API module alone, for callers that load it without the rest of the list.
 */
fun getApiModule() = apiModule

/**
 * Returns the same list instance on every call.
 */
fun getAppModules() = appModules
