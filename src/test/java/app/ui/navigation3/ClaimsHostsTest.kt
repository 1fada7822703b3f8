package app.ui.navigation3

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.claims.ClaimsRepository
import app.core.MainApplication
import app.main.AccountTypes.ExpenseType
import app.support.RunningApp
import app.support.awaitState
import app.ui.preview.PmbClaimsSummaryViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The claims part's hosts as the app draws them: the new claim form (job 41, SecondaryNavHost). The
 * live barcode scan's host (job 91, ProfileRoute) is drawn by MainActivityTest through its route.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ClaimsHostsTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theNewClaimFormOpensWithTheMonthsDefaultProvider() {
        val commuter = app.get<ClaimsRepository>()
        commuter.selectedPlanTypeForPmb = ExpenseType.TRANSIT.pmbName
        val months = app.viewModel<PmbClaimsSummaryViewModel>().awaitState { !it.isLoading && it.claimSummaryMonths.isNotEmpty() }
        commuter.selectedMonthForMonthlyDetails = months.claimSummaryMonths.single { it.fullBenefitMonth == "2026-12" }

        compose.setContent { SecondaryNavHost(rememberNavController()) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Metro Transit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Date of service").assertExists()
    }
}
