/*
 * Draws a payment-picking screen for linking or attaching payments, driven entirely by a
 * PaymentsState snapshot. Every user action leaves through a single onEvent callback as a
 * PaymentsEvent, and no state is kept locally. The route reads the State holder, overlays a
 * loading dialog, and hands the plain snapshot to the content. The content puts a weighted area
 * for the title, search and list above a footer button. The title and the footer label are both
 * chosen from previousScreen, and list rows are keyed by paymentId.
 */
package app.ui.payment.item

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.PermissionState
import com.app.mobile.data.result.expense.model.ExpenseScreen as ScreenType
import com.fenrolor.mobile.data.model.transactions.TransactionDetails
import app.ui.components.IconType
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.speech.search.SpeechCallbacks
import app.ui.speech.search.SpeechSearchState
import app.ui.speech.search.voiceSearchBar
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleDialog
import app.ui.payment.item.PaymentsContract.PaymentsEvent
import app.ui.payment.item.PaymentsContract.PaymentsState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

@Composable
fun PaymentSelectionRoute(
    state: State<PaymentsState>,
    onEvent: (PaymentsEvent) -> Unit
) {
    // The system back press sends ClearSearch, the same event the top bar's back arrow sends, so
    // both back paths reach one handler.
    BackHandler {
        onEvent(PaymentsEvent.ClearSearch)
    }

    // Reading state.value here subscribes the route to the State, so any change recomposes it;
    // children get only the immutable snapshot.
    val paymentsState = state.value

    // The loading dialog is drawn in addition to the content rather than instead of it, so the
    // screen stays composed underneath while loading.
    if (paymentsState.isLoading) {
        NavDialog()
    }

    PaymentSelectionContent(onEvent = onEvent, state = paymentsState)
}

@Composable
private fun PaymentSelectionContent(
    onEvent: (PaymentsEvent) -> Unit,
    state: PaymentsState
) {
    // The inner column takes weight(1f), so it fills the height the footer leaves and the footer
    // stays pinned to the bottom.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Content area filling the space above the footer
        Column(
            modifier = Modifier
                .padding(start = Dimens.large, end = Dimens.large, top = Dimens.large)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top bar with back action
            TopBar(
                title = stringResource(R.string.back),
                onBackClick = { onEvent(PaymentsEvent.ClearSearch) }
            )
            // When loading fails, the title, search bar and list are all replaced by the
            // unavailable screen; the footer and rationale dialog sit outside this branch and
            // still render.
            if (state.isLoadFailed) {
                ServiceUnavailableScreen()
            } else{
                HeightSpacer(Dimens.standard)

                // Title
                val title = when (state.previousScreen) {
                    // DOCUMENT_DETAILS and ATTACH_DOCUMENT map to the same attach text; any other
                    // previousScreen falls back to a string produced by StringDecoder.
                    ScreenType.EXPENSE_DETAILS -> stringResource(R.string.select_payments_to_link)
                    ScreenType.DOCUMENT_DETAILS -> stringResource(R.string.select_payments_to_attach)
                    ScreenType.ATTACH_DOCUMENT -> stringResource(R.string.select_payments_to_attach)
                    else -> StringDecoder.decode("YN9k")
                }
                // The semantics description repeats the chosen title, so screen readers announce
                // exactly the visible heading.
                Text(
                    text = title,
                    style = MaterialTheme.typography.headlineMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.semantics { contentDescription = title }
                )

                // The search bar holds no state of its own here: its SpeechSearchState is rebuilt
                // from PaymentsState on every recomposition, and each callback only forwards an
                // event, so typed text shows only after the state echoes searchQuery back.
                voiceSearchBar(
                    searchBarData = SpeechSearchState(
                        checkForAudioPermission = state.isSpeechSearchStarted,
                        searchString = state.searchQuery,
                        isSpeechRecognizerStateListening = state.isSpeechRecognizerOn
                    ),
                    searchBarEvents = SpeechCallbacks(
                        onSearchStringChanged = { searchQuery ->
                            onEvent(PaymentsEvent.SearchQueryChanged(searchQuery))
                        },
                        onSpeechRecognizerStateChange = { isToggled ->
                            onEvent(PaymentsEvent.SpeechRecognizerToggled(isToggled))
                        },
                        onAudioPermissionStateChanged = { isGranted ->
                            onEvent(PaymentsEvent.AudioPermissionResult(isGranted))
                        },
                        onShowAudioPermissionsRequiredDialog = { isToggled ->
                            onEvent(PaymentsEvent.SelectAllToggled(isToggled))
                        },
                        onSpeechRecognized = { searchQuery ->
                            onEvent(PaymentsEvent.SearchSubmitted(searchQuery))
                        },
                        onClearSearchQuery = {
                            onEvent(PaymentsEvent.DismissAudioPermission)
                        },
                        onTextToSpeech = {
                            onEvent(PaymentsEvent.StartSpeechSearch)
                        }
                    ),
                    searchBarHint = stringResource(R.string.search_payments)
                )
                // The error banner sits above the list rather than replacing it, so after a failed
                // link the payments remain visible and selectable.
                if (state.isLinkPaymentFailed) {
                    Banner(
                        iconType = IconType.ERROR_EXCLAMATION_ICON,
                        message = AnnotatedString(stringResource(R.string.an_error_occurred_while_processing_your_request)),
                        modifier = Modifier.padding(vertical = Dimens.small)
                    )
                }
                // Payments list
                PaymentList(
                    state = state,
                    onEvent = onEvent
                )
            }

        }
        // The footer is outside the weighted column, so it always sits below the content,
        // including in the load-failure case.
        SelectionFooter(state = state, onEvent = onEvent)

        // The rationale dialog needs both conditions at once: audio permission denied and
        // isSelectAllChecked set; either flag alone shows nothing.
        if (state.audioPermission == PermissionState.PERMISSION_DENIED && state.isSelectAllChecked) {
            RationaleDialog(
                title = stringResource(R.string.audio_permissions_unavailable_title),
                message = stringResource(R.string.audio_permissions_unavailable_message),
                callbacks = RationaleCallbacks(
                    onAllow = {
                        onEvent(PaymentsEvent.RefreshPayments)
                    },
                    onCancel = {
                        onEvent(PaymentsEvent.SelectAllToggled(false))
                    }
                )
            )
        }
    }
}

