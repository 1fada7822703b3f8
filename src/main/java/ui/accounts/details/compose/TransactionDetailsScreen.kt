/*
 * Renders the transaction details screen and its loading placeholders from an AttachmentContract
 * state, sending every user action back out as an AttachmentContract event through a single
 * onEvent callback. TransactionDetailsScreen reads the state once per recomposition and passes
 * that snapshot to TransactionBody. TransactionBody draws the amount, payee, address, date,
 * payment type row, card header and DetailsContent. DetailsContent shows the linked expenses,
 * their skeleton while loading, and the document grid. The attachment sheet and camera permission
 * dialogs are driven by state flags, and each of their callbacks maps to one event.
 */
package ui.accounts.details.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import com.fenrolor.mobile.data.model.transactions.TransactionDetails
import app.ui.common.shimmerBrush
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.NavDialog
import app.ui.components.TopBar
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachDocumentsDialogs
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachmentSheetCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.CameraPermissionState
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import com.example.app.ui.feature.documents.claims.LinkedClaimItem
import com.syvotix.app.ui.screens.documents.documentGrid
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun LoadingSkeleton() {
    // The brush is created once here and passed to every block, so all skeleton shapes share one
    // shimmer.
    val shimmerBrush = shimmerBrush()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each block ends with its own mediumSmall spacer, so consecutive blocks are separated by
        // two spacers.
        repeat(3) {
            SkeletonBlock(shimmerBrush)
            Spacer(Modifier.height(Dimens.mediumSmall))
        }
    }
}

@Composable
private fun SkeletonBlock(shimmerBrush: Brush) {
    // Widths are fractions of the device screen width, not of the parent; on a 400dp screen the
    // two boxes are 224dp and 240dp wide.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    Box(
        modifier = Modifier
            .width(screenWidthDp * 0.56f)
            .height(Dimens.mediumLarge)
            .clip(RoundedCornerShape(Dimens.small))
            .background(shimmerBrush)
    )
    Spacer(Modifier.height(Dimens.mediumSmall))

    Box(
        modifier = Modifier
            .width(screenWidthDp * 0.60f)
            .height(Dimens.xxxLarge)
            .clip(RoundedCornerShape(Dimens.small))
            .background(shimmerBrush),
        contentAlignment = Alignment.Center
    ) {
        // Inside the fixed-width card, the small square and the two bars sit side by side; the
        // bars share whatever width the square and leading spacer leave.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(Modifier.width(Dimens.small))
            Box(
                modifier = Modifier
                    .align(Alignment.Top)
                    .size(Dimens.mediumLarge)
                    .clip(RoundedCornerShape(Dimens.xxSmall))
                    .background(shimmerBrush)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SkeletonBar(shimmerBrush)
                Spacer(Modifier.height(Dimens.xSmall))
                SkeletonBar(shimmerBrush)
            }
        }
    }
}

@Composable
private fun SkeletonBar(shimmerBrush: Brush) {
    // Padding comes before height and clip, so the shimmer is inset by Dimens.medium on each side
    // of the width the bar is given.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.medium)
            .height(Dimens.mediumLarge)
            .clip(RoundedCornerShape(Dimens.xxSmall))
            .background(shimmerBrush)
    )
}

@Composable
fun CaptionText(text: String, modifier: Modifier = Modifier, textAlign: TextAlign) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        modifier = modifier,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
fun DetailsContent(
    state: AttachmentContract.AttachmentState,
    onEvent: (AttachmentContract.AttachmentEvent) -> Unit
) {
    // In view mode this composable emits nothing at all, so neither the buttons nor the linked
    // expenses or document grid appear.
    if (!state.isInViewMode) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.mediumSmall, bottom = Dimens.standard),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeightSpacer(Dimens.small)

            IconOutlinedButton(
                text = stringResource(R.string.link_to_expense),
                onClick = { onEvent(AttachmentContract.AttachmentEvent.SaveAttachment) }
            )

            HeightSpacer(Dimens.standard)

            // Loading takes precedence over the claim list; if loading is done and there are no
            // claims, nothing is drawn between the two buttons except spacers.
            if (state.isLinkedExpensesLoading) {
                LoadingSkeleton()
            } else if (state.linkedClaims.isNotEmpty()) {
                HeightSpacer(Dimens.standard)

                if (state.linkedClaims.isNotEmpty()) {
                    Text(
                        text = stringResource(R.string.linked_expenses),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.labelSmall
                    )
                    HeightSpacer(Dimens.standard)
                }

                // Both callbacks are keyed by the claim's expenseId, so each item sends remove and
                // link events for its own expense.
                state.linkedClaims.forEach { claim ->
                    LinkedClaimItem(
                        claim,
                        {
                            onEvent(AttachmentContract.AttachmentEvent.RemoveClaim(claim.expenseId))
                        },
                        {
                            onEvent(AttachmentContract.AttachmentEvent.LinkClaim(claim.expenseId))
                        },
                        true
                    )
                }
                HeightSpacer(Dimens.small)
            }

            HeightSpacer(Dimens.small)

            // This button dispatches BackPressed, not an upload event.
            IconOutlinedButton(
                text = stringResource(R.string.attach_documentation),
                onClick = { onEvent(AttachmentContract.AttachmentEvent.BackPressed) }
            )

            // The grid lists state.linkedDocuments; tapping one sends OpenDocument with that
            // document.
            documentGrid(
                state.linkedDocuments,
                { document ->
                    onEvent(AttachmentContract.AttachmentEvent.OpenDocument(document))
                },
                false
            )
        }
    }
}

