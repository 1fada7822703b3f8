/*
 * Checks the update-e-mail step drawn by EffectNavHost, driving it through the accessibility
 * labels of its two address fields. Continue stays disabled while the two entries differ and
 * becomes enabled once they match. Clicking it opens the passkey dialog. The dialog's Cancel then
 * closes it. Each wait polls the semantics tree for up to 30 seconds, because the dialog is shown
 * asynchronously.
 */
package app.ui.navigation5

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The sign-in journey's update-e-mail step as its host draws it: Continue waits for the same address typed twice, then asks to
 * go on with the new passkey; the dialog's cancel closes it.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class EffectNavHostTest {
    /**
     * The app rule is outermost at order 0, so the app exists before setContent runs.
     */
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun continueWaitsForTheSameAddressTwice() {
        compose.setContent { EffectNavHost(rememberNavController()) }
        // performTextReplacement replaces the whole field text rather than appending to it, so
        // each call sets the field's full value.
        compose.onNodeWithContentDescription("Passkey email address").performTextReplacement("pat@example.com")
        compose.onNodeWithContentDescription("Re enter email address").performTextReplacement("pat@example.org")
        // The two entries differ only in their top-level domain, which shows that a near match
        // still keeps Continue disabled.
        compose.onNodeWithText("Continue").assertIsNotEnabled()

        compose.onNodeWithContentDescription("Re enter email address").performTextReplacement("pat@example.com")
        // The enabled check comes first. performScrollTo then brings the button into view before
        // the click.
        compose.onNodeWithText("Continue").assertIsEnabled().performScrollTo().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Cancel").performClick()
        // The dialog's disappearance shows that Cancel closed it instead of going on to another
        // route.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isEmpty() }
    }
}
