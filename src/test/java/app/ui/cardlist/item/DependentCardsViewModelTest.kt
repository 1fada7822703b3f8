/*
 * Creates the cards view model from the app's graph, waits until its first load holds dependents,
 * and then records the effects that events cause. It also checks what those events leave in the
 * cards repository and the accounts service, which the next screens read. A server flag set before
 * creation drives the failure case.
 */
package app.ui.cardlist.item

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.feedback.FeedbackSdk
import app.core.MainApplication
import app.main.AccountTypes
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.eventually
import app.support.readDatesInServerFormats
import app.support.recordEffects
import backend.jsonOf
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
 * The member's and dependents' cards screen from the app's graph and the server stand-in. The card list is
 * mapped against today in the app's hidden zone, which the stand-in decoder can't name, so the app's calendar reads
 * the server's formats here.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class DependentCardsViewModelTest {
    @get:Rule
    val app = RunningApp()
    /**
     * This is a getter, so each read resolves the repository from the running app rather than
     * holding one from before the rule started.
     */
    private val cards get() = app.get<CardsRepository>()

    init {
        // It runs in the constructor, before any test makes a view model, so the first load
        // already reads the server's date formats.
        app.readDatesInServerFormats()
    }

    /**
     * It returns only after loading has ended with at least one dependent, so tests never read a
     * half-loaded list.
     */
    private fun loaded() = app.viewModel<DependentCardsViewModel>().also { vm ->
        vm.awaitState { !it.isLoading && it.dependents.isNotEmpty() }
    }

    @Test
    fun dependentsWithTheirCardsLoadAndAddingACardGoesToTheOrderWithItsOneAccount() {
        // A third holder, eligible but with no card, is added before the view model exists, so the
        // first load includes it.
        app.server.store.arr("cardHolders").add(
            jsonOf("DependentId" to "D-3", "Name" to "Riley Lee", "FirstName" to "Riley", "LastName" to "Lee",
                "RelationshipCode" to "Child", "BirthDate" to "2018-05-01T00:00:00", "IsEligibleForCard" to true)
        )
        val vm = loaded()
        // Recording starts after the load, so only the effects of the events below are counted.
        val effects = vm.recordEffects()
        val dependents = vm.viewState.value.dependents

        // The names are compared as a set, so this check ignores order; the next line checks the
        // order on its own.
        assertEquals(setOf("Jordan Lee", "Casey Lee", "Riley Lee"), dependents.map { it.name }.toSet())
        // Dependents holding cards come ahead of one who has none.
        assertEquals("Riley Lee", dependents.last().name)
        val jordan = dependents.single { it.name == "Jordan Lee" }
        assertEquals(CardModel.CardStatus.ACTIVE, jordan.cards.single().status)
        assertEquals("4417", jordan.cards.single().lastFourDigits)
        // The survey is told the screen once the first load is in.
        eventually("the survey's screen") {
            FeedbackSdk.instance().properties.getString(AccountTypes.QualtricsPropertyKey.QUALTRICS_VIEW.key) ==
                AccountTypes.ScreenName.MANAGE_CARDS.screenName
        }

        val riley = dependents.last()
        assertTrue(riley.cards.isEmpty())
        vm.setEvent(CardModel.CardEvent.AddCardClicked(riley))
        // awaitCount(1) waits until one effect has arrived, and single() fails if more than one is
        // there.
        assertEquals(CardModel.CardEffect.Navigation.ShowCardSelected, effects.awaitCount(1).single())
        // Adding a card saves the new card's details in the repository. The name on the card is
        // the dependent's full name, and "CA-5501" is the one card account the server data offers.
        assertEquals("Riley Lee", cards.getNewCardInfo().nameOnCard)
        assertEquals("CA-5501", cards.getNewCardInfo().selectedCardAccountID)
        // The add-card event opens the order without putting the screen back into loading.
        assertFalse(vm.viewState.value.isLoading)
    }

    @Test
    fun aSelectedCardIsKeptForItsDetailsAndManagingDependentsRecordsWhereItStarted() {
        val vm = loaded()
        val effects = vm.recordEffects()
        val card = vm.viewState.value.dependents.single { it.name == "Casey Lee" }.cards.single()

        vm.setEvent(CardModel.CardEvent.Selected(card))
        // last() takes the newest effect once at least one is in.
        assertEquals(CardModel.CardEffect.Navigation.ShowCardAdded, effects.awaitCount(1).last())
        // The selected card is stored as the repository's card details, which is what the details
        // screen reads.
        assertEquals("9052", cards.getCardsData().cardDetailsInfo.lastFourDigits)

        vm.setEvent(CardModel.CardEvent.AddOrEditDependent)
        // The count of 2 covers both events, and last() is the one for managing dependents.
        assertEquals(CardModel.CardEffect.Navigation.NavigateToManageCards, effects.awaitCount(2).last())
        // The accounts service remembers that the attach flow was entered from manage cards.
        assertEquals(
            PreviousScreenHolder(AttachEntryPoint.MANAGE_CARDS),
            app.get<AccountsService>().getAttachAccountIndividualPreviousScreenInfo()
        )
    }

    @Test
    fun aFailedLoadShowsTheServiceAsUnavailable() {
        // With the server in maintenance the load fails. The state then shows the service as
        // unavailable, is not loading, and has no dependents.
        app.server.store.db.addProperty("maintenance", true)
        val state = app.viewModel<DependentCardsViewModel>().awaitState { it.isServiceUnavailable }
        assertFalse(state.isLoading)
        assertTrue(state.dependents.isEmpty())
    }
}
