/*
 * Renders a barcode-scan screen as stateless Compose UI. ScanScreen reads one ScannerScreenState
 * snapshot, shows or hides each part based on its flags and counts, and sends every user action
 * back through onEvent as a ScannerEvent. The screen keeps no state of its own, so whatever holds
 * the state must update it for dialogs to close or content to change. The scan button checks
 * camera availability and then permission before it picks which event to send.
 */
package ixvora.n739h8.nZDmA2.ui.barcodecounter

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R

import app.main.AccountTypes as BillingModels

import runtime.strings.StringDecoder

import app.ui.components.AlertDialogHost
import app.ui.components.Banner
import app.ui.components.BannerIcon
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.SectionHeader
import app.ui.components.TopBar

import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import app.ui.components.IconType
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionRequest
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleDialog

import app.ui.theme.Dimens

@Composable
internal fun ScanScreen(
    state: State<ScannerStates.ScannerScreenState>,
    onEvent: (ScannerStates.ScannerEvent) -> Unit
) {
    // Reading state.value during composition subscribes this composable to the State, so each new
    // snapshot recomposes the whole screen.
    val uiState = state.value

    // System back sends the same StartScan event as the top bar's back arrow, so the receiver
    // handles both paths the same way.
    BackHandler(onBack = { onEvent(ScannerStates.ScannerEvent.StartScan) })

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize()
    ) {
        TopBar(
            title = stringResource(R.string.back),
            onBackClick = { onEvent(ScannerStates.ScannerEvent.StartScan) }
        )

        if (uiState.isDoneInitializing) {
            showScanContent(uiState)
            showQualifiedExpensesButton { onEvent(ScannerStates.ScannerEvent.OpenSettings) }
        }

        // This check is separate from isDoneInitializing, so the scan button can appear before
        // initialization finishes; for example, scansRemaining = 3 with initialization pending
        // still shows it, while zero or a negative count hides it.
        if (uiState.scansRemaining > 0) {
            showScanButton(uiState, onEvent)
        }

        if (uiState.showCameraNotFoundDialog) {
            showCameraNotFoundDialog(onEvent)
        }

        // PermissionRequest stays in composition only while this flag is set. A denial sends two
        // events in order: the false result first, then ShowScreenEvent(true).
        if (uiState.checkForCameraPermission) {
            PermissionRequest(
                PermissionResultCallbacks(
                    onGranted = {
                        onEvent(ScannerStates.ScannerEvent.CameraPermissionResult(true))
                    },
                    onDenied = {
                        onEvent(ScannerStates.ScannerEvent.CameraPermissionResult(false))
                        onEvent(ScannerStates.ScannerEvent.ShowScreenEvent(true))
                    }
                )
            )
        }

        // The rationale dialog is rendered on every recomposition while the flag stays true, so it
        // closes only when one of its callbacks leads to a state where the flag is false.
        if (uiState.showCameraPermissionRequiredDialog) {
            showCameraPermissionDialog(onEvent)
        }
    }
}

@Composable
fun showSampleBarcode(uiState: ScannerStates.ScannerScreenState) {
    Text(
        text = stringResource(R.string.barcode_qualified_product_note),
        style = MaterialTheme.typography.bodyMedium,
    )
    HeightSpacer(Dimens.standard)
    // The counter gets both the remaining scan count and the threshold, so its display follows
    // whatever the state holds for each.
    BarcodeCounter(uiState.scansRemaining, uiState.indicatorThresholdCount)
    HeightSpacer(Dimens.standard)
    Box(
        Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The image has a fixed height of 142dp and fills the width, minus xxLarge padding on each
        // side.
        Image(
            painter = painterResource(id = R.drawable.sample_barcode),
            contentDescription = StringDecoder.decode("YNy0N"),
            modifier = Modifier
                .fillMaxWidth()
                .height(142.dp)
                .padding(start = Dimens.xxLarge, end = Dimens.xxLarge),
            alignment = Alignment.Center,
        )
    }
}

/**
 * Uses the same scansRemaining > 0 test as the scan button, so the sample barcode and the scan
 * button appear together, and the ineligible banner appears when neither does.
 */
