package com.example.app.ui.feature.documents.claims

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.common.TextFormatter
import app.ui.screens.expenses.ExpenseModels
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/**
 * One expense linked to a payment or document: its provider, date and amount; tapping the row
 * opens it, and while [isRemovable] a Remove button unlinks it.
 */
@Composable
fun LinkedClaimItem(
    claim: ExpenseModels.ExpenseItem,
    onRemove: () -> Unit,
    onClick: () -> Unit,
    isRemovable: Boolean
) {
    // The whole row opens the claim. The Remove button handles its own taps, so pressing it
    // unlinks without also opening.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = Dimens.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Takes the width left after the amount and button, so long provider names wrap instead of
        // pushing them off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = claim.provider, style = MaterialTheme.typography.bodyLarge)
            Text(text = claim.expenseDate, style = MaterialTheme.typography.labelSmall)
        }
        Text(text = TextFormatter.formatCurrency(claim.expenseAmount), style = MaterialTheme.typography.bodyLarge)
        // Without this flag there is no button, and the row is read-only.
        if (isRemovable) {
            TextButton(onClick = onRemove) { Text(stringResource(R.string.remove)) }
        }
    }
}
