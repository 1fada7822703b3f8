package app.di.viewmodel

import app.login.intent.DefaultLoginIntentHandler
import app.login.intent.LoginIntentHandler
import org.koin.dsl.module

/**
 * The registration of buildVariantSpecificModule (BuildVariantKoinModule.kt) whose class is not in
 * the build yet (login part). This piece stays out of the build; the line moves back when it joins.
 */
private val buildVariantSpecificModule2 = module {
    // A factory, so each injection gets a new handler instance.
    factory<LoginIntentHandler> { DefaultLoginIntentHandler() }
}
