/*
 * Renders the reimbursement claim screen in Compose from one ReimbursementUiState snapshot and
 * reports user actions back as ReimbursementEvent values through onEvent. claimScreen reads the
 * state and passes that same snapshot down to the card, button and dialog helpers. The scrolling
 * body is composed only while not loading. Dialogs and the document picker sit outside that
 * branch, so they are composed on every pass and each decides from its own flags whether to show.
 * The claim card builds its text from ClaimDetails, and summaryRow lays out a label next to a
 * currency amount.
 */
package app.ui.loading.fullscreen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachDocumentsDialogs
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachmentSheetCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.CameraPermissionState
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import app.ui.claim.detail.SubmitWithoutReceiptDialog
import app.ui.common.TextFormatter
import app.ui.components.Banner
import app.ui.components.DocumentPicker
import app.ui.components.DocumentPickerCallbacks
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.OutlinedIconButton
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import com.syvotix.app.ui.screens.documents.pdfIcon
import app.ui.loading.fullscreen.ReimbursementScreenContract.ClaimDetails
import app.ui.loading.fullscreen.ReimbursementScreenContract.ReimbursementEvent
import app.ui.loading.fullscreen.ReimbursementScreenContract.ReimbursementUiState
import app.ui.receipt.submitted.CommuterCertificationSection
import app.ui.receipt.submitted.SubmitWithoutReceiptRow
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import claims.submission.ui.showSubmitLaterDialog
import runtime.strings.StringDecoder

/**
 * Reading state.value here subscribes this whole function to the State, so each new
 * ReimbursementUiState recomposes the header, body and dialogs together from the same snapshot.
 */
@Composable
fun claimScreen(
    state: State<ReimbursementUiState>,
    onEvent: (ReimbursementEvent) -> Unit
) {
    BackHandler(enabled = false) {
        onEvent(ReimbursementEvent.SubmitWithoutReceipt)
    }
    val uiState = state.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top bar and section header sit above the isLoading check, so they stay visible while
        // the body is hidden.
        Column {
            // The back arrow sends SubmitWithoutReceipt rather than navigating directly, so
            // whatever handles onEvent decides what back does.
            TopBar(
                title = stringResource(R.string.back),
                onBackClick = { onEvent(ReimbursementEvent.SubmitWithoutReceipt) },
            )
            SectionHeader(
                title = stringResource(R.string.reimburse),
            )
        }
        // While isLoading is true, the card and buttons are not composed at all and claimDialogs
        // shows NavDialog instead. Because rememberScrollState is remembered inside this branch,
        // the scroll position resets to the top each time loading ends.
        if (!uiState.isLoading) {
            Column(modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start){
                // The error banner is added above the card rather than replacing it, so the claim
                // details stay readable when hasError is set.
                if(uiState.hasError) {
                    Banner(
                        iconType = IconType.ERROR_EXCLAMATION_ICON,
                        message = AnnotatedString(stringResource(R.string.unexpected_error_message))
                    )
                    HeightSpacer(Dimens.standard)
                }
                claimDetailsCard(uiState, onEvent)
                actionButtons(uiState, onEvent)
            }
        }
    }
    // This is called outside the Column, so dialogs compose even while loading.
    claimDialogs(
        state = uiState,
        onEvent = onEvent
    )
    // The DocumentPickerCallbacks arguments are positional, in constructor order. The first
    // forwards the picked uri and name as DocumentSelected, the second sends SubmitWithoutReceipt
    // and the third sends RetryUpload. isCameraCaptureEnabled is passed through as the final
    // argument.
    DocumentPicker(
        DocumentPickerCallbacks(
            { uri, name -> onEvent(ReimbursementEvent.DocumentSelected(uri, name)) },
            { onEvent(ReimbursementEvent.SubmitWithoutReceipt) },
            { onEvent(ReimbursementEvent.RetryUpload) }
        ),
        uiState.isCameraCaptureEnabled
    )
}

/**
 * Maps ReimbursementUiState flags to dialogs and wraps onEvent in the callback objects that
 * AttachDocumentsDialogs expects, so that component never handles ReimbursementEvent itself.
 */
