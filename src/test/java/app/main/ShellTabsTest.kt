package app.main

import accounts.AccountsProvider
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.biometric.storage.EnvironmentStore
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.investment.selectInvestmentAccount
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.support.RunningApp
import app.support.eventually
import app.ui.common.AutomationIdHelper
import backend.objects
import backend.str
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * The logged-in shell opened from MainActivity by its deep link, as the start command opens it, with the server
 * stand-in answering (on a phone-sized screen): its tabs and drawer, the Home list's rows and the
 * expenses filter.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class, qualifiers = "w411dp-h891dp")
class ShellTabsTest {
    private val app = RunningApp(testMain = false)
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Before
    fun setUp() {
        // The change log compares the app's version name, a hidden string: with no version seen before it is skipped.
        runBlocking { app.get<EnvironmentStore>().setLastSeenAppVersion("") }
        // The expenses filter's "no bound" values are hidden strings, which no date or amount parses as: cleared.
        app.get<ExpenseRepository>().setExpenseFilterOptions(
            ExpensesFilterState(expensesFromDate = "", expensesToDate = "", expensesFromAmount = "", expensesToAmount = "")
        )
    }

    /** Waits for [texts] on the screen; the assertion names the screen's texts. */
    private fun awaitShown(vararg texts: String) {
        runCatching { compose.waitUntil(60_000) { visibleText(compose).containsAll(texts.toList()) } }
        val shown = visibleText(compose)
        assertTrue(shown.toString(), shown.containsAll(texts.toList()))
    }

    /** [tab]'s item of the bar is the selected one, and its screen shows [texts]. */
    private fun assertOn(tab: String, vararg texts: String) {
        awaitShown(*texts)
        compose.onNode(hasText(tab) and isSelectable()).assertIsSelected()
    }

    /** The dashboard publishes the bar of the loaded plan, then records the app's version as seen (cleared in [setUp]). */
    private fun awaitLoadedBar() {
        eventually("the loaded bar") { !runBlocking { app.get<EnvironmentStore>().getLastSeenAppVersion() }.isNullOrEmpty() }
        compose.waitForIdle()
    }

    private fun tap(tab: String, vararg texts: String) {
        compose.onNode(hasText(tab) and isSelectable()).performClick()
        assertOn(tab, *texts)
    }

    @Test
    fun eachTabShowsItsScreenAndTheDrawersAccountActivityShowsTheActivityTab() {
        // A plan that allows no investments: the fourth tab is the documents.
        app.server.store.obj("product").getAsJsonObject("productDetails").addProperty("allowInvestments", false)
        launchRoute(SHELL_ROUTE).use {
            awaitLoadedBar()
            assertOn("Accounts", "Health Care FSA", "Documents")
            compose.onNodeWithTag("Menu").performClick()
            compose.onNodeWithText("Account activity").performClick()
            // The activity of the selected account (the member's HSA).
            assertOn("Activity", "Accounts activity account", "HSA")
            tap("Expenses", "Riverside Clinic", "$140.00")
            tap("Documents", "All documents")
            // The library's search starts from a hidden string, which no document holds: the member clears it.
            compose.onNode(hasSetTextAction()).performTextClearance()
            awaitShown("Clinic receipt")
            tap("Accounts", "Health Care FSA")
            // An account chosen on Home opens its activity (navigateToPlainY's route).
            compose.onNodeWithText("Health Care FSA").performClick()
            awaitShown("Accounts activity account", "Health Care FSA")
            tap("Activity", "Accounts activity account", "HSA")
        }
    }

    @Test
    fun theInvestmentsTabOfAMemberWhoCanInvestShowsTheirInvestments() {
        // The member's accounts loaded, an HSA among them (of the type that the app's account translator reads as one,
        // a hidden string), on a plan that allows investments: the fourth tab invests; its account chosen.
        app.server.store.arr("accounts").objects().first { it.str("Type") == "HSA" }.addProperty("Type", StringDecoder.decode("Y0t4"))
        runBlocking { app.get<AccountsProvider>().refreshAccounts() }
        app.selectInvestmentAccount()
        launchRoute(SHELL_ROUTE).use {
            awaitShown("Investments")
            // The enrolled account's cash replenishment threshold.
            tap("Investments", "Cash replenish", "$500.00")
        }
    }

    /** The server's wealth view holds a balance line for each of the member's two open accounts. */
    @Test
    fun theHomeListShowsTheAccountsAndBothBalanceLines() = launchRoute(SHELL_ROUTE).use {
        awaitShown("HSA", "Health Care FSA")
        val rows = compose.onAllNodesWithTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YosN8")))
        assertEquals(4, rows.fetchSemanticsNodes().size)
    }

    /** The list's Filter opens the filter, whose Apply narrows the list and whose back leaves it. */
    @Test
    fun aTypeAppliedOnTheExpensesFilterNarrowsTheListAndBackLeavesItAsItWas() {
        // The member's paid expense ($85.40) is a dental one, of a type that the plan's accounts take.
        app.server.store.arr("claims").objects().single { it.str("ClaimId") == "C-30012" }.addProperty("ExpenseType", "Dental")
        launchRoute(SHELL_ROUTE).use { shell ->
            // The bar loaded first: the one the dashboard shows before the member's plan is known routes by hidden strings
            // of its own, and the loaded one's new tab graph starts on Home again.
            awaitLoadedBar()
            assertOn("Accounts", "Health Care FSA")
            tap("Expenses", "$140.00")
            pickType("Dental")
            compose.onNodeWithText("Apply").performClick()
            awaitList("$85.40", "$140.00")
            // Another type picked, then system back (ClearFilters): the list keeps the applied filter.
            pickType("Medical")
            shell.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            awaitList("$85.40", "Filter results", "$140.00")
        }
    }

    /** Waits until the screen shows [shown] and none of [gone]; the assertion names the screen's texts. */
    private fun awaitList(shown: String, vararg gone: String) {
        fun ok(texts: List<String>) = shown in texts && gone.none { it in texts }
        runCatching { compose.waitUntil(60_000) { ok(visibleText(compose)) } }
        val texts = visibleText(compose)
        assertTrue(texts.toString(), ok(texts))
    }

    private fun pickType(type: String) {
        compose.onNodeWithText("Filter").performClick()
        awaitShown("Filter results", type)
        compose.onNodeWithText(type).performClick()
    }

    private companion object {
        const val SHELL_ROUTE = "YoN6F"
    }
}
