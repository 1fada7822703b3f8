/*
 * Renders a stateless document picker. It reads a PickerState snapshot and reports every user
 * action to the state's owner as a PickerEvent through onEvent. A top bar, a section header, a
 * voice search bar, an optional error banner and the filter tabs sit above a shared selectable
 * grid, and an attach button is pinned below them. One LazyGridState is created in the screen and
 * handed to both the filter tabs and the grid. Loading and audio-permission dialogs are composed
 * after the main column and depend only on flags in the state.
 */
package app.ui.documentpicker

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import com.example.claims.documents.result.model.DocumentType
import runtime.strings.StringDecoder
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks as DialogActions
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleDialog
import app.ui.documents.DocumentFilterTabs
import com.syvotix.app.ui.screens.documents.documentGrid
import app.ui.speech.search.SpeechCallbacks
import app.ui.speech.search.SpeechSearchState
import app.ui.speech.search.voiceSearchBar
import app.ui.theme.Dimens

@Composable
fun DocumentPickerScreen(
    state: State<DocumentPickerContract.PickerState>,
    onEvent: (DocumentPickerContract.PickerEvent) -> Unit,
) {
    // Reading state.value here makes the whole screen recompose on every state change, and uiState
    // is the snapshot used for this pass.
    val uiState = state.value

    // System back is consumed here and becomes ClearSelection, the same event the top bar's exit
    // sends, so back never leaves the screen directly.
    BackHandler {
        onEvent(DocumentPickerContract.PickerEvent.ClearSelection)
    }

    // The outer column holds the weighted content area plus the spacer and button, all inset by
    // Dimens.large.
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // weight(1f) gives this column only the height left after the spacer and button, so a long
        // grid cannot push the attach button off screen.
        Column(modifier = Modifier
            .fillMaxSize()
            .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The remembered grid state keeps scroll position across recompositions, and the same
            // instance goes to the filter tabs and the grid so both act on one scroll.
            val gridState = rememberLazyGridState()

            // Header, search bar and filter tabs above the grid
            DocumentPickerContent(
                uiState = uiState,
                onEvent = onEvent,
                state = gridState
            )
            // Shared document grid
            documentGrid(
                documents = uiState.documentsListForUI,
                onDocumentClicked = { doc -> onEvent(DocumentPickerContract.PickerEvent.DocumentSelected(doc)) },
                isSelectable = true,
                isGridLayout = true,
                selectedItems = uiState.selectedItems,
                state = gridState
            )
        }

        // The small gap keeps the grid's bottom edge from touching the button.
        HeightSpacer(Dimens.small)

        // The button is enabled only while isAttachButtonEnabled is true, and its click is
        // reported as ToggleSelectAll, leaving the outcome to the event handler.
        LabeledButton(
            text = stringResource(R.string.attach),
            enabled = uiState.isAttachButtonEnabled,
            onClick = { onEvent(DocumentPickerContract.PickerEvent.ToggleSelectAll) }
        )
    }

    // UI overlays driven by state
    AudioPermissionOverlay(uiState, onEvent)
}

/**
 * Emits the header widgets into the caller's Column in order, so their vertical order on screen is
 * the call order below.
 */
@Composable
private fun DocumentPickerContent(
    uiState: DocumentPickerContract.PickerState,
    onEvent: (DocumentPickerContract.PickerEvent) -> Unit,
    state: LazyGridState,
) {
    TopBar(
        title = stringResource(R.string.documents),
        onExitClick = { onEvent(DocumentPickerContract.PickerEvent.ClearSelection) },
    )
    SectionHeader(title= stringResource(R.string.select_documents))

    // Search bar using shared component
    val speechState = SpeechSearchState(
        checkForAudioPermission = uiState.checkForAudioPermission,
        searchString = uiState.searchString ?: StringDecoder.decode("YNU0b"),
        isSpeechRecognizerStateListening = uiState.isSpeechRecognizerStateListening
    )

    // The search state is rebuilt on each composition from uiState, and a null searchString is
    // replaced by a decoded default so the bar always gets text. Each callback forwards its
    // argument unchanged as one PickerEvent and keeps no local state.
    voiceSearchBar(
        searchBarData = speechState,
        searchBarEvents = SpeechCallbacks(
            onSearchStringChanged = { newQuery ->
                onEvent(DocumentPickerContract.PickerEvent.SearchQueryChanged(newQuery))
            },
            onSpeechRecognizerStateChange = { listening ->
                onEvent(DocumentPickerContract.PickerEvent.SpeechListeningChanged(listening))
            },
            onAudioPermissionStateChanged = { result ->
                onEvent(DocumentPickerContract.PickerEvent.AudioPermissionResult(result))
            },
            // The view model raises the rationale itself on a refusal; the recognizer goes off.
            onShowAudioPermissionsRequiredDialog = { _ ->
                onEvent(DocumentPickerContract.PickerEvent.SpeechRecognizerToggled())
            },
            onSpeechRecognized = { query ->
                onEvent(DocumentPickerContract.PickerEvent.SearchSubmitted(query))
            },
            onClearSearchQuery = {
                onEvent(DocumentPickerContract.PickerEvent.Cancel)
            },
            onTextToSpeech = {
                onEvent(DocumentPickerContract.PickerEvent.Submit)
            },
        ),
        searchBarHint = stringResource(R.string.search_by_notes)
    )

    // Service error banner
    if (uiState.showServiceError) {
        // The banner appears only while showServiceError is true and wraps the plain resource
        // string in an AnnotatedString with no styling.
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
        )
    }

    // The filter tabs that follow take the selected tab from selectedDocumentType, and each tab
    // click sends DocumentTypeSelected with ALL, ATTACHED or UNATTACHED.
    HeightSpacer(Dimens.small)

    // Filter tabs using shared component
    DocumentFilterTabs(
        documentType = uiState.selectedDocumentType,
        state = state,
        onAllClick = {
            onEvent(DocumentPickerContract.PickerEvent.DocumentTypeSelected(DocumentType.ALL))
        },
        onAttachedClick = {
            onEvent(DocumentPickerContract.PickerEvent.DocumentTypeSelected(DocumentType.ATTACHED))
        },
        onUnattachedClick = {
            onEvent(DocumentPickerContract.PickerEvent.DocumentTypeSelected(DocumentType.UNATTACHED))
        }
    )
}

/**
 * The two overlays below are checked independently, so the loading dialog and the rationale can be
 * shown at the same time.
 */
@Composable
private fun AudioPermissionOverlay(
    uiState: DocumentPickerContract.PickerState,
    onEvent: (DocumentPickerContract.PickerEvent) -> Unit
) {
    // Show loading dialog
    if (uiState.isLoading) {
        // No callbacks are passed, so this dialog stays until a new state sets isLoading to false.
        NavDialog()
    }

    // Show permission required dialog
    if (uiState.audioPermissionState == AccountTypes.PermissionState.PERMISSION_DENIED &&
        uiState.showAudioPermissionsRequiredDialog
    ) {
        // Both conditions must hold: a DENIED state with showAudioPermissionsRequiredDialog false
        // shows nothing. Cancel sends DismissSearch and Allow sends
        // SpeechRecognizerToggled(false).
        RationaleDialog(
            title = stringResource(R.string.audio_permissions_unavailable_title),
            message = stringResource(R.string.audio_permissions_unavailable_message),
            callbacks = DialogActions(
                onCancel = {
                    onEvent(DocumentPickerContract.PickerEvent.DismissSearch)
                },
                onAllow = {
                    onEvent(DocumentPickerContract.PickerEvent.SpeechRecognizerToggled(false))
                }
            )
        )
    }
}
