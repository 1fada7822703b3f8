/*
 * Holds three reusable composable label lambdas for the transaction details screen. Each one
 * resolves a string resource when composed. The first two draw a full-width, start-aligned,
 * medium-weight small label in the on-surface-variant colour.
 */
package ui.accounts.details.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ixvora.n739h8.nZDmA2.R

internal object TransactionDetailsComposables {
    //region Fields

    internal val lambda1: @Composable () -> Unit = {
        Text(
            stringResource(R.string.accounts_activity_transaction_details_card_holder_name),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start, style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Styled exactly like lambda1; only the string resource differs.
     */
    internal val lambda2: @Composable () -> Unit = {
        Text(
            stringResource(R.string.accounts_activity_transaction_details_type),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start, style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Unlike the other two, this one takes its colour, weight and typography from CaptionText. It
     * passes only the text, a full-width modifier and start alignment, all positionally.
     */
    internal val lambda3: @Composable () -> Unit = {
        CaptionText(
            stringResource(R.string.accounts_activity_transaction_details_merchant_category_code),
            Modifier.fillMaxWidth(),
            TextAlign.Start,
        )
    }

    //endregion Fields
}
