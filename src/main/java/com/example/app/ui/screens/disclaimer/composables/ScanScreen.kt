package com.example.app.ui.screens.disclaimer.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.disclaimer.DisclaimerContent
import app.ui.disclaimer.DisclaimerContract.DisclaimerEvent
import app.ui.disclaimer.DisclaimerContract.DisclaimerState
import app.ui.disclaimer.composables.ProfileContract.VerificationStatus
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/**
 * The barcode scan screen, written from its preview (ScanScreenLambdas): the disclaimer with its
 * agreement footer while [ScanContract.ScanState.showDisclaimer] holds, else the scan's header, a
 * spinner while a scan runs and a note until the barcode is verified. Its events are the
 * disclaimer's.
 */
@Composable
fun ScanScreen(state: State<ScanContract.ScanState>, onEvent: (DisclaimerEvent) -> Unit) {
    val uiState = state.value
    // Drawn before either branch, so the loading dialog covers both the disclaimer and the scan
    // view.
    if (uiState.isLoading) {
        NavDialog()
    }
    if (uiState.showDisclaimer) {
        // The disclaimer is drawn from a default DisclaimerState, not from uiState.
        DisclaimerContent(DisclaimerState(), onEvent)
    } else {
        Column(modifier = Modifier.fillMaxSize().padding(Dimens.large)) {
            SectionHeader(title = stringResource(R.string.scan_barcode))
            // The spinner and the note can show together.
            if (uiState.isScanning) {
                CircularProgressIndicator()
            }
            // Every status other than VERIFIED shows the note, including any added later.
            if (uiState.verificationStatus != VerificationStatus.VERIFIED) {
                Text(
                    text = stringResource(R.string.needs_verification),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
