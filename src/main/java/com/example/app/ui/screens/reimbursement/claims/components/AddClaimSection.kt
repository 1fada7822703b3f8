package com.example.app.ui.screens.reimbursement.claims.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.components.LabeledButton
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import ixvora.n739h8.nZDmA2.R

/**
 * The month's add-claim button under the claims summary (written from ClaimsScreen's footer, its
 * one caller): enabled as the month allows.
 */
@Composable
fun AddClaimSection(month: DeductionClaimInfo, onClick: () -> Unit) {
    // Whether the button is enabled depends only on the month's enableAddClaimButton. onClick is
    // passed through unchanged.
    LabeledButton(
        text = stringResource(R.string.add_claim),
        enabled = month.enableAddClaimButton,
        onClick = onClick
    )
}