@Composable
fun SelectionFooter(
    state: PaymentsState,
    onEvent: (PaymentsEvent) -> Unit
) {
    // This Box has no children; fillMaxWidth with 2.5dp padding on each side gives a full-width
    // strip 5dp tall, and the 3dp shadow on it forms the separator above the footer.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 3.dp)
            .padding(2.5.dp)
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(start = Dimens.large, end = Dimens.large, top = Dimens.standard, bottom = Dimens.standard)
    ) {
        // The label follows the same previousScreen mapping as the title, with link wording for
        // expense details and attach wording for both document screens.
        val label = when (state.previousScreen) {
            ScreenType.EXPENSE_DETAILS -> stringResource(R.string.link_selected)
            ScreenType.DOCUMENT_DETAILS -> stringResource(R.string.attach_selected)
            ScreenType.ATTACH_DOCUMENT -> stringResource(R.string.attach_selected)
            else -> StringDecoder.decode("YN9B")
        }
        // The button stays disabled until at least one payment is selected, per
        // hasSelectedPayments.
        LabeledButton(
            text = label,
            enabled = state.hasSelectedPayments,
            onClick = { onEvent(PaymentsEvent.SelectAllPayments) }
        )
    }
}

@Composable
fun PaymentList(
    state: PaymentsState,
    onEvent: (PaymentsEvent) -> Unit
) {
    // The spacer is emitted in every case, so the gap below the search bar is the same whether the
    // list, the empty message or nothing follows.
    HeightSpacer(Dimens.standard)
    // Display message if no payments are available
    val paymentList = state.filteredPayments
    // The list is filteredPayments, not the full payment set. While loading with no rows, neither
    // the list nor the empty message is drawn, which leaves only the loading dialog.
    if (paymentList.isNotEmpty()) {
        LazyColumn {
            // Keys are paymentId, so row state follows a payment as the filter reorders or drops
            // rows; LazyColumn throws if two rows share a key. All rows share one contentType, so
            // their compositions can be reused. Each row is built by calling the lambda from
            // PaymentListItemContent with the item scope and the index.
            items(
                count = paymentList.size,
                key = { index -> paymentList[index].paymentId },
                contentType = { TransactionDetails::class.java }
            ) { index ->
                PaymentListItemContent(
                    state = state,
                    onEvent = onEvent
                )(this, index)
            }
        }
    } else if (!state.isLoading) {
        // This message appears only when the filtered list is empty and nothing is loading, so a
        // search with no matches shows it too.
        Text(
            text = stringResource(R.string.no_payments_to_display),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
fun PaymentSelectionPreview() {
    // AppTheme wraps the preview so that the MaterialTheme colors and typography used throughout
    // the screen resolve.
    AppTheme {
        // The preview renders the sample route of PaymentScreenComposables, whose event handler is a no-op, so
        // interactions in the preview do nothing.
        PaymentScreenComposables.contentLambda()
    }
}
