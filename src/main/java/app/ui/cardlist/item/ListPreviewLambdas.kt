package app.ui.cardlist.item

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import runtime.strings.StringDecoder

// Shared composable lambdas that render the dependent cards content with sample data.
internal object ListPreviewLambdas {
    /**
     * Renders a dependent outside the active-cards flow with one account and no cards, so the empty-cards path is what
     * shows; every text field comes from StringDecoder rather than a literal.
     */
    internal val lambda1: @Composable () -> Unit = {
        DependentCardsContent(
            isActiveCardsFlow = false,
            dependentCardsInfo = CardModel.Dependent(
                name = StringDecoder.decode("YNFF1"),
                firstName = StringDecoder.decode("YNFF9"),
                middleName = StringDecoder.decode("YNFFf"),
                lastName = StringDecoder.decode("YNFFE"),
                birthDate = StringDecoder.decode("YNFFw"),
                relationshipCode = StringDecoder.decode("YNFFq"),
                isEligibleForCard = false,
                isCanOrderCard = true,
                isDependentAgeLimitForOrderCard = true,
                isDependentNotTaxEligibleForOrderCard = true,
                isDependentEligibleToAddCard = true,
                hasAvailableCards = true,
                cards = emptyList(),
                availableCards = mutableListOf(
                    CardModel.CardAccount(
                        cardAccountId = StringDecoder.decode("YNFFL"),
                        name = StringDecoder.decode("YNFFX")
                    )
                )
            )
        )
    }
    /**
     * Wraps lambda1 in a Surface so the content draws on the theme background colour instead of
     * whatever is behind it.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = lambda1,
        )
    }
}