@Composable
fun showScanContent(uiState: ScannerStates.ScannerScreenState) {
    SectionHeader(title = stringResource(R.string.scan_barcode))

    if (uiState.scansRemaining > 0) {
        showSampleBarcode(uiState)
    } else {
        showIneligibleMessage(uiState)
    }
}

@Composable
fun showCameraPermissionDialog(onEvent: (ScannerStates.ScannerEvent) -> Unit) {
    // Allow sends ShowPermissionRequired, and the cancel button, labelled with the type_in_barcode
    // string, sends ContinueScan.
    RationaleDialog(
        title = stringResource(R.string.camera_permissions_unavailable_title),
        message = stringResource(R.string.camera_permissions_unavailable_message_scan_barcode),
        callbacks = RationaleCallbacks(
            onAllow = { onEvent(ScannerStates.ScannerEvent.ShowPermissionRequired) },
            onCancel = { onEvent(ScannerStates.ScannerEvent.ContinueScan) }
        ),
        cancelLabel = stringResource(R.string.type_in_barcode)
    )
}

@Composable
fun showCameraNotFoundDialog(onEvent: (ScannerStates.ScannerEvent) -> Unit) {
    // Dismissing sends OpenSettings, the same event as the qualified-expenses button, and
    // confirming sends ShowNotFound.
    AlertDialogHost(
        data = ConfirmDialogData(
            title = stringResource(R.string.scan_barcode_view_camera_not_found_dialog_title),
            message = stringResource(R.string.scan_barcode_view_camera_not_found_dialog_description),
            confirmButtonText = stringResource(R.string.type_in_barcode),
            dismissButtonText = stringResource(R.string.scan_barcode_view_camera_not_found_view_qmes),
            onConfirm = { onEvent(ScannerStates.ScannerEvent.ShowNotFound) },
            onDismiss = { onEvent(ScannerStates.ScannerEvent.OpenSettings) }
        )
    )
}

@Composable
private fun showScanButton(
    uiState: ScannerStates.ScannerScreenState,
    onEvent: (ScannerStates.ScannerEvent) -> Unit
) {
    // The context is captured here because LocalContext can only be read during composition, not
    // inside the onClick lambda.
    val ctx = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val scanText = stringResource(R.string.scan_barcode)
        LabeledButton(
            text = scanText,
            onClick = {
                if (ctx.isCameraAvailable()) {
                    if (uiState.cameraPermissionState == BillingModels.CameraPermission.PERMISSION_GRANTED) {
                        onEvent(ScannerStates.ScannerEvent.StopScan)
                    } else {
                        onEvent(ScannerStates.ScannerEvent.RequestPermission)
                    }
                } else {
                    onEvent(ScannerStates.ScannerEvent.DismissDialog)
                }
            }
        )
    }
}

@Composable
fun showIneligibleMessage(uiState: ScannerStates.ScannerScreenState) {
    // The HSA-specific message takes priority whenever its flag is set, and the generic
    // no-remaining note is shown otherwise.
    Banner(
        iconType = IconType.INFO,
        message = AnnotatedString(
            if (uiState.showIneligibleHsaAccountMessage)
                stringResource(R.string.barcode_ineligible_hsa_message)
            else
                stringResource(R.string.barcode_no_remaining_note)
        ),
        modifier = Modifier
            .padding(bottom = Dimens.standard)
    )
}

@Composable
fun showQualifiedExpensesButton(onClick: () -> Unit) {
    // Uses the same layout as the scan button's column, so the two buttons line up at the start
    // edge with equal top spacing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        IconOutlinedButton(
            text = stringResource(R.string.scan_barcode_view_qualified_expenses),
            onClick = onClick
        )
    }
}

// Checks whether the device declares the camera system feature
private fun Context.isCameraAvailable(): Boolean {
    // This runs inside the scan button's click handler, so each tap asks the package manager again
    // instead of using a cached result.
    return this.packageManager.hasSystemFeature(StringDecoder.decode("YNy0p"))
}
