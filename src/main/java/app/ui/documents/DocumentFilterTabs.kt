/*
 * Draws a full-width row of three filter chips for all, attached and unattached documents. The
 * chip whose DocumentType equals documentType is marked selected, and each chip sends clicks to
 * its own callback. Every chip gets the same grid state, and the first and last chips are flagged
 * by position.
 */
package app.ui.documents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import com.example.claims.documents.result.model.DocumentType
import app.ui.components.FilterChipButton

@Composable
fun DocumentFilterTabs(
    documentType: DocumentType,
    state: LazyGridState,
    onAllClick: () -> Unit,
    onAttachedClick: () -> Unit,
    onUnattachedClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // Each chip has weight 1f, so the three split the row width equally, a third each.
        FilterChipButton(
            label = stringResource(id = R.string.all_documents),
            isSelected = documentType == DocumentType.ALL,
            isFirstChip = true,
            isLastChip = false,
            onClick = onAllClick,
            modifier = Modifier.weight(1f),
            state = state
        )
        FilterChipButton(
            label = stringResource(id = R.string.attached),
            isSelected = documentType == DocumentType.ATTACHED,
            isFirstChip = false,
            isLastChip = false,
            onClick = onAttachedClick,
            modifier = Modifier.weight(1f),
            state = state
        )
        // At most one chip is selected, since documentType can equal only one of ALL, ATTACHED and
        // UNATTACHED; any other value leaves all three unselected.
        FilterChipButton(
            label = stringResource(id = R.string.unattached),
            isSelected = documentType == DocumentType.UNATTACHED,
            isFirstChip = false,
            isLastChip = true,
            onClick = onUnattachedClick,
            modifier = Modifier.weight(1f),
            state = state
        )
    }
}
