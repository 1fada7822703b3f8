/*
 * Shows a quick time filter's string resource as a one-line primary-colored label, so an instance
 * can be passed anywhere a composable lambda is expected.
 */
package app.ui.ledger

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.example.app.main.BillingModels

internal class FilterLabelContent(private val quickTimeFilter: BillingModels.QuickTimeFilter) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Long labels end in an ellipsis rather than wrapping.
        Text(
            text = stringResource(quickTimeFilter.id),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
