/*
 * Renders the detail screen for one reimbursement claim as a Compose screen driven by a
 * ClaimDetailsUiState value and a single onAction callback that sends DocumentAction values
 * upward. ClaimDetailsScreen reads the state once per recomposition and passes that same snapshot
 * to section composables. Each section draws one part of the claim and falls back to default text
 * where claimDetails or one of its fields is null. Many sections branch on whether the claim
 * status equals the NEED_RECEIPT status string, and only then do the receipt attachment,
 * requirements, reimbursement option and send button appear. Input never changes state here
 * directly: clicks, back presses, permission results and picked documents are forwarded as
 * actions.
 */
package app.ui.claim.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.SubcomposeAsyncImage
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.main.AccountTypes
import app.format.FilterInputHelper
import app.ui.components.AlertDialogHost
import app.ui.components.Banner
import app.ui.components.ConfirmDialogData
import app.ui.components.DocumentPicker
import app.ui.components.DocumentPickerCallbacks
import app.ui.components.FieldMessage
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.OutlinedIconButton
import app.ui.components.TopBar
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachDocumentsDialogs
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachmentSheetCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.CameraPermissionState
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import com.example.app.ui.common.CurrencyFormatter
import com.syvotix.app.ui.screens.documents.pdfIcon
import com.syvotix.app.ui.payment.list.item.PaymentItem
import app.ui.receipt.submitted.CommuterCertificationSection
import app.ui.receipt.submitted.RequirementsContent
import app.ui.receipt.submitted.NoReceiptSection
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Two equal-weight columns hold the claim type on the left and the requested amount on the right.
 * With no claimDetails the amount is formatted from 0.0 rather than hidden.
 */
@Composable
private fun ClaimTypeAndAmount(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    Row(verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                label = stringResource(StringRes.type_text),
                message = uiState.claimDetails?.claimType ?: StringDecoder.decode("YFJof"),
                isError = false
            )
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                label = stringResource(StringRes.amount_requested),
                message = CurrencyFormatter.formatCurrency(
                    value = uiState.claimDetails?.claimsAmount ?: 0.0
                ),
                isError = false
            )
        }
    }
}

/**
 * Builds CameraPermissionState from the four dialog flags in the state and wires each sheet,
 * permission and rationale callback to one DocumentAction. The action each callback sends is fixed
 * in this mapping, so changing what a dialog button does is done here and not in the dialogs.
 */
@Composable
private fun AttachDocumentsHost(
    state: ReimbursementUiModels.ClaimDetailsUiState,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    // Permission results carry their outcome as a Boolean in CameraAccessChanged. Granted and
    // denied therefore share one action type and are told apart only by that value.
    AttachDocumentsDialogs(
        cameraPermissionState = CameraPermissionState(
            isBottomSheetOpen = state.isDocumentBottomSheetOpen,
            checkForCameraPermission = state.checkForCameraPermission,
            showCameraPermissionRequiredDialog = state.showCameraPermissionRequiredDialog,
            showCameraNotFoundDialog = state.showCameraNotFoundDialog
        ),
        events = AttachmentSheetCallbacks(
            onDismiss = { onAction(ReimbursementUiModels.DocumentAction.ClearSelectedDocument) },
            onTakePhoto = { onAction(ReimbursementUiModels.DocumentAction.RetryUpload) },
            onDocuments = { /* no-op */ },
            onBrowseFiles = { onAction(ReimbursementUiModels.DocumentAction.ShowUploadProgress) }
        ),
        permissionCallbacks = PermissionResultCallbacks(
            onGranted = { onAction(ReimbursementUiModels.DocumentAction.CameraAccessChanged(true)) },
            onDenied = { onAction(ReimbursementUiModels.DocumentAction.CameraAccessChanged(false)) }
        ),
        rationaleCallbacks = RationaleCallbacks(
            onAllow = { onAction(ReimbursementUiModels.DocumentAction.RotateDocument) },
            onCancel = { onAction(ReimbursementUiModels.DocumentAction.ShowCameraRationale) }
        ),
        onDismiss = { onAction(ReimbursementUiModels.DocumentAction.OpenDocumentSheet) },
    )
}

