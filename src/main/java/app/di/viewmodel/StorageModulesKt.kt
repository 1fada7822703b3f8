/*
 * Declares two Koin modules that bind storage interfaces to implementations.
 * persistentStoragesModule wires stores that all share one preferences DataStore and a TextCipher,
 * plus a PDF cache and a cookie cleaner. memoryStorageProvider wires in-memory holders that take
 * no arguments, plus an AppMigrator factory. Each module passes its receiver to a private register
 * function, so nothing is built until a binding is first requested. androidContext must be set at
 * Koin startup before any store that uses it is first resolved.
 */
package app.di.viewmodel

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.app.mobile.shared.result.providers.TextCipher
import app.cookies.CookieCleaner
import app.cookies.CookieCleanerImpl
import app.cookies.PdfCache
import app.cookies.PdfFileCache
import app.migration.AppMigrator
import app.migration.MigrationManager
import app.brokerage.banner.BrokerageBannerStore
import app.brokerage.banner.MigrationPreferencesStore
import app.mobile.core.data.storage.migration.biometric.BiometricPreferencesStoreImpl as BiometricPreferencesStore
import app.biometric.storage.EnvironmentStore
import app.login.migration.ProfileMigrationStore
import app.login.migration.VerificationStore
import app.marketing.prompt.MarketingPromptDataStore
import app.marketing.prompt.MarketingPromptStore
import app.messaging.PushNotificationStore
import app.messaging.PushTokenStore
import ixvora.n739h8.nZDmA2.yTJA60.mwtIJ5.hZKqM6.scanstore.BarcodeScanStore
import ixvora.n739h8.nZDmA2.yTJA60.mwtIJ5.hZKqM6.scanstore.DefaultBarcodeScanStore
import app.state.account.LoginDataHolder
import app.state.account.LoginDataStore
import app.state.account.OidcMemoryHolder
import app.state.account.OidcMemoryStore
import app.state.accounts.AccountsHolder
import app.state.accounts.AccountsStore
import app.state.accounts.commuter.CommuterHolder
import app.state.accounts.commuter.CommuterStore
import app.state.appversion.AppVersionHolder
import app.state.appversion.AppVersionStore
import app.state.cards.CardsHolder
import app.state.cards.CardsStore
import app.state.documents.DocumentsHolder
import app.state.documents.DocumentsStore
import app.state.documents.ThumbnailsHolder
import app.state.documents.ThumbnailsStore
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.enrollment.EnrollmentMemoryStorage
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.enrollment.EnrollmentStoreImpl
import app.state.expenses.ExpensesHolder
import app.state.expenses.ExpensesStore
import app.mobile.data.storage.memory.invest.InvestmentsMemoryStorage
import app.mobile.data.storage.memory.invest.InvestmentsStoreImpl as InvestmentsMemoryStorageImpl
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.investmentsetup.InvestmentSetupMemoryStorage
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.investmentsetup.InvestmentSetupStoreImpl
import app.state.membermessages.MemberMessagesHolder
import app.state.membermessages.MemberMessagesStore
import app.state.mfa.MfaDataHolder
import app.state.mfa.MfaDataStore
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.payment.PaymentDataStoreImpl
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.payment.PaymentMemoryStorage
import app.state.profile.UserProfileHolder
import app.state.profile.UserProfileStore
import app.state.profile2.BeneficiariesHolder
import app.state.profile2.BeneficiariesStore
import app.state.profile2.CombinedMemberInfoHolder
import app.state.profile2.CombinedMemberInfoStore
import app.state.profile2.ExternalAccountsHolder
import app.state.profile2.ExternalAccountsStore
import app.state.profile2.ProfileHolder
import app.state.profile2.ProfileStore
import app.state.profile2.ScreenAttachedHolder
import app.state.profile2.ScreenAttachedStore
import app.state.profile2.StatementsHolder
import app.state.profile2.StatementsStore
import app.state.scanbarcode.ScanBarcodeHolder
import app.state.scanbarcode.ScanBarcodeStore
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.MiscMemoryStorage
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.MiscStoreImpl as MiscMemoryStorageImpl
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.SessionMemoryStorage
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.SessionStoreImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import runtime.strings.StringDecoder

/**
 * The preferencesDataStore delegate gives one DataStore per process for this file name. Every
 * persistent store and the migrator read it through this single property, because opening a second
 * DataStore on the same file in one process throws. Being private, it can only be reached from
 * this file.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = StringDecoder.decode("Y02mQ"))

/**
 * Loading this module only records definitions. Each store is created on its first get and then
 * reused for the life of the Koin context.
 */
val persistentStoragesModule = module { registerPersistentStorages(this) }

/**
 * The AppMigrator factory in this module resolves the persistent store bindings. Both modules must
 * therefore be loaded into the same Koin context, or creating a migrator fails.
 */
val memoryStorageProvider = module { registerMemoryStorages(this) }

/**
 * Every store is registered only under the type in single<...>. Consumers must inject
 * BrokerageBannerStore, EnvironmentStore and so on; asking for the implementing class does not
 * resolve.
 */
