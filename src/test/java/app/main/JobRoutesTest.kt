package app.main

import accounts.AccountsProvider
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.contributions.ContributionsRepository
import app.core.MainApplication
import app.main.AccountTypes.CardStatus
import app.mobile.core.platform.events.RegistryImpl
import app.mobile.feature.contributions.result.model.OneTimeContribution
import app.support.RunningApp
import app.support.card
import app.support.cardDetails
import app.support.contribution
import app.support.contributionYears
import app.support.readDatesInServerFormats
import app.ui.cardlist.item.CardModel
import app.ui.cards.actions.CardDetailContract.CardBottomSheetState
import backend.objects
import backend.str
import cards.dependent.CardsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder
import java.time.Duration
import java.time.LocalDate

/**
 * One test a job of the top graph's own screens: each opens the job's route from MainActivity by its explicit deep link,
 * as the start command does, with the server stand-in answering, and reads what the screen shows. What is set up
 * beforehand in a repository is what the step before the route leaves there. The steps each screen then takes are
 * tested on its view model (the tests named per job).
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class JobRoutesTest {
    @get:Rule
    val app = RunningApp(testMain = false)
    private val year = LocalDate.now().year

    /** [route]'s screen once every one of [texts] shows on it (the assertion names the screen's texts). */
    private fun assertShows(route: String, vararg texts: String, intent: android.content.Intent = routeIntent(route)) {
        val shown = launchIntent(intent).use { it.awaitText { text -> texts.all { t -> text.any { t in it } } } }
        assertTrue("$route: $shown", texts.all { t -> shown.any { t in it } })
    }

    /** The server-maintenance screen (the observer's step: MaintenanceViewModelTest). */
    @Test
    fun theMaintenanceRouteShowsTheNotice() = assertShows("YoN6J", "Server maintenance", "Privacy policy", "Contact us")

    /** Inactivity on a screen brings up the session warning, which is composed over every route. */
    @Test
    fun inactivityOnAScreenShowsTheSessionWarning() = launchRoute("YoNFC").use { scenario ->
        scenario.awaitText { "Message center" in it }
        RegistryImpl.startAppActivityTimeoutTimer() // as sign-in starts it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(13))
        val text = scenario.awaitText { "In activity session timer header" in it }
        assertTrue(text.toString(), "In activity session timer header" in text && "In activity session dialog keepme signed in" in text)
    }

    /** The contributions overview (ContributionsViewModelTest): the recurring contribution from the server. */
    @Test
    fun theContributionsRouteShowsTheRecurringContribution() {
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        app.contribution("01-15", 500.0, "employer")
        assertShows("YoN6O", "Everyday Checking")
    }

    /** The one-time contribution's review (ContributionViewModelTest): the amount entered on the step before. */
    @Test
    fun theContributionReviewRouteShowsTheContributionEntered() {
        app.get<ContributionsRepository>().saveOneTimeContributionToReview(OneTimeContribution(year, 250.0, 400.0, "EFT-1", "Everyday Checking"))
        assertShows("YoN6X", "Everyday Checking", "$year")
    }

    /** The recurring contribution's settings (AutomaticContributionsViewModelTest), from the server. */
    @Test
    fun theRecurringContributionRouteShowsItsSettings() = assertShows("YoNFz", "Everyday Checking")

    /** The contribution history (ContributionHistoryViewModelTest): this year's ledger from the server. */
    @Test
    fun theHistoryRouteListsThisYearsContributions() {
        app.contributionYears(lastYearLimit = 4300.0, thisYearLimit = 4400.0)
        app.contribution("01-15", 500.0, "employer")
        app.contribution("02-01", 75.0, "employee")
        assertShows("YoNFR", "employer", "employee")
    }



    /** Own and dependents' cards (DependentCardsViewModelTest), from the server. */
    @Test
    fun theCardsRouteListsTheMembersAndDependentsCards() {
        app.readDatesInServerFormats()
        assertShows("YoN69", "Jordan Lee", "Casey Lee")
    }

    /** A card's details (CardDetailViewModelTest): the card chosen on the list. */
    @Test
    fun theCardDetailsRouteShowsTheChosenCard() {
        app.cardDetails("9052")
        assertShows("YoNFT", "9052")
    }

    /** Card activation (CardEntryViewModelTest): the card chosen for it. */
    @Test
    fun theActivationRouteShowsTheCardToActivate() {
        app.cardDetails("9052").setEvent(CardBottomSheetState.LockConfirm)
        assertShows("YoN6w", "Casey Lee")
    }

    /** A lost card's replacement (ReplaceCardViewModelTest): the card reported lost on the step before. */
    @Test
    fun theLostCardRouteShowsTheCardToReplace() {
        val cards = app.get<CardsRepository>()
        runBlocking { cards.addReplacementCard("7102", "Casey Lee", "1-800-555-0142", "HSA", isCardLocked = false, isCardNotActivated = true) }
        cards.setReplacementCardStatus(CardStatus.LOST)
        assertShows("YoN6D", "Casey Lee", "HSA")
    }

    /** Ordering a dependent's card (NewCardViewModelTest): the card accounts the dependent can order on. */
    @Test
    fun theNewCardRouteOffersTheDependentsCardAccounts() {
        runBlocking {
            app.get<CardsRepository>().addNewCardInfo(
                CardModel.Dependent("Riley Lee", true, "Riley", "", "Lee", "2015-05-01T00:00:00", "Child", true, true, false, true, true,
                    emptyList(), listOf(CardModel.CardAccount("CA-5501", "HSA"), CardModel.CardAccount("CA-5502", "Limited Purpose FSA")))
            )
        }
        assertShows("YoN6f", "HSA", "Limited Purpose FSA")
    }

    /** Former cards (CardHistoryViewModelTest): a card the server has closed. */
    @Test
    fun theFormerCardsRouteListsAClosedCard() {
        app.server.card("7102").addProperty("Closed", true)
        assertShows("YoN63", "CASEY LEE")
    }

    /** Reviewing card activity (SupportHomeViewModelTest): the primary account's latest transaction. */
    @Test
    fun theCardActionsRouteShowsTheLatestActivity() {
        val accounts = app.get<AccountsProvider>()
        runBlocking { accounts.refreshAccounts() }
        val latest = app.server.store.arr("transactions").objects().filter { it.str("AccountId") == accounts.primaryAccount!!.accountId }
            .maxBy { it.str("TransactionDate")!! }.str("Description")!!
        assertShows("YoN6I", latest)
    }

    /** Help and support (app/ui/sample/SupportViewModelTest): the unread messages' count from the server. */
    @Test
    fun theHelpRouteShowsTheUnreadMessagesCount() {
        app.server.store.arr("messages").objects().forEach { it.addProperty("Read", false) }
        val count = { text: List<String> -> text.getOrNull(text.indexOf("Message center") + 1) }
        val text = launchRoute("YoNFC").use { it.awaitText { text -> "Chat with our team" in text && count(text) == "2" } }
        assertTrue(text.toString(), count(text) == "2")
    }

    /** The message list (MemberMessagesViewModelTest): the member's messages from the server. */
    @Test
    fun theMessageListRouteListsTheMembersMessages() {
        assertShows("YoN62", "Receipt needed for a card purchase", "Your November statement is ready")
    }

    /** An opened message (MessageDetailViewModelTest): the message whose id the link carries, as a notification's does. */
    @Test
    fun theMessageRouteShowsTheMessageTheLinkNames() {
        val link = routeIntent("YoN6d").putExtra(NavController.KEY_DEEP_LINK_EXTRAS, bundleOf(StringDecoder.decode("YoNp4") to "M-9001"))
        assertShows("YoN6d", "Please upload a receipt for your purchase at Riverside Clinic on 10/14.", intent = link)
    }
}
