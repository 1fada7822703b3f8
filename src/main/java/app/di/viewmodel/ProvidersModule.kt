/*
 * Binds the app's provider interfaces to Android-backed implementations in a Koin module, so
 * consumers ask for the interface and receive the concrete class. Bindings declared with single
 * build one shared instance on first request, while factory bindings build a fresh object on every
 * injection. Most constructors take androidContext(), so the module resolves only after Koin has
 * been started with an Android context; otherwise those lookups throw.
 */
package app.di.viewmodel

import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.AuthJourneyClient
import com.app.mobile.shared.result.providers.BatteryProvider
import com.app.mobile.shared.result.providers.BiometricCrypto
import com.app.mobile.shared.result.providers.DeviceInfoProvider
import com.app.mobile.shared.result.providers.FileDownloader
import com.app.mobile.shared.result.providers.ImageLoader2
import com.app.mobile.shared.result.providers.MessengerBridge
import com.example.app.core.result.monitoring.NetworkStatusProvider as NetworkStatus
import com.app.mobile.shared.result.providers.PushNotificationManager
import com.app.mobile.shared.result.providers.QualtricsBridge
import com.app.mobile.shared.result.providers.TextCipher
import com.app.mobile.shared.result.providers.TimeZoneProvider
import com.app.mobile.shared.result.providers.TokenEncryptor
import com.app.mobile.shared.result.providers.UriByteFetcher
import com.app.mobile.shared.result.providers.UuidProvider
import com.sample.app.data.remote.analytics.DynatraceTracker
import com.example.app.common.events.BackgroundEventHandler
import app.mobile.core.platform.events.RegistryImpl
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as MaintenanceStatus
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import app.device.support.AesEncryptor
import app.device.support.AndroidBatteryInfo
import app.device.support.AndroidFileDownloader
import app.device.support.BiometricCipherProvider
import app.device.support.ConnectivityNetworkStatus
import app.device.support.ContentBitmapDecoder
import app.device.support.ContentResolverBytesSource
import app.device.support.DeviceInfoImpl
import app.device.support.FirebasePushService
import app.device.support.ImageResizer
import app.device.support.IntercomChatService
import app.device.support.LaunchDarklyFlagClient
import app.device.support.PasskeyIdentityService
import com.app.mobile.shared.result.providers.MarketplaceController
import app.device.support.QualtricsSurveyService
import app.device.support.RandomUuidGenerator
import app.device.support.DeviceTimeZoneProvider
import app.device.support.TinkTextEncryptor
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** Registers service implementations for key abstractions. */
val providersModule =
    module {
        // The three get() calls are matched to the constructor's parameter types from other
        // bindings in the container, and resolution fails on first request if any of those types
        // is not registered.
        single<MarketplaceController> {
            LaunchDarklyFlagClient(androidContext(), get(), get(), get())
        }

        // As a factory, each consumer gets its own instance, so nothing held inside one is shared
        // with another.
        factory<NetworkStatus> {
            ConnectivityNetworkStatus(androidContext())
        }

        factory<BiometricCrypto> {
            BiometricCipherProvider(androidContext())
        }

        factory<ImageLoader2> {
            ContentBitmapDecoder(androidContext())
        }

        factory<FileDownloader> {
            AndroidFileDownloader(androidContext())
        }

        factory<UriByteFetcher> {
            // The get() here is resolved by the constructor's parameter type, the same way as the
            // singleton above.
            ContentResolverBytesSource(androidContext(), get())
        }

        // Bound to its own concrete type rather than an interface, so callers must request
        // ImageResizer itself to receive it.
        factory<ImageResizer> {
            ImageResizer(androidContext(), get())
        }

        factory<MessengerBridge> {
            IntercomChatService()
        }

        factory<TokenEncryptor> {
            AesEncryptor()
        }

        factory<TextCipher> {
            TinkTextEncryptor(androidContext())
        }

        factory<TimeZoneProvider> {
            DeviceTimeZoneProvider()
        }

        factory<UuidProvider> {
            RandomUuidGenerator()
        }

        single<AnalyticsTracker> { DynatraceTracker() }

        // The holder is referenced as an existing object rather than constructed, so code reaching
        // it directly and code injecting MaintenanceStatus share the same state.
        single<MaintenanceStatus> { MaintenanceStatusHolder }

        // As with the holder above, injected handlers and direct references to RegistryImpl are
        // one instance.
        single<BackgroundEventHandler> { RegistryImpl }

        single<DeviceInfoProvider> { DeviceInfoImpl(androidContext()) }

        single<BatteryProvider> { AndroidBatteryInfo(androidContext()) }

        single<AuthJourneyClient> { PasskeyIdentityService() }

        single<QualtricsBridge> { QualtricsSurveyService(androidContext()) }

        // Unlike the single bindings above it, each injection constructs a new push service.
        factory<PushNotificationManager> {
            FirebasePushService(androidContext())
        }
    }