/**
 * Amount paid shows to_be_determined only when amountPaid is null. A paid amount of 0.0 still
 * formats as currency, because only null takes the fallback.
 */
@Composable
private fun BenefitAndPaidRow(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    Row(verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                label = stringResource(StringRes.benefit_month),
                message = uiState.claimDetails?.benefitMonth ?: StringDecoder.decode("YFJYV"),
                isError = false
            )
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                label = stringResource(StringRes.amount_paid),
                message = uiState.claimDetails?.amountPaid?.let { amount -> CurrencyFormatter.formatCurrency(amount) } ?: stringResource(
                    StringRes.to_be_determined
                ),
                isError = false
            )
        }
    }
}

/**
 * The outer box keeps its Dimens.giant size whether or not a document exists, and nothing is drawn
 * inside it while documentUri is null. Tapping the preview sends DismissDocumentSheet.
 */
@Composable
private fun DocumentPreview(
    state: ReimbursementUiModels.ClaimDetailsUiState,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    Box(
        modifier = Modifier
            .size(Dimens.giant)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        state.documentUri?.let { uri ->
            Box(
                modifier = Modifier
                    .widthIn(max = Dimens.giant)
                    .clickable { onAction(ReimbursementUiModels.DocumentAction.DismissDocumentSheet) },
                contentAlignment = Alignment.Center
            ) {
                // isImage picks the branch. Images load asynchronously from the URI, show a
                // spinner while loading and are cropped to fill the box. Any non-image file,
                // whatever its type, is shown with the PDF icon.
                if (state.isImage) {
                    SubcomposeAsyncImage(
                        model = uri,
                        contentDescription = state.fileType,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        loading = { CircularProgressIndicator() }
                    )
                } else {
                    pdfIcon(iconSize = Dimens.iconGiant)
                }
            }
        }
    }
}

/**
 * Null and empty linkedPayments both take the no_payments_made branch through isNullOrEmpty.
 * Otherwise each payment becomes a PaymentItem with selection hidden and empty click handlers, so
 * the list is display only.
 */
@Composable
private fun PaymentsSection(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    HeightSpacer(height = Dimens.standard)
    Text(
        text = stringResource(StringRes.payments),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )

    val linkedPayments = uiState.claimDetails?.linkedPayments
    if (linkedPayments.isNullOrEmpty()) {
        HeightSpacer(height = Dimens.small)
        Text(
            text = stringResource(StringRes.no_payments_made),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )
    } else {
        Column {
            HeightSpacer(height = Dimens.standard)
            // After the isNullOrEmpty check, the compiler treats linkedPayments as non-null here,
            // which is why forEach needs no safe call.
            linkedPayments.forEach { payment ->
                PaymentItem(
                    paymentRecord = payment,
                    amount = payment.amount,
                    onClick = {},
                    onSelect = {},
                    showSelection = false
                )
            }
        }
    }
}

/**
 * Shown only for NEED_RECEIPT claims. The commuter certification block takes its flag from
 * isCertificationAndAuthorizationExpended and sends DismissBottomSheet on click. The send button
 * follows it.
 */
@Composable
fun CertificationSection(
    uiState: ReimbursementUiModels.ClaimDetailsUiState,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    if (uiState.claimDetails?.claimStatus == AccountTypes.ClaimStatus.NEED_RECEIPT.status) {
        CommuterCertificationSection(
            isCommuter = uiState.isCertificationAndAuthorizationExpended,
            onClick = {
                onAction(ReimbursementUiModels.DocumentAction.DismissBottomSheet)
            }
        )
        SendReimbursementButton(uiState, onAction)
    }
}

/**
 * Reads state.value once, so every section in one pass sees the same snapshot, and reading it
 * makes this composable recompose when the State changes. System back and the top bar back button
 * both send PickFromGallery, so the two ways out behave the same.
 */
