package com.obridex.identityverification.ui

import android.widget.Button
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obridex.identityverification.idleMainUntil
import com.obridex.idv.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The result screens: leaving the completed or failed one closes the waiting screens behind it. */
@RunWith(AndroidJUnit4::class)
class ResultScreensTest {
    @Test
    fun leavingAResultClosesTheProcessingAndRecaptureScreens() {
        // Runs once for the completed screen and once for the failed one, each with its own
        // button.
        for ((result, button) in listOf(TSVerificationCompletionResult::class.java to R.id.result_button, TSVerificationFailedResult::class.java to R.id.failed_button)) {
            val processing = Robolectric.buildActivity(TSVerificationProcessingResult::class.java).setup()
            val recapture = Robolectric.buildActivity(TSVerificationRecaptureResult::class.java).setup()
            // The result screen opens last, on top of both waiting screens.
            val screen = Robolectric.buildActivity(result).setup()
            // Back does not leave the waiting screens.
            processing.get().onBackPressed()
            assertFalse(processing.get().isFinishing)

            screen.get().findViewById<Button>(button).performClick()
            // Polls, because the waiting screens may finish only after queued main-thread work
            // runs.
            idleMainUntil { screen.get().isFinishing && processing.get().isFinishing && recapture.get().isFinishing }
            // Destroys all three screens, so the next pass starts with none open.
            listOf(processing, recapture, screen).forEach { it.pause().stop().destroy() }
        }
    }
}
