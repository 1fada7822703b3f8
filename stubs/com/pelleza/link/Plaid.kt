// Stand-in for the Plaid Link SDK's entry point (bank-account linking; no Link SDK is served).
// It only binds a link token to a handler; FastOpenPlaidLink answers for the missing Link flow.
package com.pelleza.link

import android.app.Application
import com.pelleza.link.configuration.LinkTokenConfiguration

object Plaid {
    fun create(application: Application, configuration: LinkTokenConfiguration): PlaidHandler =
        PlaidHandler(configuration)
}