@Composable
private fun claimDialogs(state: ReimbursementUiState, onEvent: (ReimbursementEvent) -> Unit) {
    // NavDialog is shown for as long as isLoading holds, which is the same period in which
    // claimScreen leaves the body out.
    if (state.isLoading) {
        NavDialog()
    }
    // Driven by isCameraNotFoundDialogVisible. Its two callbacks send ClearDocument and
    // CloseBottomSheet, in the order SubmitWithoutReceiptDialog declares its parameters.
    if (state.isCameraNotFoundDialogVisible) {
        SubmitWithoutReceiptDialog(
            { onEvent(ReimbursementEvent.ClearDocument) },
            { onEvent(ReimbursementEvent.CloseBottomSheet) }
        )
    }
    // Driven by showNoReceiptDialog. The two callbacks send DismissScreen and
    // ToggleSubmitWithoutReceipt.
    if (state.showNoReceiptDialog) {
        showSubmitLaterDialog(
            { onEvent(ReimbursementEvent.DismissScreen) },
            { onEvent(ReimbursementEvent.ToggleSubmitWithoutReceipt) }
        )
    }

    // Renames state fields into the names CameraPermissionState uses. For example, isSubmitting
    // becomes isBottomSheetOpen, so the attachment sheet is open exactly while isSubmitting is
    // true.
    val permissionState = CameraPermissionState(
        isBottomSheetOpen = state.isSubmitting,
        checkForCameraPermission = state.showCameraRationale,
        showCameraPermissionRequiredDialog = state.isCameraPermissionDenied,
        showCameraNotFoundDialog = state.isCameraUnavailable
    )
    // onDismiss is empty on purpose here: dismissing the sheet sends no event, so the sheet closes
    // only when isSubmitting (the sheet's flag) turns false.
    val sheetCallbacks = AttachmentSheetCallbacks(
        onDocuments = { onEvent(ReimbursementEvent.OpenBottomSheet) },
        onBrowseFiles = { onEvent(ReimbursementEvent.ChooseDocument) },
        onDismiss = { },
        onTakePhoto = { onEvent(ReimbursementEvent.ValidateClaim) }
    )
    // Permission results become SetCameraAllowed(true) or SetCameraAllowed(false), so the stored
    // permission flags are updated only by the event handler.
    val permissionResultCallbacks = PermissionResultCallbacks(
        onGranted = { onEvent(ReimbursementEvent.SetCameraAllowed(true)) },
        onDenied = { onEvent(ReimbursementEvent.SetCameraAllowed(false)) }
    )
    // On the rationale prompt, allowing sends OpenSettings and cancelling sends DismissDialog.
    val rationaleCallbacks = RationaleCallbacks(
        onAllow = { onEvent(ReimbursementEvent.OpenSettings) },
        onCancel = { onEvent(ReimbursementEvent.DismissDialog) }
    )
    // isCommuterAttachDocuments is fixed to true for this screen. The dialog-level onDismiss sends
    // ShowLaterDialog, separately from the sheet's own onDismiss above.
    AttachDocumentsDialogs(
        cameraPermissionState = permissionState,
        events = sheetCallbacks,
        permissionCallbacks = permissionResultCallbacks,
        rationaleCallbacks = rationaleCallbacks,
        onDismiss = { onEvent(ReimbursementEvent.ShowLaterDialog) },
        isCommuterAttachDocuments = true
    )
}

/**
 * Draws nothing, not even the trailing spacer, when claimDetails is null, so the action buttons
 * then follow the header or banner directly.
 */
