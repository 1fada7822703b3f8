package app.ui.cardlist.item

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import app.main.AccountTypes
import runtime.strings.StringDecoder

// Shared composable lambdas that render a single card list item with sample data.
internal object DialogLambdas {
    /**
     * Shows one card in the active-cards style with status INACTIVE_BEFORE_10_DAYS and no image;
     * onEvent does nothing, so taps leave the rendered item unchanged.
     */
    internal val lambda1: @Composable () -> Unit = {
        cardListItem(
            isCardOnly = true,
            cardItemInfo = CardModel.CardItem(
                cardId = StringDecoder.decode("YNFFe"),
                accountId = StringDecoder.decode("YNFFg"),
                purseAccountName = StringDecoder.decode("YNFFj"),
                number = StringDecoder.decode("YNFFh"),
                dependentName = StringDecoder.decode("YNFFS"),
                expirationDate = StringDecoder.decode("YNFF2"),
                mailedDate = StringDecoder.decode("YNFFd"),
                creationDate = StringDecoder.decode("YNFFs"),
                requestedDate = StringDecoder.decode("YNFFt"),
                lastFourDigits = StringDecoder.decode("YNF5Z"),
                status = CardModel.CardStatus.INACTIVE_BEFORE_10_DAYS,
                image = null,
                supportPhoneNumber = StringDecoder.decode("YNF50"),
                memberLockedDate = StringDecoder.decode("YNF5Y"),
                statusReasonType = StringDecoder.decode("YNF5o"),
                cardStatusType = StringDecoder.decode("YNF56"),
                cardMessageBanner = AccountTypes.CardMessageBanner.NONE
            ),
            onCardEvent = { },
        )
    }
    /**
     * Puts the item on the theme background colour; the Surface takes only the space the item
     * needs, not the full screen.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = lambda1,
        )
    }
}
