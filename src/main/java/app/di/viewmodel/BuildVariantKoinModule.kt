package app.di.viewmodel

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Build variant specific koin module
 */
private val buildVariantSpecificModule = module {
    // The login intent handler waits in BuildVariantKoinModule.2.kt until the login part joins.
}

internal fun getBuildVariantModule(): Module {
    return buildVariantSpecificModule
}