@Composable
private fun claimDetailsCard(state: ReimbursementUiState, onEvent: (ReimbursementEvent) -> Unit) {
    val claim = state.claimDetails
    if (claim != null) {
        // All six elevation states (default, pressed, focused, hovered, dragged, disabled) are
        // zero. The card therefore stays flat on interaction and is set apart only by the darker
        // container colour.
        val elevation = CardDefaults.elevatedCardElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
        val containerColor = colorResource(id = R.color.darker_card_background)
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = containerColor),
            elevation = elevation,
        ) {
            Column(
                modifier = Modifier.padding(Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Card order is summary, divider, details, divider, document section. Both
                // dividers share the same line thickness, outlineVariant colour and
                // Dimens.standard vertical padding.
                claimSummary(claim)
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimens.standard),
                    thickness = Dimens.line,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                claimDetailsContent(claim)
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimens.standard),
                    thickness = Dimens.line,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                // documentSection takes onEvent first and state second, the reverse of the other
                // helpers here.
                documentSection(onEvent,state)
            }
        }
        HeightSpacer(Dimens.large)
    }
}
@Composable
private fun reimbursementPreview() {

    AppTheme.ThemedContent {}
}

@Composable
private fun actionButtons(state: ReimbursementUiState, onEvent: (ReimbursementEvent) -> Unit) {
    // The row and its spacer appear only when displayAdditionalFields compares equal to true.
    if (state.displayAdditionalFields == true) {
        // Receives the current toggle value and whether a document is attached (documentUri not
        // null). Its callback sends ShowCameraNotFound.
        SubmitWithoutReceiptRow(
            state.isSubmitClaimWithoutReceiptToggle,
            state.documentUri != null
        ) {
            onEvent(ReimbursementEvent.ShowCameraNotFound)
        }
        HeightSpacer(Dimens.large)
    }

    // Expansion comes from isCertificationAndAuthorizationExpended, and the section's callback
    // sends LaunchCamera.
    CommuterCertificationSection(state.isCertificationAndAuthorizationExpended) {
        onEvent(ReimbursementEvent.LaunchCamera)
    }
    HeightSpacer(Dimens.large)

    // Enabled by the same isSubmitClaimWithoutReceiptToggle flag that enables the attach button in
    // documentSection, so both become active together. A tap sends ReturnToClaim.
    LabeledButton(
        text = stringResource(id = R.string.send_reimbursement_request),
        enabled = state.isSubmitClaimWithoutReceiptToggle,
        onClick = { onEvent(ReimbursementEvent.ReturnToClaim) },
    )
}

/**
 * Shows either a preview of the attached document or an attach button, depending on whether
 * documentUri is null.
 */
@Composable
private fun documentSection(onEvent: (ReimbursementEvent) -> Unit,state: ReimbursementUiState) {
    Text(
        stringResource(R.string.documentation_required),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.SemiBold
    )
    val documentUri = state.documentUri
    if (documentUri != null) {
        // The preview is a fixed Dimens.giant square, and tapping anywhere in it sends ResetForm.
        Box(
            modifier = Modifier
                .size(Dimens.giant)
                .clickable {
                    onEvent(ReimbursementEvent.ResetForm)
                },
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.widthIn(max = Dimens.giant),
                contentAlignment = Alignment.Center
            ) {
                // isImage picks the renderer. Images load through Coil's SubcomposeAsyncImage,
                // cropped to fill the square, with FullscreenLoadingIndicatorLambda shown until
                // they load. Anything else shows pdfIcon at Dimens.iconXXLarge.
                if (state.isImage) {
                    SubcomposeAsyncImage(
                        model = documentUri,
                        contentDescription = documentUri.lastPathSegment,
                        modifier = Modifier.fillMaxSize(),
                        loading = FullscreenLoadingIndicatorLambda,
                        contentScale = ContentScale.Crop
                    )
                } else {
                    pdfIcon(iconSize = Dimens.iconXXLarge)
                }
            }
        }
        HeightSpacer(Dimens.small)
        // File name taken from the last path segment of the document URI
        Box(
            modifier = Modifier.width(Dimens.giant),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = documentUri.toString().substringAfterLast('/'),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    } else {
        // Shown when no document is attached. The first argument is a decoded string handed to
        // OutlinedIconButton, the label comes from attach_document, and the button is enabled only
        // while isSubmitClaimWithoutReceiptToggle is true. A tap sends SubmitClaim.
        OutlinedIconButton(
            StringDecoder.decode("YFg0Z"),
            stringResource(R.string.attach_document),
            state.isSubmitClaimWithoutReceiptToggle,
        ) {
            onEvent(ReimbursementEvent.SubmitClaim)
        }
    }
}