@Composable
fun ClaimDetailsScreen(
    state: State<ReimbursementUiModels.ClaimDetailsUiState>,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    val uiState = state.value
    BackHandler {
        onAction(ReimbursementUiModels.DocumentAction.PickFromGallery)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            title = stringResource(StringRes.back),
            onBackClick = {
                onAction(ReimbursementUiModels.DocumentAction.PickFromGallery)
            }
        )

        // The error banner, the service-unavailable content and the loading branch are separate
        // checks. An update error and a service error can therefore both appear above the main
        // content or above the loading dialog.
        if (uiState.isUpdateError) {
            UpdateErrorBanner()
        }

        if (uiState.isServiceError) {
            ServiceUnavailableScreen()
        }

        // While isLoading is true, only NavDialog is shown in place of the scrolling sections and
        // the dialogs. The DocumentPicker below sits outside this if, so it stays composed during
        // loading.
        if (uiState.isLoading) {
            NavDialog()
        } else {
            // Section order here is the on-screen order. Several sections emit nothing unless the
            // status is NEED_RECEIPT, so for other statuses the list shrinks to the header, the
            // field rows, the receipt reference text and the payments.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                ClaimHeader(uiState)
                HeightSpacer(height = Dimens.large)
                ExpenseAndStatusRow(uiState)
                ClaimTypeAndAmount(uiState)
                BenefitAndPaidRow(uiState)
                DatesRow(uiState)
                ReceiptRequirements(uiState)
                HeightSpacer(height = Dimens.standard)
                ReceiptSection(uiState, onAction)
                HeightSpacer(height = Dimens.standard)
                ReimbursementRequest(uiState, onAction)
                PaymentsSection(uiState)
                CertificationSection(uiState, onAction)
            }
            // The attach-document dialogs are composed on every non-loading pass. Whether anything
            // actually appears is decided inside AttachDocumentsDialogs from the flags passed in.
            AttachDocumentsHost(uiState, onAction)
            // The submit-without-receipt dialog is composed only while its flag is true, so it
            // stays up for as long as the state keeps that flag set. Confirming sends
            // ConfirmDocumentUpload and dismissing sends ShowFilePicker.
            if (uiState.showSubmitClaimWithoutReceiptDialog) {
                SubmitWithoutReceiptDialog(
                    onConfirm = {
                        onAction(ReimbursementUiModels.DocumentAction.ConfirmDocumentUpload)
                    },
                    onDismiss = {
                        onAction(ReimbursementUiModels.DocumentAction.ShowFilePicker)
                    }
                )
            }
            HeightSpacer(height = Dimens.standard)
        }

        // The picker reports a chosen document as DocumentSelected with its URI and file type.
        // isCameraLauncher from the state selects the launcher kind, and the start callback sends
        // ConfirmDocumentRemoval.
        DocumentPicker(
            documentLauncherEvents = DocumentPickerCallbacks(
                onSetDocumentUri = { uri, fileType ->
                    onAction(
                        ReimbursementUiModels.DocumentAction.DocumentSelected(
                            uri = uri,
                            fileType = fileType
                        )
                    )
                },
                onBack = {
                    onAction(ReimbursementUiModels.DocumentAction.PickFromGallery)
                },
                onDocumentLauncherStarted = {
                    onAction(ReimbursementUiModels.DocumentAction.ConfirmDocumentRemoval)
                }
            ),
            isCameraLauncher = uiState.isCameraLauncher
        )
    }
}

/**
 * Both branches take the same imageReferenceNumber, and the status only picks the fallback
 * resource. PENDING claims fall back to unavailable, and every other status falls back to
 * commuter_no_receipt_provided_document.
 */
