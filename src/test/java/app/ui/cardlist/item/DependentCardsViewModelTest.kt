package app.ui.cardlist.item

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.main.AccountTypes
import app.support.MemberGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import backend.jsonOf
import com.app.mobile.feature.result.transactions.AttachEntryPoint
import com.app.mobile.feature.result.transactions.PreviousScreenHolder
import com.example.app.domain.accounts.AccountsService
import com.sample.app.data.remote.network.collaborator
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The member's and dependents' cards screen (job 67) over the cards repositories and the server stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class DependentCardsViewModelTest {
    private val app = MemberGraph()
    private val attachedFrom = mutableListOf<PreviousScreenHolder>()
    private val individuals = collaborator<AccountsService>(
        "setAttachAccountIndividualPreviousScreenInfo" to { args -> attachedFrom += args[0] as PreviousScreenHolder }
    )

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        app.stop()
    }

    private fun loaded() = DependentCardsViewModel(app.cards, individuals, RecordingAnalytics(), SavedStateHandle()).also { vm ->
        vm.awaitState { !it.isLoading && it.dependents.isNotEmpty() }
    }

    @Test
    fun dependentsWithTheirCardsLoadAndAddingACardGoesToTheOrderWithItsOneAccount() {
        app.server.store.arr("cardHolders").add(
            jsonOf("DependentId" to "D-3", "Name" to "Riley Lee", "FirstName" to "Riley", "LastName" to "Lee",
                "RelationshipCode" to "Child", "BirthDate" to "2018-05-01T00:00:00", "IsEligibleForCard" to true)
        )
        val vm = loaded()
        val effects = vm.recordEffects()
        val dependents = vm.viewState.value.dependents

        assertEquals(setOf("Jordan Lee", "Casey Lee", "Riley Lee"), dependents.map { it.name }.toSet())
        // Dependents holding cards come ahead of one who has none.
        assertEquals("Riley Lee", dependents.last().name)
        val jordan = dependents.single { it.name == "Jordan Lee" }
        assertEquals(CardModel.CardStatus.ACTIVE, jordan.cards.single().status)
        assertEquals("4417", jordan.cards.single().lastFourDigits)
        // The survey for the screen is tracked once the first load is in.
        assertEquals(listOf(AccountTypes.ScreenName.MANAGE_CARDS.screenName), app.surveys)

        val riley = dependents.last()
        assertTrue(riley.cards.isEmpty())
        vm.setEvent(CardModel.CardEvent.AddCardClicked(riley))
        effects.awaitCount(1)
        assertEquals(CardModel.CardEffect.Navigation.ShowCardSelected, effects.single())
        assertEquals("Riley Lee", app.cards.getNewCardInfo().nameOnCard)
        assertEquals("CA-5501", app.cards.getNewCardInfo().selectedCardAccountID)
        assertFalse(vm.viewState.value.isLoading)
    }

    @Test
    fun aSelectedCardIsKeptForItsDetailsAndManagingDependentsRecordsWhereItStarted() {
        val vm = loaded()
        val effects = vm.recordEffects()
        val card = vm.viewState.value.dependents.single { it.name == "Casey Lee" }.cards.single()

        vm.setEvent(CardModel.CardEvent.Selected(card))
        assertEquals(CardModel.CardEffect.Navigation.ShowCardAdded, effects.awaitCount(1).last())
        assertEquals("9052", app.cards.getCardsData().cardDetailsInfo.lastFourDigits)

        vm.setEvent(CardModel.CardEvent.AddOrEditDependent)
        assertEquals(CardModel.CardEffect.Navigation.NavigateToManageCards, effects.awaitCount(2).last())
        assertEquals(listOf(PreviousScreenHolder(AttachEntryPoint.MANAGE_CARDS)), attachedFrom)
    }

    @Test
    fun aFailedLoadShowsTheServiceAsUnavailable() {
        app.server.store.db.addProperty("maintenance", true)
        val vm = DependentCardsViewModel(app.cards, individuals, RecordingAnalytics(), SavedStateHandle())

        val state = vm.awaitState { it.isServiceUnavailable }
        assertFalse(state.isLoading)
        assertTrue(state.dependents.isEmpty())
    }
}
