package ui.accountactivity

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.MemberGraph
import app.support.awaitCount
import app.support.recordEffects
import com.app.mobile.feature.result.transactions.AccountTransaction
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The details of the activity item chosen in the list (job 30), read from the accounts provider. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class TransactionDetailsViewModelTest {
    private val app = MemberGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun item(description: String, type: String, amount: String?) = AccountTransaction(
        "Mar", "05", description, null, amount, false, false, type, "2024-03-05", 42.1, "P-1", "K-1", false
    )

    @Test
    fun theChosenItemIsShownOnceAndBackLeaves() {
        app.accounts.saveSelectedActivityItem(item("Pharmacy purchase", "Card", "42.10"))
        val vm = TransactionDetailsViewModel(app.accounts, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()

        val state = vm.viewState.value
        assertEquals(ScreenContract.TitleType.OTHER, state.titleType)
        assertEquals("Card", state.type)
        // The amount gets the currency prefix, a hidden string whose key the stand-in decoder hands back.
        assertTrue(state.amount.endsWith("42.10"))
        assertNull(app.accounts.getSelectedActivityItem())

        vm.setEvent(ScreenContract.Event.OnBackPressed)
        assertEquals(listOf(ScreenContract.Effect.Navigation.NavigateBack), effects.awaitCount(1))
    }

    @Test
    fun theDescriptionNamesTheKindOfActivity() {
        fun titleOf(description: String): ScreenContract.TitleType? {
            app.accounts.saveSelectedActivityItem(item(description, "ACH", "5.00"))
            return TransactionDetailsViewModel(app.accounts, RecordingAnalytics(), SavedStateHandle()).viewState.value.titleType
        }
        assertEquals(ScreenContract.TitleType.CONTRIBUTION, titleOf("Employee contribution"))
        assertEquals(ScreenContract.TitleType.FEE, titleOf("Monthly fee"))
        assertEquals(ScreenContract.TitleType.INTEREST, titleOf("Interest paid"))
        assertEquals(ScreenContract.TitleType.INVESTMENT, titleOf("Investment transfer"))
        assertEquals(ScreenContract.TitleType.TRANSACTION, titleOf("CardRejected at pharmacy"))
    }
}