/**
 * Top part of the card, in this order: claim date, form line, a row with a leading label and the
 * provider, the formatted amount, and the benefit month.
 */
@Composable
private fun claimSummary(details: ClaimDetails) {
    Text(
        details.claimDate,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.Medium
    )
    // claim_form is filled positionally with claimFormId then claimInstructionId. If the resource
    // has more placeholders than these two arguments, String.format throws during composition.
    Text(
        String.format(
            stringResource(R.string.claim_form),
            details.claimFormId,
            details.claimInstructionId
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium,
        fontWeight = FontWeight.Normal
    )
    HeightSpacer(Dimens.small)

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The leading text is one of two decoded strings, chosen by whether benefitType equals
        // AccountTypes.ExpenseType.PARKING.type. It uses tyrianFontFamily at the caption size
        // instead of a typography style.
        Text(
            text =  if (details.benefitType == AccountTypes.ExpenseType.PARKING.type)
                StringDecoder.decode("YFge")
            else
                StringDecoder.decode("YFgg"),
            color = MaterialTheme.colorScheme.onSurface,
            fontFamily = AppTypography.tyrianFontFamily,
            fontSize = Dimens.captionFontSize()
        )

        WidthSpacer(Dimens.xxSmall)

        Text(
            details.provider,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Medium
        )
    }

    HeightSpacer(Dimens.small)

    // Uses the same TextFormatter.formatCurrency as summaryRow, so the headline amount and the
    // breakdown amounts are formatted alike.
    Text(
        TextFormatter.formatCurrency(details.claimAmount),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge,
    )
    HeightSpacer(Dimens.small)
    Text(
        stringResource(id = R.string.benefit_month),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Medium
    )
    Text(
        details.benefitMonth,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Normal
    )
}

/**
 * Lists three balance lines in order: the claim itself with a month/year and benefit-type
 * subtitle, then the available balance, then the balance after this reimbursement.
 */
@Composable
private fun claimDetailsContent(details: ClaimDetails) {
    Text(
        stringResource(R.string.reimburse_from),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.SemiBold
    )
    HeightSpacer(Dimens.xxSmall)
    // benefit_month_and_year receives benefitMonth and benefitYear in that order, and
    // benefit_type_claim receives benefitType. This is the only row given a subtitle.
    summaryRow(
        String.format(
            stringResource(R.string.benefit_month_and_year),
            details.benefitMonth,
            details.benefitYear
        ),
        String.format(
            stringResource(R.string.benefit_type_claim),
            details.benefitType
        ),
        details.claimAmount
    )
    HeightSpacer(Dimens.mediumSmall)
    // The named amount argument skips subtitle, which stays null, so this title is drawn in the
    // outline colour.
    summaryRow(
        stringResource(R.string.available_balance),
        amount = details.availableBalance
    )
    HeightSpacer(Dimens.medium)
    summaryRow(
        stringResource(id = R.string.after_reimbursement),
        amount = details.afterThisReimbursement
    )
}

/**
 * One line of the breakdown: a title and optional subtitle on the left, and the formatted amount
 * on the right.
 */
@Composable
private fun summaryRow(title: String, subtitle: String? = null, amount: Double, emphasized: Boolean = false) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title colour depends on the subtitle. With a subtitle, as in the claim row, it
            // uses onSurface; without one, as in the two balance rows, it uses outline.
            Text(
                title,
                color = if (subtitle != null) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // The weighted spacer takes all remaining row width, pushing the amount to the right edge
        // however long the title is.
        Spacer(Modifier.weight(1f))
        // emphasized switches the amount between Medium and Normal weight, defaulting to Normal.
        Text(
            TextFormatter.formatCurrency(amount),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = if (emphasized) FontWeight.Medium else FontWeight.Normal
        )
    }
}
