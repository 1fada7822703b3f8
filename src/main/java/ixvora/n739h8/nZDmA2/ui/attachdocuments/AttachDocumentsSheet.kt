/*
 * Builds the attach-documents interface: a bottom sheet with guidance text and a row of tappable
 * options, plus the camera permission and camera-not-found dialogs around it.
 * AttachDocumentsDialogs reads independent flags from CameraPermissionState and composes each
 * piece whose flag is true, so several can be on screen at once. Option taps go to
 * AttachmentSheetCallbacks. The permission request and the rationale dialog report through their
 * own callback sets. The commuter flag swaps the guidance text and drops the third option.
 */
package ixvora.n739h8.nZDmA2.ui.attachdocuments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.ui.components.AlertDialogHost
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.showReplenishSheet
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

import ixvora.n739h8.nZDmA2.R

/**
 * Renders the sheet body inside showReplenishSheet. Dismissing the sheet calls events.onDismiss,
 * not the onDismiss parameter of AttachDocumentsDialogs.
 */
@Composable
private fun BottomSheetContent(
    events: AttachmentSheetCallbacks,
    isCommuterAttachDocuments: Boolean
) {
    showReplenishSheet({
        // Scrolls vertically so the guidance text and the option row stay reachable when together
        // they exceed the sheet's height.
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.xLarge)
                .verticalScroll(rememberScrollState())
        ) {
            // Commuter mode shows a heading and an indented commuter document list. Otherwise an
            // info paragraph, a heading and an indented list of required elements are shown.
            if (isCommuterAttachDocuments) {
                Text(
                    text = stringResource(R.string.commuter_documents_must_include),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                HeightSpacer(Dimens.small)
                // Before display, the commuter list text has one decoded substring replaced by
                // another; replace swaps every occurrence, not just the first.
                Text(
                    text = stringResource(R.string.commuter_documents).replace(StringDecoder.decode("Yote"), StringDecoder.decode("Yotg")),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.small)
                )
            } else {
                Text(
                    text = stringResource(R.string.attach_document_bottom_sheet_info_1),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                HeightSpacer(Dimens.small)
                Text(
                    text = stringResource(
                        R.string.required_information_for_valid_documentation
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                HeightSpacer(Dimens.small)
                Text(
                    text = stringResource(
                        R.string.required_information_for_valid_documentation_elements
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.small)
                )
            }
            // This closing heading and paragraph appear in both modes, below whichever branch ran.
            HeightSpacer(Dimens.small)
            Text(
                text = stringResource(R.string.attach_document_bottom_sheet_info_3),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurface
            )
            HeightSpacer(Dimens.xxSmall)
            Text(
                text = stringResource(R.string.attach_document_bottom_sheet_info_4),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            HeightSpacer(Dimens.xLarge)
            // The row is fixed at 80dp, and each option uses fillMaxHeight, so every option spans
            // exactly that height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Option titles come from decoded strings, while descriptions come from string
                // resources resolved inside OptionItemContent.
                OptionItemContent(
                    title = StringDecoder.decode("YotS"),
                    descriptionId = R.string.take_photo,
                    onClick = events.onTakePhoto
                )
                // Weighted spacers absorb all free width, pushing the options to the row edges in
                // the three-option layout. In commuter mode no spacer is added, so
                // Arrangement.Center keeps the two options grouped in the middle.
                if (!isCommuterAttachDocuments) {
                    Spacer(modifier = Modifier.weight(1f))
                }
                OptionItemContent(
                    title = StringDecoder.decode("Yot2"),
                    descriptionId = R.string.browse_files,
                    onClick = events.onBrowseFiles
                )
                // The third option exists only outside commuter mode. Its preceding spacer shares
                // the free width equally with the first spacer, so both gaps are the same size.
                if (!isCommuterAttachDocuments) {
                    Spacer(modifier = Modifier.weight(1f))
                    OptionItemContent(
                        title = StringDecoder.decode("Yotd"),
                        descriptionId = R.string.documents,
                        onClick = events.onDocuments
                    )
                }
            }
            HeightSpacer(Dimens.xLarge)
        }
    }, onDismissRequest = {
        events.onDismiss()
    })
}

/**
 * isCommuterAttachDocuments defaults to false, which gives the three-option layout and the general
 * guidance text. The onDismiss parameter is used only by the camera-not-found dialog.
 */
@Composable
fun AttachDocumentsDialogs(
    cameraPermissionState: CameraPermissionState,
    events: AttachmentSheetCallbacks,
    permissionCallbacks: PermissionResultCallbacks,
    rationaleCallbacks: RationaleCallbacks,
    onDismiss: () -> Unit,
    isCommuterAttachDocuments: Boolean = false
) {
    if (cameraPermissionState.isBottomSheetOpen) {
        BottomSheetContent(events, isCommuterAttachDocuments)
    }

    // PermissionRequest stays composed for as long as checkForCameraPermission is true, and
    // results are passed to permissionCallbacks.
    if (cameraPermissionState.checkForCameraPermission) {
        PermissionRequest(
            permissionCallbacks
        )
    }

    // The rationale dialog takes its title, message and cancel label from resources here. Its
    // button handling comes entirely from rationaleCallbacks.
    if (cameraPermissionState.showCameraPermissionRequiredDialog) {
        RationaleDialog(
            title = stringResource(R.string.camera_permissions_unavailable_title),
            message = stringResource(
                R.string.camera_permissions_unavailable_message_documents),
            callbacks = rationaleCallbacks,
            cancelLabel = stringResource(R.string.cancel)
        )
    }

    // This dialog has a single close button. Its onDismiss forwards to this function's onDismiss,
    // separate from the sheet's dismissal path.
    if (cameraPermissionState.showCameraNotFoundDialog) {
        AlertDialogHost(
            data = ConfirmDialogData(
                title = stringResource(R.string.scan_barcode_view_camera_not_found_dialog_title),
                message = stringResource(R.string.camera_not_found_dialog_description_documents),
                confirmButtonText = stringResource(R.string.close),
                onDismiss = { onDismiss() }
            )
        )
    }
}

/**
 * Draws one tappable option: a large title in AppTypography.tyrianFontFamily above a smaller
 * description resolved from descriptionId. The whole column, Dimens.giant wide and as tall as its
 * parent row, is the click target.
 */
@Composable
private fun OptionItemContent(
    title: String,
    descriptionId: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(Dimens.giant)
            .clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onSurface,
            fontFamily = AppTypography.tyrianFontFamily
        )
        // The extra-small gap keeps each title visually tied to its own description rather than to
        // neighbouring options.
        HeightSpacer(Dimens.xxSmall)
        Text(
            text = stringResource(descriptionId),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium
        )
    }
}
