package app.main

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.biometric.storage.EnvironmentStore
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.main.billing.expenses.result.filter.ExpensesFilterState
import app.support.RunningApp
import backend.objects
import backend.str
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Job 32's filter (issue 34): the Expenses tab of the shell, opened from MainActivity by its deep link against the
 * server stand-in; the list's Filter button opens the filter, whose Apply narrows the list and whose back leaves it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class, qualifiers = "w411dp-h891dp")
class ExpenseFilterTabTest {
    private val app = RunningApp(testMain = false)
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Before
    fun setUp() {
        // As ShellTabsTest: no change log, and the filter's hidden "no bound" values cleared.
        runBlocking { app.get<EnvironmentStore>().setLastSeenAppVersion("") }
        app.get<ExpenseRepository>().setExpenseFilterOptions(
            ExpensesFilterState(expensesFromDate = "", expensesToDate = "", expensesFromAmount = "", expensesToAmount = "")
        )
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
        compose.waitUntil(60_000) { visibleText(compose).containsAll(listOf("Filter results", type)) }
        compose.onNodeWithText(type).performClick()
    }

    @Test
    fun aTypeAppliedOnTheFilterNarrowsTheListAndBackLeavesItAsItWas() {
        // The member's paid expense ($85.40) is a dental one, of a type that the plan's accounts take.
        app.server.store.arr("claims").objects().single { it.str("ClaimId") == "C-30012" }.addProperty("ExpenseType", "Dental")
        launchRoute(SHELL_ROUTE).use { shell ->
            compose.waitUntil(60_000) { "Expenses" in visibleText(compose) }
            compose.onNode(hasText("Expenses") and isSelectable()).performClick()
            awaitList("$140.00", "Filter results")
            pickType("Dental")
            compose.onNodeWithText("Apply").performClick()
            awaitList("$85.40", "$140.00")
            // Another type picked, then system back (ClearFilters): the list keeps the applied filter.
            pickType("Medical")
            shell.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            awaitList("$85.40", "Filter results", "$140.00")
        }
    }

    private companion object {
        const val SHELL_ROUTE = "YoN6F"
    }
}
