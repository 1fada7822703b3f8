package com.example.app.ui.screens.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.ui.common.TextFormatter
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.CarryoverBalance

/**
 * The carry-over section under an account card: the balance carried over and, when some of it
 * would be forfeited, the amount and the date to claim by (the spend-down end date when the
 * account gives none).
 */
@Composable
fun renderCarryoverInfo(spendDownEndDate: String, carryOverInfo: CarryoverBalance) {
    Column(modifier = Modifier.fillMaxWidth().padding(Dimens.standard)) {
        // Always shown, even when the carried balance is zero.
        Text(
            text = stringResource(R.string.carryover_balance, TextFormatter.formatAmount(carryOverInfo.carryoverBalance)),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
        // Only a strictly positive forfeit is shown; zero or a negative amount hides the line.
        if (carryOverInfo.forfeitBalance > 0) {
            // An empty claimBy falls back to spendDownEndDate, so the line always carries a date.
            Text(
                text = stringResource(
                    R.string.carryover_forfeit,
                    TextFormatter.formatAmount(carryOverInfo.forfeitBalance),
                    carryOverInfo.claimBy.ifEmpty { spendDownEndDate }
                ),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
