/*
 * Tests the bank-account link screen in Compose. The server store's bankLink record is told to
 * require a new identity check before content is set. The test waits for the linked accounts to
 * load, then clicks the add button. It expects the verification sheet that offers phones for a
 * code.
 */
package app.ui.plaidlink

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Linking a bank account with Plaid as its host draws it: the linked accounts from the server stand-in, and,
 * when the server asks for an identity check first, the phone sheet offering the member's phones.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class PlaidLinkScreenTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun addingAnAccountFirstOffersThePhonesForTheIdentityCheck() {
        // Set before setContent, so the screen's first server read already sees that a new
        // identity check is required.
        app.server.store.obj("bankLink").addProperty("NewIdvRequired", true)
        compose.setContent { PlaidLinkScreen(rememberNavController()) }
        // substring = true matches a node whose text contains the account name among other text.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Everyday Checking", substring = true).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Add external account").performClick()
        // The sheet appears only after the server's answer, hence the wait on its button text.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Continue to verification").fetchSemanticsNodes().isNotEmpty() }
        // assertExists checks only that the node is present in the tree, not that it is visible.
        compose.onNodeWithText("Send code to").assertExists()
    }
}
