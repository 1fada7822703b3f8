/*
 * Checks the activity details screen. A test saves one item in the accounts provider, builds the
 * view model, and reads the state derived from that item. The provider's selection is consumed on
 * load. The title type is chosen from words in the description, checked here one description at a
 * time.
 */
package ui.accountactivity

import accounts.AccountsProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.recordEffects
import com.app.mobile.feature.result.transactions.AccountTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The details of the activity item chosen in the list, read from the accounts provider. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TransactionDetailsViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * A getter, so each use asks the running app for the provider.
     */
    private val accounts get() = app.get<AccountsProvider>()

    /**
     * Only the description, type and amount vary; the other constructor values are fixed and not
     * asserted.
     */
    private fun item(description: String, type: String, amount: String?) = AccountTransaction(
        "Mar", "05", description, null, amount, false, false, type, "2024-03-05", 42.1, "P-1", "K-1", false
    )

    @Test
    fun theChosenItemIsShownOnceAndBackLeaves() {
        // A card purchase description maps to the OTHER title type.
        accounts.saveSelectedActivityItem(item("Pharmacy purchase", "Card", "42.10"))
        val vm = app.viewModel<TransactionDetailsViewModel>()
        val effects = vm.recordEffects()

        val state = vm.viewState.value
        assertEquals(ScreenContract.TitleType.OTHER, state.titleType)
        assertEquals("Card", state.type)
        // The amount gets the currency prefix, a hidden string whose key the stand-in decoder hands back.
        assertTrue(state.amount.endsWith("42.10"))
        // The saved item is cleared once read, so opening the screen again needs a new selection.
        assertNull(accounts.getSelectedActivityItem())

        vm.setEvent(ScreenContract.Event.OnBackPressed)
        assertEquals(listOf(ScreenContract.Effect.Navigation.NavigateBack), effects.awaitCount(1))
    }

    @Test
    fun theDescriptionNamesTheKindOfActivity() {
        // Each call saves a new item and builds a new view model, since the selection is cleared
        // after every read.
        fun titleOf(description: String): ScreenContract.TitleType? {
            accounts.saveSelectedActivityItem(item(description, "ACH", "5.00"))
            return app.viewModel<TransactionDetailsViewModel>().viewState.value.titleType
        }
        // Contribution, fee, interest and investment in the description each pick their own type.
        assertEquals(ScreenContract.TitleType.CONTRIBUTION, titleOf("Employee contribution"))
        assertEquals(ScreenContract.TitleType.FEE, titleOf("Monthly fee"))
        assertEquals(ScreenContract.TitleType.INTEREST, titleOf("Interest paid"))
        assertEquals(ScreenContract.TitleType.INVESTMENT, titleOf("Investment transfer"))
        // A description starting with CardRejected gives TRANSACTION.
        assertEquals(ScreenContract.TitleType.TRANSACTION, titleOf("CardRejected at pharmacy"))
    }
}
