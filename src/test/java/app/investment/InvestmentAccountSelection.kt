package app.investment

import app.support.RunningApp
import kotlinx.coroutines.runBlocking

/** Selects the member's investment account through the app's repository, as the investments tab does. */
fun RunningApp.selectInvestmentAccount(): InvestmentRepository = get<InvestmentRepository>().apply {
    runBlocking {
        val sources = getMemberInvestmentSource().dataOrNull!!
        // The first settings entry becomes the selection. Both calls must succeed, or !! throws.
        setSelectedAccount(getInvestmentSettingsForSources(sources).dataOrNull!!.first())
    }
}
