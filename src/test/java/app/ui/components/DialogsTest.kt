package app.ui.components

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The shared dialog host and the lifecycle hook that screens build on. */
@RunWith(AndroidJUnit4::class)
class DialogsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun confirmDialogRunsTheTappedButtonsCallback() {
        val taps = mutableListOf<String>()
        compose.setContent {
            AlertDialogHost(
                ConfirmDialogData(
                    title = "Remove document?",
                    message = "It cannot be restored.",
                    confirmButtonText = "Remove",
                    dismissButtonText = "Keep",
                    onConfirm = { taps += "confirm" },
                    onDismiss = { taps += "dismiss" },
                )
            )
        }

        compose.onNodeWithText("It cannot be restored.").assertExists()
        // Keep is tapped before Remove, so the list order shows which callback each button ran.
        // The second tap lands, so the host doesn't remove the dialog after the first.
        compose.onNodeWithText("Keep").performClick()
        compose.onNodeWithText("Remove").performClick()

        assertEquals(listOf("dismiss", "confirm"), taps)
    }

    @Test
    fun blankDismissTextLeavesOnlyTheConfirmButton() {
        compose.setContent {
            // An empty dismiss text is passed, rather than leaving it out.
            AlertDialogHost(ConfirmDialogData(title = "Error", message = "Try again later.", confirmButtonText = "Close", dismissButtonText = ""))
        }

        compose.onNodeWithText("Close").assertExists()
        // Counting clickable nodes proves there is no second button, not even one with no text.
        compose.onAllNodes(hasClickAction()).assertCountEquals(1)
    }

    @Test
    fun lifecycleEventsReachTheScreen() {
        val events = mutableListOf<Lifecycle.Event>()
        compose.setContent {
            OnLifecycleEvent { _, event -> events += event }
        }
        // Waits until the composition has reached resumed. Earlier events may be recorded too,
        // hence a membership check rather than an exact list.
        compose.waitForIdle()

        assertTrue(Lifecycle.Event.ON_RESUME in events)
    }
}
