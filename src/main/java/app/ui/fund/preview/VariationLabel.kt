package app.ui.fund.preview

import androidx.compose.runtime.Composable
import app.ui.components.DeltaText
import ui.investments2.AccountModels

/** A holding's gain or loss in dollars, signed and coloured by its sign (nothing when the server sent none). */
object VariationLabel {
    @Composable
    fun showVariation(account: AccountModels.Account) {
        // Only the dollar change is shown. showPercent is false, and percentageVariation is not
        // read here.
        DeltaText(account.gainLoss, showSign = true, currency = true, showPercent = false)
    }
}

/** The holding row's name for [VariationLabel.showVariation]. */
@Composable
fun showVariation(account: AccountModels.Account) = VariationLabel.showVariation(account)
