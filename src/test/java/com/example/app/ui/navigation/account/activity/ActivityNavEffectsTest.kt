/*
 * Renders the activity navigation effects inside a two-route NavHost using the compose test rule,
 * after the accounts provider has refreshed the member's accounts from the server. The test
 * navigates from the empty "from" route to "activity" and waits for the pending-activity text to
 * appear. It then opens the sort menu, waits for one of its options, presses Back and waits until
 * the controller is on "from" again. Rule order 0 sets up the running app before the compose rule,
 * so the screen finds the app ready when it draws.
 */
package com.example.app.ui.navigation.account.activity

import accounts.AccountsProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The Activity screen as its host draws it: the member's account and its activity load from the server
 * stand-in, the sort menu opens, and the top bar's back clears the filters and goes back.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ActivityNavEffectsTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun theActivityOpensItsSortMenuAndBackLeaves() {
        // Accounts are loaded before the content is set, so the screen has them when it first
        // draws.
        runBlocking { app.get<AccountsProvider>().refreshAccounts() }
        // The controller is assigned during composition and is read only after setContent has run.
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "from") {
                composable("from") { }
                composable("activity") { ObserveNavEffects(nav) }
            }
        }
        // Navigation waits for idle so that the graph has been built first.
        compose.runOnIdle { nav.navigate("activity") }
        // Each wait allows up to 30 seconds because the screen's data comes through the server.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Accounts activity pending").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Sort", substring = true).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Amount (highest first)").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Back").performClick()
        // waitForIdle inside the condition lets recomposition and the back navigation settle
        // before the route is read.
        compose.waitUntil(30_000) { compose.waitForIdle(); nav.currentDestination?.route == "from" }
    }
}
