package app.di.viewmodel

import app.device.support.LaunchDarklyFlagClient
import app.device.support.PasskeyIdentityService
import com.app.mobile.shared.result.providers.AuthJourneyClient
import com.app.mobile.shared.result.providers.MarketplaceController
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Registrations of providersModule (ProvidersModule.kt) whose classes don't compile yet:
 * PasskeyIdentityService (its calls don't match the in-tree identity SDK's signatures) and
 * LaunchDarklyFlagClient (the LaunchDarkly SDK is not served). This piece stays out of the build;
 * the lines move back when those classes join.
 */
private val providersModule2 =
    module {
        single<AuthJourneyClient> { PasskeyIdentityService() }

        single<MarketplaceController> {
            // The three get() calls are resolved by constructor parameter type, so each needs a
            // binding in a loaded module or resolution fails on first injection.
            LaunchDarklyFlagClient(androidContext(), get(), get(), get())
        }
    }
