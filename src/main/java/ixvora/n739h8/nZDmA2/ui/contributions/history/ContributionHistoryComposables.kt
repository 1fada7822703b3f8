/*
 * Holds the list row shown when there are no contributions: full-width, centred text styled from
 * the Material theme.
 */
package ixvora.n739h8.nZDmA2.ui.contributions.history

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ixvora.n739h8.nZDmA2.R

/**
 * Because the lambda is a val in an object, it is created once and every list that needs the
 * empty-state row reuses the same instance.
 */
internal object ContributionHistoryComposables {
    // List row shown when there are no contributions
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.no_contributions_to_display),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}
