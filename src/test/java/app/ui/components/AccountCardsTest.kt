package app.ui.components

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.Banner
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.NavigationLink
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.ProductBanner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ui.investments2.AccountModels.AccountEvent
import ui.investments2.AccountModels.BannerPlacement
import ui.investments2.AccountModels.CommuterAccount
import ui.investments2.AccountModels.Event
import ui.investments2.AccountModels.EventSource

/** The dashboard's commuter card, product banner and banner carousel. */
@RunWith(AndroidJUnit4::class)
class AccountCardsTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Pay-me-back is off and there is no cut-off date, so the first test starts with both hidden.
     */
    private val account = CommuterAccount(
        id = AccountResourceId(7),
        index = 0,
        balance = 120.5f,
        cardNumber = "4111222233334444",
        currency = "USD",
        preTaxBalance = 67.34f,
        cutOffDate = null,
        daysLeft = 4,
        month = "Sept",
        isPayMeBackEnabled = false,
        payMeBackBalance = 12.5f,
        isSelected = false,
        planType = "Transit",
    )

    private fun banner(name: String, url: String, title: String) =
        Banner(name, url, "product", null, null, title, null, null)

    @Test
    fun commuterCardShowsPayMeBackAndCutOffOnlyWhenTheAccountHasThem() {
        // Held in state, so the change below recomposes the same card instead of setting new
        // content.
        val shown = mutableStateOf(account)
        compose.setContent { CommuterCard(shown.value, onEvent = {}) }

        // preTaxBalance 67.34 is what is shown, written as currency.
        compose.onNodeWithText("$67.34").assertExists()
        compose.onNodeWithText("Pay me back").assertDoesNotExist()
        compose.onNodeWithText("Commuter order time remaining info").assertDoesNotExist()

        // Turning both on makes the pay-me-back row and the cut-off note appear. The pay-me-back
        // balance of 12.5 shows as "$12.50".
        shown.value = account.copy(isPayMeBackEnabled = true, cutOffDate = "22")

        compose.onNodeWithText("$12.50").assertExists()
        compose.onNodeWithText("Pay me back").assertExists()
        compose.onNodeWithText("Commuter order time remaining info").assertExists()
    }

    @Test
    fun tappingTheCommuterCardSelectsItsAccount() {
        val events = mutableListOf<AccountEvent>()
        compose.setContent { CommuterCard(account) { events += it } }

        // Tapping the plan type text counts as tapping the card, and reports exactly one selection
        // of that account.
        compose.onNodeWithText("Transit").performClick()

        assertEquals(listOf<AccountEvent>(AccountEvent.AccountSelected(account)), events)
    }

    @Test
    fun superBannerReportsItsViewOnceThenItsProductAndLinkClicks() {
        val fund = banner("hsa-fund", "https://example.test/fund", "Invest your HSA")
        val events = mutableListOf<AccountEvent>()
        compose.setContent {
            SuperBanner(
                ProductBanner(
                    "Products", null, null, listOf(fund),
                    NavigationLink("all", "https://example.test/all", "See all products"), null,
                ),
            ) { events += it }
        }

        compose.onNodeWithText("Invest your HSA").performClick()
        compose.onNodeWithText("See all products").performClick()

        // The view is reported once, before any click, with null as its first field. The clicks
        // follow in tap order.
        assertEquals(
            listOf(
                AccountEvent.BannerViewed(null, EventSource.SUPER_BANNER),
                AccountEvent.BannerClicked(fund, EventSource.SUPER_BANNER),
                AccountEvent.LinkClicked("https://example.test/all"),
            ),
            events,
        )
    }

    @Test
    fun superBannerListsASubProductOnceWhenItsNameAndLinkRepeat() {
        val card = banner("debit-card", "https://example.test/card", "Order a card")
        // Same name as card but a different link. Only a repeat of both name and link is dropped,
        // so card and its copy give one row, this gives another, and the count is 2.
        val other = banner("debit-card", "https://example.test/other", "Order a card")
        compose.setContent {
            SuperBanner(ProductBanner(null, null, null, listOf(card, card.copy(), other), null, null)) {}
        }

        compose.onAllNodesWithText("Order a card").assertCountEquals(2)
    }

    @Test
    fun carouselReportsTheBannerOnItsFirstPageAsShown() {
        val first = banner("first", "https://example.test/1", "First")
        val second = banner("second", "https://example.test/2", "Second")
        val events = mutableListOf<Event>()
        compose.setContent { Carousel(listOf(first, second)) { events += it } }
        // Lets the first page's effect run before checking. Only the first page's banner is
        // reported, not the second.
        compose.waitForIdle()

        assertEquals(listOf<Event>(Event.BannerShown(first, BannerPlacement.CAROUSEL)), events)
    }
}