@Composable
fun AmountText(amount: Double?) {
    // Negative amounts are negated before formatting, so both numeric branches pass a non-negative
    // value to the same decoded pattern; -12.5 and 12.5 both format 12.5. A null amount shows a
    // separate decoded fallback text instead.
    val formatted = when {
        amount != null && amount < 0 -> StringDecoder.decode("YFz0X").format(-amount)
        amount != null -> StringDecoder.decode("YFz0X").format(amount)
        else -> StringDecoder.decode("YFz01")
    }
    Text(
        text = formatted,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.standard),
        style = MaterialTheme.typography.displayMedium
    )
}

@Composable
fun HeadlineText(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.headlineMedium
    )
}

/** Stacks two slots vertically in a single column. */
@Composable
fun SlotColumn(
    topSlot: @Composable () -> Unit,
    bottomSlot: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        topSlot()
        bottomSlot()
    }
}

@Composable
fun TransactionDetailsScreen(
    state: State<AttachmentContract.AttachmentState>,
    onEvent: (AttachmentContract.AttachmentEvent) -> Unit
) {
    // The handler is registered with enabled set to false, so this lambda does not run for system
    // back presses; the top bar's back click sends the same event.
    BackHandler(enabled = false) {
        onEvent(AttachmentContract.AttachmentEvent.DeleteAttachment)
    }

    // Reading state.value here makes the whole screen recompose whenever the state object changes.
    val currentState = state.value
    // The dialog is drawn in addition to the content below, which is still laid out while loading.
    if (currentState.isLoading) {
        NavDialog()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = Dimens.large)
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.large)
        ) {
            // The top bar title switches on view mode, the same flag that hides DetailsContent.
            val title = if (currentState.isInViewMode) {
                stringResource(R.string.back)
            } else {
                stringResource(R.string.account_activity)
            }

            TopBar(
                title = title,
                onBackClick = { onEvent(AttachmentContract.AttachmentEvent.DeleteAttachment) }
            )

            HeightSpacer(Dimens.standard)
        }

        // When the service is unavailable, that screen replaces both the scrollable details and
        // the attachment dialogs; the top bar stays.
        if (currentState.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else {
            // weight(1f) gives the scroll area the height left under the top bar, so
            // verticalScroll gets a bounded height; padding applied after verticalScroll insets
            // the content inside the scrolling region.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimens.large)
            ) {
                DetailsTitle(currentState.transactionDetails?.paymentType)

                TransactionBody(
                    state = currentState,
                    onEvent = onEvent
                )

                // The error banner is placed after the body, at the end of the scrolled content.
                if (currentState.showServiceError) {
                    HeightSpacer(Dimens.standard)
                    Banner(
                        iconType = IconType.ERROR_EXCLAMATION_ICON,
                        message = AnnotatedString(stringResource(R.string.unexpected_error_message))
                    )
                }
            }

            // The four camera flags are copied from the current snapshot on each recomposition, so
            // which dialogs show follows the state directly. Every sheet, permission and rationale
            // callback is translated into exactly one AttachmentEvent.
            AttachDocumentsDialogs(
                cameraPermissionState = CameraPermissionState(
                    isBottomSheetOpen = currentState.isBottomSheetOpen,
                    checkForCameraPermission = currentState.checkForCameraPermission,
                    showCameraPermissionRequiredDialog = currentState.showCameraPermissionRequiredDialog,
                    showCameraNotFoundDialog = currentState.showCameraNotFoundDialog
                ),
                events = AttachmentSheetCallbacks(
                    onBrowseFiles = { onEvent(AttachmentContract.AttachmentEvent.ShareAttachment) },
                    onDocuments = { onEvent(AttachmentContract.AttachmentEvent.RetryUpload) },
                    onTakePhoto = { onEvent(AttachmentContract.AttachmentEvent.RefreshAttachments) },
                    onDismiss = { onEvent(AttachmentContract.AttachmentEvent.ClearNotes) }
                ),
                permissionCallbacks = PermissionResultCallbacks(
                    onGranted = { onEvent(AttachmentContract.AttachmentEvent.ToggleAllowed(true)) },
                    onDenied = { onEvent(AttachmentContract.AttachmentEvent.ToggleAllowed(false)) }
                ),
                rationaleCallbacks = RationaleCallbacks(
                    onAllow = { onEvent(AttachmentContract.AttachmentEvent.SubmitAttachments) },
                    onCancel = { onEvent(AttachmentContract.AttachmentEvent.PickFile) }
                ),
                onDismiss = { onEvent(AttachmentContract.AttachmentEvent.OpenAttachment) }
            )
        }
    }
}

