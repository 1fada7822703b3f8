/*
 * Holds two composable lambdas. The first keeps a ScanState in remembered mutable state, with the
 * disclaimer shown and a verified status, and renders ScanScreen with it and an empty callback.
 * The second wraps the first in a full-size Surface with the theme background colour.
 */
package com.example.app.ui.screens.disclaimer.composables

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.example.app.ui.screens.disclaimer.composables.ScanContract.ScanState
import app.ui.disclaimer.composables.ProfileContract.VerificationStatus

object ScanScreenLambdas {
    internal val lambda1: @Composable () -> Unit =
        {
            val state =
                remember {
                    mutableStateOf(
                        ScanState(
                            showDisclaimer = true,
                            isLoading = false,
                            verificationStatus = VerificationStatus.VERIFIED,
                            isScanning = false,
                        ),
                    )
                }
            ScanScreen(state, {})
        }

    internal val lambda2: @Composable () -> Unit =
        {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                content = lambda1,
            )
        }
}
