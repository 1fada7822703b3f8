package com.example.app.main

import com.mobile.app.config.EnvironmentHosts
import ixvora.n739h8.nZDmA2.R

/**
 * Constants of the transaction history and of the network layer. The app's other shared constants
 * are in [app.main.AccountTypes].
 */
object BillingModels {

    /** Periods of the transaction history; the id is the filter's label. */
    enum class QuickTimeFilter(val id: Int) {
        /**
         * id is a string resource for the label, not a number of years; resolve it with getString.
         */
        ONE_YEAR(R.string.one_year),
        THREE_YEARS(R.string.three_years),
        FIVE_YEARS(R.string.five_years),
        ALL(R.string.all)
    }

    /** The member backends the network layer starts from and switches between. */
    enum class Environment(val host: String) {
        /**
         * Hosts come from EnvironmentHosts, so a host is changed there, not here.
         */
        PROD(EnvironmentHosts.Environment.PROD.host),
        UAT1(EnvironmentHosts.Environment.UAT1.host),
        UAT2(EnvironmentHosts.Environment.UAT2.host)
    }
}