@Composable
fun LabelValueRow(type: String, value: String? = StringDecoder.decode("YFz0d")) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.large, bottom = Dimens.standard),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The left column pairs a shared top slot with the type text; the right column, when
        // present, is offset by Dimens.standard.
        SlotColumn(
            topSlot = TransactionDetailsComposables.lambda2,
            bottomSlot = {
                Text(
                    color = MaterialTheme.colorScheme.onSurface,
                    text = type,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        )
        value?.let {
            SlotColumn(
                topSlot = TransactionDetailsComposables.lambda3,
                bottomSlot = {
                    BodyText(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Start
                    )
                },
                modifier = Modifier.padding(start = Dimens.standard)
            )
        }
    }
}

@Composable
fun CardHeader(details: TransactionDetails) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.xxSmall)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.small)
        ) {
            // Copied to a local val so the null check smart-casts it for the Text below.
            val cardHolder = details.cardHolder
            // A null or empty card holder draws nothing, but the padded Row and Column still take
            // their vertical space.
            if (!cardHolder.isNullOrEmpty()) {
                SlotColumn(
                    topSlot = TransactionDetailsComposables.lambda1,
                    bottomSlot = {
                        Text(
                            text = cardHolder,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                )
            }
        }
    }
}

@Composable
private fun DetailsTitle(title: String?) {
    // Only an exact match with the decoded constant selects the card title; any other value,
    // including null, falls back to the general transaction title.
    if (title == StringDecoder.decode("YFz0U")) {
        HeadlineText(stringResource(R.string.accounts_activity_card_transaction_details_title))
    } else {
        HeadlineText(stringResource(R.string.accounts_activity_transaction_details_title))
    }
}

@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, textAlign: TextAlign) {
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign,
        style = MaterialTheme.typography.bodyLarge
    )
}

@Composable
fun TransactionBody(
    state: AttachmentContract.AttachmentState,
    onEvent: (AttachmentContract.AttachmentEvent) -> Unit
) {
    // Without transaction details the function returns before drawing anything, so the amount,
    // rows, card header and DetailsContent all disappear together.
    val details = state.transactionDetails ?: return

    AmountText(details.amount)

    // A missing payee name is replaced by a decoded fallback text rather than hiding the line.
    BodyText(
        text = details.payeeName ?: StringDecoder.decode("YFzt"),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )

    // getAddressLine is called twice, once to test for content and once to render it.
    if (details.getAddressLine().isNotEmpty()) {
        BodyText(text = details.getAddressLine(), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    }

    // The date string may be null; orEmpty only satisfies the non-null parameter, since the check
    // above already excludes null and empty.
    if (!details.getFormattedDateAndTime().isNullOrEmpty()) {
        CaptionText(text = details.getFormattedDateAndTime().orEmpty(), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    }

    // The row is shown only for a non-empty payment type; merchantCode is passed as is, so a null
    // code hides the value column.
    details.paymentType?.let { paymentType ->
        if (paymentType.isNotEmpty()) {
            LabelValueRow(paymentType, details.merchantCode)
        }
    }

    // Uses the same non-null and non-empty condition as the row above, so the divider appears
    // exactly when the payment type row does.
    if (details.paymentType?.isNotEmpty() == true) {
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = Dimens.line,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }

    CardHeader(details = details)

    DetailsContent(
        state = state,
        onEvent = onEvent
    )
}
