/*
 * Holds the build-variant-specific Koin module, whose factory creates a new
 * DefaultLoginIntentHandler for each LoginIntentHandler request, and returns it through
 * getBuildVariantModule.
 */
package app.di.viewmodel

import app.login.intent.DefaultLoginIntentHandler
import app.login.intent.LoginIntentHandler
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Build variant specific koin module
 */
private val buildVariantSpecificModule = module {
    factory<LoginIntentHandler> { DefaultLoginIntentHandler() }
}

internal fun getBuildVariantModule(): Module {
    return buildVariantSpecificModule
}
