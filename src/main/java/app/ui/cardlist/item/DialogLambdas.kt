package app.ui.cardlist.item

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import app.main.AccountTypes
import runtime.strings.StringDecoder

// Shared composable lambdas that render a single card list item with sample data.
internal object DialogLambdas {
    /**
     * Shows one card in PC view with status INACTIVE_BEFORE_10_DAYS and no status description;
     * onEvent does nothing, so taps leave the rendered item unchanged.
     */
    internal val lambda1: @Composable () -> Unit = {
        cardListItem(
            showPcView = true,
            activeCard = CardModel.CardItem(
                id = StringDecoder.decode("YNFFe"),
                name = StringDecoder.decode("YNFFg"),
                number = StringDecoder.decode("YNFFj"),
                expiry = StringDecoder.decode("YNFFh"),
                cardHolderName = StringDecoder.decode("YNFFS"),
                type = StringDecoder.decode("YNFF2"),
                bankTitle = StringDecoder.decode("YNFFd"),
                digit = StringDecoder.decode("YNFFs"),
                isoCountryCode2Digit = StringDecoder.decode("YNFFt"),
                isoCurrencyCode = StringDecoder.decode("YNF5Z"),
                cardStatus = CardModel.CardStatus.INACTIVE_BEFORE_10_DAYS,
                cardStatusDescription = null,
                creditLimit = StringDecoder.decode("YNF50"),
                availableBalance = StringDecoder.decode("YNF5Y"),
                cardNote = StringDecoder.decode("YNF5o"),
                cardPass = StringDecoder.decode("YNF56"),
                cardMessageBanner = AccountTypes.CardMessageBanner.NONE
            ),
            onEvent = { },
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
