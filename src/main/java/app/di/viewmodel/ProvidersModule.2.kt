package app.di.viewmodel

import app.device.support.PasskeyIdentityService
import com.app.mobile.shared.result.providers.AuthJourneyClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Registrations of providersModule (ProvidersModule.kt) whose classes don't compile yet:
 * PasskeyIdentityService (its calls don't match the in-tree identity SDK's signatures). This piece
 * stays out of the build; the line moves back when that class joins.
 */
private val providersModule2 =
    module {
        single<AuthJourneyClient> { PasskeyIdentityService() }

    }
