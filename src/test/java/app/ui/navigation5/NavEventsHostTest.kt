/*
 * Checks the confirm-contact step drawn by HandleNavEvents. The journey controller is seeded with
 * contact details and an international number before content is set. Confirm is then watched as
 * the e-mail is made invalid and valid again. Back raises the passkey question, and Continue
 * closes it. Confirm is only checked for being enabled and is never clicked.
 */
package app.ui.navigation5

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.journey.JourneyController
import app.core.MainApplication
import app.support.RunningApp
import com.app.auth.login.result.model.state.ContactInfo as ContactDetails
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The sign-in journey's confirm-contact step as its host draws it: Confirm waits for a valid e-mail; back asks whether to go on
 * with the passkey set-up, and going on closes the question. (Confirming and cancelling end the journey, whose
 * routes the test's bare controller doesn't hold. The number is an international one: the US number's field formats
 * it with a hidden pattern, which the stand-in decoder leaves out of step with the digits.)
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class NavEventsHostTest {
    @get:Rule(order = 0)
    val app = RunningApp(testMain = false)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun confirmWaitsForAValidEmailAndBackAsksAboutThePasskey() {
        // The controller comes from the app's container, so the screen drawn later reads these
        // same details.
        val journey = app.get<JourneyController>()
        // A 12-digit number and a well-formed address, so Confirm starts out enabled before any
        // edit.
        journey.setConfirmContactInfoDetails(ContactDetails("445551234567", "pat@example.com"))
        // This must be set before setContent, because it decides which phone field the step draws.
        journey.setWasInternationalPhoneNumberSelected(hasUsPhoneNumber = false)
        // The try/finally puts the flag back to true whether the steps pass or an assertion
        // throws.
        try {
            confirmAndBack()
        } finally {
            journey.setWasInternationalPhoneNumberSelected(hasUsPhoneNumber = true)
        }
    }

    /**
     * Kept apart from the test so that the flag setup and reset wrap the whole UI sequence.
     */
    private fun confirmAndBack() {
        compose.setContent { HandleNavEvents(rememberNavController()) }
        compose.onNodeWithText("Confirm").assertIsEnabled()
        // An address with no top-level domain is rejected, which turns Confirm off. Putting the
        // full address back turns it on again.
        compose.onNodeWithContentDescription("Passkey email address").performTextReplacement("pat@example")
        compose.onNodeWithText("Confirm").assertIsNotEnabled()
        compose.onNodeWithContentDescription("Passkey email address").performTextReplacement("pat@example.com")
        compose.onNodeWithText("Confirm").assertIsEnabled()

        // Back is found by its content description, since it is an icon without text.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isNotEmpty() }
        // Continue keeps the member on the step, so the dialog closes without a route change.
        compose.onNodeWithText("Continue").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("New Passkey Created").fetchSemanticsNodes().isEmpty() }
    }
}
