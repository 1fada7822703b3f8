package com.example.app.ui.screens.auth.verification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R

/**
 * The identity-check steps' top bar: a cancel link at its end, which asks before leaving.
 */
@Composable
fun VerificationTopBar(onBackClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        // Only the text is the tap target, not the whole bar. The callback is named back, but the
        // link reads cancel.
        Text(
            text = stringResource(R.string.cancel),
            modifier = Modifier.clickable { onBackClick() },
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Asks whether to leave the identity check: confirming leaves, dismissing stays on the step.
 */
@Composable
fun CancelVerificationDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Tapping outside, system back and "No" all call onDismiss, so every one of them keeps the
    // member on the step.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.yes_cancel)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.no)) } },
        title = { Text(stringResource(R.string.cancel_session_alert_title)) },
        text = { Text(stringResource(R.string.cancel_session_alert_message)) },
    )
}
