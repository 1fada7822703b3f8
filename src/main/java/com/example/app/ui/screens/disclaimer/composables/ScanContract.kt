package com.example.app.ui.screens.disclaimer.composables

import app.ui.contract.UiState
import app.ui.disclaimer.composables.ProfileContract.VerificationStatus

/**
 * The barcode scan screen's state, written from its preview (ScanScreenLambdas): the disclaimer
 * shown before scanning, loading, the scanned barcode's verification and whether a scan runs.
 */
class ScanContract {

    /**
     * showDisclaimer decides what is drawn, and the other fields matter only once it is false.
     * isLoading applies either way.
     */
    data class ScanState(
        val showDisclaimer: Boolean,
        val isLoading: Boolean,
        val verificationStatus: VerificationStatus,
        val isScanning: Boolean,
    ) : UiState
}