@Composable
fun NoReceiptContent(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    val (responseDocument, fallbackId) = if (uiState.claimDetails?.claimStatus == AccountTypes.ClaimStatus.PENDING.status) {
        uiState.claimDetails?.imageReferenceNumber to StringRes.unavailable
    } else {
        uiState.claimDetails?.imageReferenceNumber to StringRes.commuter_no_receipt_provided_document
    }
    Text(
        text = stringResource(StringRes.documentation_receipt),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(height = Dimens.small)
    // A null reference and an empty reference both use the fallback. For example, an empty string
    // on a PENDING claim shows the unavailable text, while a non-empty reference is shown as is.
    Text(
        text = responseDocument
            ?.takeIf { it.isNotEmpty() }
            ?: stringResource(fallbackId),
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * Without a documentUri, an attach button sends CaptureFromCamera. Once a URI exists, the preview
 * and its file name replace the button.
 */
@Composable
fun DocumentReceiptSection(
    uiState: ReimbursementUiModels.ClaimDetailsUiState,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    Text(
        text = stringResource(StringRes.documentation_receipt),
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(height = Dimens.standard)
    if (uiState.documentUri == null) {
        OutlinedIconButton(
            buttonText = stringResource(StringRes.attach_document),
            isDisabled = uiState.isSendReimbursementRequestEnabled,
            buttonIcon = StringDecoder.decode("YFJYv"),
            onClick = {
                onAction(ReimbursementUiModels.DocumentAction.CaptureFromCamera)
            }
        )
    } else {
        DocumentPreview(uiState, onAction)
        HeightSpacer(height = Dimens.small)
        Box(
            modifier = Modifier.width(Dimens.giant),
            contentAlignment = Alignment.TopStart
        ) {
            // The label is the part of the URI string after its last slash, so a URI ending in
            // /docs/receipt.pdf shows receipt.pdf. With no slash the whole string is kept, and
            // long names are cut to one ellipsized line within the preview width.
            Text(
                text = uiState.documentUri.toString()
                    .substringAfterLast('/'),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Warning banner with vertical padding, shown by ReceiptRequirements just after its divider.
 */
@Composable
fun ClaimProcessedWarning() {
    Banner(
        iconType = IconType.WARN,
        message = AnnotatedString(stringResource(StringRes.claim_processed_warning)),
        modifier = Modifier
            .padding(vertical = Dimens.large)
    )
}

/**
 * For NEED_RECEIPT claims only, adds a divider, the processed warning and the requirements text.
 * For any other status, including a null claimDetails, it emits nothing.
 */
@Composable
fun ReceiptRequirements(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    if (uiState.claimDetails?.claimStatus == AccountTypes.ClaimStatus.NEED_RECEIPT.status) {
        HorizontalDivider(
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.outlineVariant
        )
        ClaimProcessedWarning()
        RequirementsContent()
    }
}

/**
 * The button is enabled only while isReimburseAllowed is true, and a click sends
 * ShowCameraLauncher. The spacers around it give the bottom of the scrolling column its final gap.
 */
@Composable
private fun SendReimbursementButton(
    uiState: ReimbursementUiModels.ClaimDetailsUiState,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeightSpacer(height = Dimens.standard)
        LabeledButton(
            text = stringResource(StringRes.send_reimbursement_request),
            enabled = uiState.isReimburseAllowed,
            onClick = {
                onAction(ReimbursementUiModels.DocumentAction.ShowCameraLauncher)
            }
        )
        HeightSpacer(height = Dimens.xLarge)
    }
}

/**
 * Unlike ClaimProcessedWarning, this banner is padded both horizontally and vertically.
 */
@Composable
fun UpdateErrorBanner() {
    Banner(
        iconType = IconType.ERROR_EXCLAMATION_ICON,
        message = AnnotatedString(stringResource(StringRes.an_error_occurred_while_processing_your_request)),
        modifier = Modifier.padding(
            horizontal = Dimens.large,
            vertical = Dimens.small
        )
    )
}

/**
 * Centered header showing the date, provider, amount, form ids and reference. Each missing text
 * field falls back to the same decoded string, and the amount falls back to 0.0.
 */
@Composable
private fun ClaimHeader(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = uiState.claimDetails?.claimsDate ?: StringDecoder.decode("YFJoN"),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // Provider text passes through FilterInputHelper.filterOutStrings before display, and the
        // fallback value goes through that same call.
        Text(
            text = FilterInputHelper.filterOutStrings(
                uiState.claimDetails?.provider ?: StringDecoder.decode("YFJoN")
            ),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center
        )
        Text(
            text = CurrencyFormatter.formatCurrency(
                value = uiState.claimDetails?.claimsAmount ?: 0.0
            ),
            style = MaterialTheme.typography.displaySmall,
            color = MaterialTheme.colorScheme.onSurface
        )
        // claim_form is a format string filled with two arguments, in order: claimFormId first,
        // then claimInstructionId.
        Text(
            text = String.format(
                stringResource(StringRes.claim_form),
                uiState.claimDetails?.claimFormId ?: StringDecoder.decode("YFJoN"),
                uiState.claimDetails?.claimInstructionId ?: StringDecoder.decode("YFJoN")
            ),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = String.format(
                stringResource(StringRes.claim_reference),
                uiState.claimDetails?.claimsReference ?: StringDecoder.decode("YFJoN")
            ),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * The created date falls back to a decoded string only when it is null. The processed date uses
 * to_be_determined for both null and empty values.
 */
@Composable
private fun DatesRow(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    Row(verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                label = stringResource(StringRes.date_created),
                message = uiState.claimDetails?.claimDateCreated ?: StringDecoder.decode("YFJY9"),
                isError = false
            )
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                label = stringResource(StringRes.date_processed),
                message = uiState.claimDetails?.claimDateProcessed
                    .takeIf {
                        // it?.isNotEmpty() == true is false for null and for an empty string, so
                        // takeIf returns null in both cases and the Elvis fallback is used.
                        it?.isNotEmpty() == true
                    } ?: stringResource(StringRes.to_be_determined),
                isError = false
            )
        }
    }
}

/**
 * The prefix icon depends only on whether expenseType equals the PARKING type string. Any other
 * value, including null, gets the other icon, and one fallback text serves both the expense type
 * and the status.
 */
@Composable
private fun ExpenseAndStatusRow(uiState: ReimbursementUiModels.ClaimDetailsUiState) {
    val fallbackText = StringDecoder.decode("YFJo0")
    val expenseIcon = if (uiState.claimDetails?.expenseType == AccountTypes.ExpenseType.PARKING.type) {
        StringDecoder.decode("YFJYt")
    } else {
        StringDecoder.decode("YFJoZ")
    }

    Row(verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                prefix = expenseIcon,
                label = stringResource(StringRes.expense_type),
                message = uiState.claimDetails?.expenseType ?: fallbackText,
                isError = false
            )
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FieldMessage(
                label = stringResource(StringRes.status),
                message = uiState.claimDetails?.claimStatus ?: fallbackText,
                isError = false
            )
        }
    }
}

/**
 * Hands the confirm dialog data to AlertDialogHost.showDialog each time this composes while the
 * caller keeps it in the tree. Yes maps to onConfirm and no maps to onDismiss.
 */
@Composable
fun SubmitWithoutReceiptDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialogHost.showDialog(
        data = ConfirmDialogData(
            title = stringResource(StringRes.submit_claim_without_receipt_dialog_title),
            message = stringResource(StringRes.submit_claim_without_receipt_dialog_body),
            confirmButtonText = stringResource(StringRes.yes),
            dismissButtonText = stringResource(StringRes.no),
            onConfirm = onConfirm,
            onDismiss = onDismiss
        )
    )
}

/**
 * For NEED_RECEIPT claims, shows the no-receipt option. Its checked state mirrors
 * isSendReimbursementRequestEnabled, submitted is true once any documentUri is set, and a click
 * sends ShowDeleteDialog.
 */
@Composable
fun ReimbursementRequest(
    uiState: ReimbursementUiModels.ClaimDetailsUiState,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    if (uiState.claimDetails?.claimStatus == AccountTypes.ClaimStatus.NEED_RECEIPT.status) {
        NoReceiptSection(
            checked = uiState.isSendReimbursementRequestEnabled,
            submitted = uiState.documentUri != null,
            onClick = {
                onAction(ReimbursementUiModels.DocumentAction.ShowDeleteDialog)
            }
        )
    }
}

/**
 * NEED_RECEIPT claims get the attach or preview UI. Every other status, including a null
 * claimDetails whose status compares unequal, gets the read-only reference text.
 */
@Composable
fun ReceiptSection(
    uiState: ReimbursementUiModels.ClaimDetailsUiState,
    onAction: (ReimbursementUiModels.DocumentAction) -> Unit
) {
    if (uiState.claimDetails?.claimStatus == AccountTypes.ClaimStatus.NEED_RECEIPT.status) {
        DocumentReceiptSection(uiState, onAction)
    } else {
        NoReceiptContent(uiState)
    }
}

@Composable
@Preview
private fun PreviewScreen() {
    AppTheme {
    }
}
