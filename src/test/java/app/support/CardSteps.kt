package app.support

import app.main.AccountTypes
import app.ui.cardlist.item.CardModel
import app.ui.cardlist.item.DependentCardsViewModel
import app.ui.cards.actions.CardDetailViewModel

/** A card of the seeded server as the cards screen lists it, for the member to pick there. */
fun seededCard(last4: String): CardModel.CardItem = when (last4) {
    "4417" -> CardModel.CardItem("7101", "CA-5501", "HSA", "", "Jordan Lee", "2028-09-01T00:00:00", "2025-08-25T00:00:00", "",
        "2025-08-20T00:00:00", "4417", CardModel.CardStatus.ACTIVE, null, "1-800-555-0142", "", "", "Active", AccountTypes.CardMessageBanner.NONE)
    else -> CardModel.CardItem("7102", "CA-5501", "HSA", "", "Casey Lee", "2028-09-01T00:00:00", "2026-12-03T00:00:00", "",
        "2026-11-30T00:00:00", "9052", CardModel.CardStatus.INACTIVE_AFTER_10_DAYS, null, "1-800-555-0142", "", "", "Active",
        AccountTypes.CardMessageBanner.CARD_MAILED, isShowActivateCard = true)
}

/**
 * Opens the details of a seeded card, as choosing it on the cards screen does. The screen's list is sorted against today
 * in the app's hidden zone, so it loads with the server's date formats (see DependentCardsViewModelTest), and the card is
 * chosen once the load has ended: a load still running would throw into a later test.
 */
fun RunningApp.cardDetails(last4: String): CardDetailViewModel {
    // Set before the list loads, since its sort reads the server's dates.
    readDatesInServerFormats()
    // Chosen only once loading has ended; a load still running would throw into a later test.
    viewModel<DependentCardsViewModel>().also { vm -> vm.awaitState { !it.isLoading } }
        .setEvent(CardModel.CardEvent.Selected(seededCard(last4)))
    // Waits until the details hold the chosen card; any last4 but 4417 opens Casey Lee's 9052
    // card.
    return viewModel<CardDetailViewModel>().also { vm -> vm.awaitState { it.cardItemDetail.lastFourDigits == last4 } }
}
