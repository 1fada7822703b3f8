package app.login.intent

import org.koin.core.Koin

/**
 * LoginIntentHandler that never uses mock data; the data is taken as it is in the intent.
 */
class DefaultLoginIntentHandler: LoginIntentHandler() {

    /**
     * Always false, whatever the intent data, and the injector is not consulted.
     */
    override fun shouldUseMockData(
        intentData: String?,
        koin: Koin,
    ): Boolean {
        return false
    }

}
