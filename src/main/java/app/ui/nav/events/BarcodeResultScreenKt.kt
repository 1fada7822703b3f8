/*
 * Renders the barcode lookup result from a ScannerState snapshot and reports user actions back as
 * ScannerIntent values through onEvent. It never changes state itself. ResultScreen shows the
 * status banner, barcode and notes only once a response exists, and keeps the rescan controls
 * below them. Hardware back and the top bar back both emit CameraPermissionIntent, while
 * rescanning emits a permission result of null. When the state asks for a camera permission check,
 * a permission request is composed, and a grant or denial is forwarded as
 * CameraPermissionResultIntent(true) or (false).
 */
package app.ui.nav.events

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight

import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionRequest
import ixvora.n739h8.nZDmA2.ui.barcodecounter.showQualifiedExpensesButton
import app.ui.nav.events.ScannerContract.ScannerIntent
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

@Composable
internal fun ResultScreen(state: State<ScannerContract.ScannerState>, onEvent: (ScannerContract.ScannerIntent) -> Unit) {
    // Reading state.value here subscribes the screen to the state, so each new ScannerState
    // recomposes it.
    val di = state.value
    // System back sends the same intent as the top bar back button, so both exits behave alike.
    BackHandler {
        onEvent(ScannerIntent.CameraPermissionIntent)
    }

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = stringResource(R.string.back), onBackClick = {
            onEvent(ScannerIntent.CameraPermissionIntent)
        })

        SectionHeader(
            title = stringResource(R.string.scan_barcode)
        )
        // With a null response, neither the result body nor the rescan buttons appear, leaving
        // only the header and, if requested, the permission prompt.
        if (di.response != null) {
            // weight(1f) gives the scrollable body the height left after the header, so
            // ScanAgainSection stays visible below it however long the notes grow.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                StatusMessage(di = di)
                BarcodeText(di = di)
                ResultNotes(di = di)
            }

            ScanAgainSection(onEvent = onEvent)
        }

        // This check does not depend on the response, so the permission prompt can be composed
        // while a result is shown.
        if (di.checkForCameraPermissions) {
            PermissionRequest(
                PermissionResultCallbacks(
                    {
                        onEvent(
                            ScannerIntent.CameraPermissionResultIntent(
                                true
                            )
                        )
                    },
                    {
                        onEvent(
                            ScannerIntent.CameraPermissionResultIntent(
                                false
                            )
                        )
                    }
                )
            )
        }
    }
}

/**
 * Bottom section to add buttons related to scanning again or signaling Done
 */
@Composable
private fun ScanAgainSection(onEvent: (ScannerContract.ScannerIntent) -> Unit) {
    // The done button closes the scanner through ScannerCloseIntent.
    showQualifiedExpensesButton {
        onEvent(
            ScannerIntent.ScannerCloseIntent
        )
    }
    HeightSpacer(Dimens.small)
    LabeledButton(
        text = stringResource(R.string.scan_another_barcode)
    ) {
        // Passes null as the permission result, distinct from the true and false sent by the
        // permission callbacks in ResultScreen.
        onEvent(ScannerIntent.CameraPermissionResultIntent(isCameraPermissionGranted = null))
    }
}

@Composable
private fun ResultNotes(di: ScannerContract.ScannerState) {
    // The success and service error flags are checked separately, so if both are set, the success
    // notes render first and the error notes follow.
    if (di.shouldShowSuccessInfo) {
        Text(
            text = stringResource(R.string.barcode_response_note_1),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium
        )
        HeightSpacer(Dimens.standard)
        Text(
            text = stringResource(R.string.barcode_response_note_2),
            style = MaterialTheme.typography.bodyMedium
        )
        HeightSpacer(Dimens.large)
    }

    if (di.shouldShowServiceErrorInfo) {
        Text(
            text = stringResource(R.string.barcode_response_error_note_1),
            style = MaterialTheme.typography.bodyMedium
        )
        HeightSpacer(Dimens.standard)
        Text(
            text = stringResource(R.string.barcode_response_error_note_2),
            style = MaterialTheme.typography.bodyMedium
        )
        HeightSpacer(Dimens.large)
    }
}

@Composable
private fun StatusMessage(di: ScannerContract.ScannerState) {
    // If iconState is null, the banner falls back to the error exclamation icon.
    Banner(
        message = AnnotatedString(
            di.responseMessage.ifEmpty {
                stringResource(R.string.barcode_lookup_service_unavailable)
            }
        ),
        iconType = di.iconState ?: IconType.ERROR_EXCLAMATION_ICON,
        modifier = Modifier.padding(bottom = Dimens.standard),
    )
}

@Composable
private fun BarcodeText(di: ScannerContract.ScannerState) {
    // The label and barcode value appear only when shouldShowBarcode is set, and the value is
    // shown exactly as it is held in state.
    if (di.shouldShowBarcode) {
        Text(
            text = stringResource(R.string.barcode),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium
        )
        HeightSpacer(Dimens.small)
        Text(
            text = di.barcode,
            style = MaterialTheme.typography.bodyLarge
        )
        HeightSpacer(Dimens.standard)
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
fun ResultScreenPreview() {
    ThemedContent {
        ScannerPreviewLambdas.`lambda-1`()
    }
}
