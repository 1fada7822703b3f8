package app.ui.cardlist.item

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.support.seededCard
import cards.dependent.CardsRepository
import com.app.mobile.feature.result.transactions.AttachEntryPoint
import com.app.mobile.feature.result.transactions.PreviousScreenHolder
import com.example.app.domain.accounts.AccountsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The member's and dependents' cards screen (job 67) in the app's graph with the server stand-in. Under the stand-in
 * decoder the list never loads: working out each card's state reads the current time in a zone that a hidden string
 * names (DateHelperImpl.getCurrentUTCLocalDateTime), which the decoder hands back as its key. The screen's choices are
 * taken with the seeded member's data.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DependentCardsViewModelTest {
    @get:Rule
    val app = RunningApp()
    private val cards get() = app.get<CardsRepository>()

    @Test
    fun addingACardForADependentGoesToTheOrderWithTheirOneAccount() {
        val riley = CardModel.Dependent("Riley Lee", true, "Riley", "", "Lee", "2018-05-01T00:00:00", "Child",
            true, false, false, true, true, emptyList(), listOf(CardModel.CardAccount("CA-5501", "HSA")))
        val vm = app.viewModel<DependentCardsViewModel>()
        val effects = vm.recordEffects()

        vm.setEvent(CardModel.CardEvent.AddCardClicked(riley))
        assertEquals(listOf(CardModel.CardEffect.Navigation.ShowCardSelected), effects.awaitCount(1))
        assertEquals("Riley Lee", cards.getNewCardInfo().nameOnCard)
        assertEquals("CA-5501", cards.getNewCardInfo().selectedCardAccountID)
    }

    @Test
    fun aSelectedCardIsKeptForItsDetailsAndManagingDependentsRecordsWhereItStarted() {
        val vm = app.viewModel<DependentCardsViewModel>()
        val effects = vm.recordEffects()

        vm.setEvent(CardModel.CardEvent.Selected(seededCard("9052")))
        assertEquals(CardModel.CardEffect.Navigation.ShowCardAdded, effects.awaitCount(1).last())
        assertEquals("9052", cards.getCardsData().cardDetailsInfo.lastFourDigits)

        vm.setEvent(CardModel.CardEvent.AddOrEditDependent)
        assertEquals(CardModel.CardEffect.Navigation.NavigateToManageCards, effects.awaitCount(2).last())
        assertEquals(PreviousScreenHolder(AttachEntryPoint.MANAGE_CARDS), app.get<AccountsService>().getAttachAccountIndividualPreviousScreenInfo())
    }

    @Test
    fun aFailedLoadShowsTheServiceAsUnavailable() {
        app.server.store.db.addProperty("maintenance", true)
        val state = app.viewModel<DependentCardsViewModel>().awaitState { it.isServiceUnavailable }
        assertFalse(state.isLoading)
        assertTrue(state.dependents.isEmpty())
    }
}
