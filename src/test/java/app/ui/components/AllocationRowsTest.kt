package app.ui.components

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ixvora.n739h8.nZDmA2.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import runtime.strings.StringDecoder
import ui.investments.AllocationModels.AllocationItem
import ui.investments.AllocationModels.Event

/** An asset class row of the allocation and the Archer MSA banner. */
@RunWith(AndroidJUnit4::class)
class AllocationRowsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun allocationRowTruncatesTheCurrentPercentAndShowsTheTargetOnlyWhenAsked() {
        // 29.9 is cut to 29%, not rounded to 30%.
        val item = mutableStateOf(AllocationItem("Stocks", 29.9, 45, showTargetPercent = true))
        compose.setContent { AssetAllocationRow(item.value) }

        compose.onNodeWithText("Stocks: 29%").assertExists()
        compose.onNodeWithText("Target: 45%").assertExists()

        // Only the flag changes, so the target line disappearing is down to showTargetPercent
        // alone.
        item.value = item.value.copy(showTargetPercent = false)

        compose.onNodeWithText("Target: 45%").assertDoesNotExist()
    }

    @Test
    fun archerBannerTapIsRoutedByAccountTypeThenByWhatTheMemberMayChoose() {
        data class Shown(val accountType: String, val isAdvisorAllowed: Boolean, val isSelfDirect: Boolean)
        // Held in state, so each change recomposes the banner with new arguments before the next
        // tap.
        val shown = mutableStateOf(Shown(StringDecoder.decode("Yos1j"), true, true))
        val events = mutableListOf<Event>()
        compose.setContent {
            ArcherBanner(shown.value.accountType, shown.value.isAdvisorAllowed, shown.value.isSelfDirect) { events += it }
        }
        // The title comes from resources, so the taps keep finding the banner if its text changes.
        val title = ApplicationProvider.getApplicationContext<Context>().getString(R.string.archer_banner_title)

        compose.onNodeWithText(title).performClick()
        shown.value = Shown(StringDecoder.decode("Yos1h"), false, true)
        compose.onNodeWithText(title).performClick()
        shown.value = Shown("HSA", true, true)
        compose.onNodeWithText(title).performClick()
        shown.value = Shown("HSA", false, true)
        compose.onNodeWithText(title).performClick()

        // In tap order: the first account type dismisses even with both flags on. The second type,
        // with advisors off, still reports an advisor action carrying that type. HSA with advisors
        // allowed reports a different decoded value, not "HSA". HSA with advisors off falls to
        // self-direct.
        assertEquals(
            listOf(
                Event.Dismiss,
                Event.AdvisorAllowedAction(StringDecoder.decode("Yos1h")),
                Event.AdvisorAllowedAction(StringDecoder.decode("Yos1S")),
                Event.SelfDirectAction(true),
            ),
            events,
        )
    }
}