private fun registerPersistentStorages(module: Module) {
    module.single<BrokerageBannerStore> {
        // Each preferences-backed store gets the same Context, the shared DataStore and a
        // TextCipher. TextCipher is looked up when this lambda runs, so a missing definition
        // surfaces on first injection rather than at startup.
        MigrationPreferencesStore(
            context = androidContext(),
            dataStore = androidContext().dataStore,
            cryptoProvider = get<TextCipher>()
        )
    }

    module.single<EnvironmentStore> {
        // BiometricPreferencesStore is an import alias for BiometricPreferencesStoreImpl, bound
        // here to EnvironmentStore.
        BiometricPreferencesStore(
            context = androidContext(),
            dataStore = androidContext().dataStore,
            cryptoProvider = get<TextCipher>()
        )
    }

    module.single<MarketingPromptStore> {
        MarketingPromptDataStore(
            context = androidContext(),
            dataStore = androidContext().dataStore,
            cryptoProvider = get<TextCipher>()
        )
    }

    module.single<VerificationStore> {
        // ProfileMigrationStore is bound to VerificationStore, not to a profile-named interface,
        // so inject it by that type.
        ProfileMigrationStore(
            context = androidContext(),
            dataStore = androidContext().dataStore,
            cryptoProvider = get<TextCipher>()
        )
    }

    module.single<PushTokenStore> {
        PushNotificationStore(
            context = androidContext(),
            dataStore = androidContext().dataStore,
            cryptoProvider = get<TextCipher>()
        )
    }

    module.single<BarcodeScanStore> {
        // Like the four stores above, it writes into the one shared Preferences file, so all six
        // share a single key space.
        DefaultBarcodeScanStore(
            context = androidContext(),
            dataStore = androidContext().dataStore,
            cryptoProvider = get<TextCipher>()
        )
    }

    module.single<PdfCache> {
        // The PDF cache and cookie cleaner need only the Context; they take neither the DataStore
        // nor the cipher.
        PdfFileCache(context = androidContext())
    }

    module.single<CookieCleaner> {
        CookieCleanerImpl(context = androidContext())
    }
}

/**
 * Each holder is built with no arguments and kept as one instance per Koin context. Whatever it
 * keeps in memory is shared by every consumer of its interface and does not outlive the process.
 */
private fun registerMemoryStorages(module: Module) {
    module.single<LoginDataStore> {
        LoginDataHolder()
    }

    module.single<OidcMemoryStore> {
        OidcMemoryHolder()
    }

    module.single<AccountsStore> {
        AccountsHolder()
    }

    module.single<AppVersionStore> {
        AppVersionHolder()
    }

    module.single<CommuterStore> {
        CommuterHolder()
    }

    module.single<BeneficiariesStore> {
        BeneficiariesHolder()
    }

    module.single<CombinedMemberInfoStore> {
        CombinedMemberInfoHolder()
    }

    module.single<SessionMemoryStorage> {
        // The session-package implementations are bound to their MemoryStorage interfaces.
        // MiscMemoryStorageImpl below is an alias for MiscStoreImpl.
        SessionStoreImpl()
    }

    module.single<MiscMemoryStorage> {
        MiscMemoryStorageImpl()
    }

    module.single<MemberMessagesStore> {
        MemberMessagesHolder()
    }

    module.single<InvestmentsMemoryStorage> {
        // InvestmentsMemoryStorageImpl is an import alias for InvestmentsStoreImpl.
        InvestmentsMemoryStorageImpl()
    }

    module.single<InvestmentSetupMemoryStorage> {
        InvestmentSetupStoreImpl()
    }

    module.single<UserProfileStore> {
        UserProfileHolder()
    }

    module.single<CardsStore> {
        CardsHolder()
    }

    module.single<ExternalAccountsStore> {
        ExternalAccountsHolder()
    }

    module.single<MfaDataStore> {
        MfaDataHolder()
    }

    module.single<ProfileStore> {
        ProfileHolder()
    }

    module.single<StatementsStore> {
        StatementsHolder()
    }

    module.single<ScanBarcodeStore> {
        ScanBarcodeHolder()
    }

    module.single<DocumentsStore> {
        DocumentsHolder()
    }

    module.single<ThumbnailsStore> {
        ThumbnailsHolder()
    }

    module.single<ExpensesStore> {
        ExpensesHolder()
    }

    module.single<PaymentMemoryStorage> {
        // Unlike the persistent stores, this payment store is built with no DataStore or cipher,
        // so it lives only in memory.
        PaymentDataStoreImpl()
    }

    module.single<EnrollmentMemoryStorage> {
        EnrollmentStoreImpl()
    }

    module.single<ScreenAttachedStore> {
        // Every migrator the factory below produces receives these same singleton store instances,
        // so its work acts on the shared stores rather than on private copies.
        ScreenAttachedHolder()
    }

    // A new migrator is created on every request, built over the persistent stores.
    module.factory<AppMigrator> {
        // Each store is passed under its own parameter name.
        MigrationManager(
            dataStore = androidContext().dataStore,
            investmentsPersistentStorage = get<BrokerageBannerStore>(),
            loginPersistentStorage = get<EnvironmentStore>(),
            marketingPersistentStorage = get<MarketingPromptStore>(),
            profilePersistentStorage = get<VerificationStore>(),
            pushNotificationPersistentStorage = get<PushTokenStore>(),
            scanBarcodePersistentStorage = get<BarcodeScanStore>()
        )
    }
}
