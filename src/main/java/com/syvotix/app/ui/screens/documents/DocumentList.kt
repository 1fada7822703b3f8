/*
 * Renders a documents screen in Jetpack Compose: a voice search bar with status banners and filter
 * tabs, a grid of document tiles, an optional upload footer, and a set of permission and limit
 * dialogs. documentsContent is the entry point. It reads one DocumentsUiState snapshot and passes
 * it, with a single onEventSent callback, to the private section composables. Every user action
 * therefore goes back up as an Event, and no state is changed here. The search section and the
 * grid share one LazyGridState, so the filter tabs receive the same grid state the grid scrolls
 * with. Each tile is drawn by attachmentItem from a PDF icon or a thumbnail, a date row and an
 * optional selection mark.
 */
package com.syvotix.app.ui.screens.documents

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.lifecycle.Lifecycle
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes as PermissionManager
import app.format.DateFormatHelper as DateUtils
import com.example.claims.documents.result.model.AttachmentItem as DocumentItem
import com.example.claims.documents.result.model.DocumentType
import runtime.strings.StringDecoder
import app.ui.components.IconType as BannerType
import com.syvotix.app.ui.components.FooterContainer
import app.ui.components.IconButton
import app.ui.components.LoadingIndicator as LoadingScreen
import app.ui.components.Banner as MessageBanner
import app.ui.components.OnLifecycleEvent
import app.ui.components.VerticalSpacer
import app.ui.components.WidthSpacer
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachmentSheetCallbacks as CameraDialogCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks as CameraPermissionCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachDocumentsDialogs as CameraPermissionHandler
import ixvora.n739h8.nZDmA2.ui.attachdocuments.CameraPermissionState
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks as DialogActions
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleDialog as PermissionRequiredDialog
import app.ui.speech.search.SpeechCallbacks as SearchBarCallbacks
import app.ui.speech.search.SpeechSearchState as SearchBarState
import app.ui.speech.search.voiceSearchBar
import app.ui.documents.AddDocumentContract.DocumentsUiState
import app.ui.documents.AddDocumentContract.Event
import app.ui.documents.DocumentFilterTabs as renderFilterTabs
import app.ui.theme.iconFontFamily
import app.ui.theme.iconMediumSmall
import app.ui.theme.iconXLarge
import app.ui.theme.iconXSmall
import app.ui.theme.large
import app.ui.theme.line
import app.ui.theme.small
import app.ui.theme.standard
import app.ui.theme.xSmall
import app.ui.theme.xxLarge
import app.ui.common.AutomationIdHelper as AutomationId

/**
 * Shows a two-paragraph alert whose dismiss button, and any tap outside the dialog, call
 * onDismiss. The confirm button is built only when confirmText is non-empty, so a caller passing
 * an empty string gets a dialog with only a dismiss button. onConfirm defaults to a no-op, so
 * callers that keep the default confirm label need no confirm handler.
 */
@Composable
fun showAlertDialog(
    title: String,
    paragraph1: String,
    paragraph2: String,
    confirmText: String = StringDecoder.decode("YNrYi"),
    onConfirm: () -> Unit = { },
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (confirmText.isNotEmpty()) {
                TextButton(
                    onClick = onConfirm
                ) { Text(confirmText) }
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss
            ) {
                Text(stringResource(R.string.dismiss))
            }
        },
        title = {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall
            )
        },
        text = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = paragraph1,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Keeps the two paragraphs visually separate; both use the same style and colour.
                VerticalSpacer(standard)
                Text(
                    text = paragraph2,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

/**
 * The whole tile is the click target. clickable is applied before padding, so the padded margin
 * also responds to taps. isSelected switches on selection mode for the tile, and isChecked chooses
 * which glyph and colour mark it; outside selection mode no mark is drawn at all.
 */
@Composable
fun attachmentItem(
    document: DocumentItem,
    modifier: Modifier,
    onClick: () -> Unit,
    isSelected: Boolean = false,
    isChecked: Boolean = false,
) {
    Box(
        modifier = modifier
            .clickable { onClick() }
            .padding(small),
        contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // PDFs always get the fixed icon, so a PDF's image and loading flag are never shown.
            if (document.isPdf) {
                pdfIcon(iconXLarge)
            } else {
                // The enclosing Column's scope is passed so the thumbnail can centre itself
                // horizontally inside it.
                documentThumbnail(document.image, document.isLoading, this)
            }
            documentInfo(document)
        }
        if (isSelected) {
            // When checked, an extra glyph in the background colour is drawn first at the same
            // top-end spot, so it sits underneath the coloured glyph drawn next.
            if (isChecked) {
                Text(
                    text = StringDecoder.decode("YNr01"),
                    modifier = Modifier.align(alignment = Alignment.TopEnd),
                    color = MaterialTheme.colorScheme.background,
                    fontFamily = iconFontFamily,
                    fontSize = iconMediumSmall
                )
            }
            // Checked tiles use the tertiary colour and unchecked ones use outlineVariant, so the
            // state is visible even without the underlay.
            Text(
                text = if (isChecked) StringDecoder.decode("YNr09") else StringDecoder.decode("YNr0f"),
                modifier = Modifier.align(alignment = Alignment.TopEnd),
                color = if (isChecked) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.outlineVariant,
                fontFamily = iconFontFamily,
                fontSize = iconMediumSmall
            )
        }
    }
}

/**
 * Builds the speech search bar's state from uiState and routes each of its callbacks to exactly
 * one Event. The audio-permission check flag comes from uiState.showDeleteConfirmation, and a null
 * searchString falls back to a decoded default string.
 */
@Composable
private fun searchSection(
    uiState: DocumentsUiState,
    onEvent: (Event) -> Unit,
    state: LazyGridState
) {
    val searchBarState = SearchBarState(
        checkForAudioPermission = uiState.showDeleteConfirmation,
        searchString = uiState.searchString ?: StringDecoder.decode("YNr0S"),
        isSpeechRecognizerStateListening = uiState.isListening
    )
    // The mapping is one-to-one but not name-matched: clearing the query sends
    // Event.OnRetryClicked and the text-to-speech callback sends Event.OnDeleteClicked. Check the
    // event handler before renaming either side.
    val callbacks = SearchBarCallbacks(
        onSearchStringChanged = { value ->
            onEvent(Event.OnSearchChanged(value))
        },
        onSpeechRecognizerStateChange = { value ->
            onEvent(Event.SetSpeechListening(value))
        },
        onAudioPermissionStateChanged = { value ->
            onEvent(Event.SetAudioPermission(value))
        },
        onShowAudioPermissionsRequiredDialog = { value ->
            onEvent(Event.OnSpeechToggled(value))
        },
        onSpeechRecognized = { value ->
            onEvent(Event.OnSearchSubmitted(value))
        },
        onClearSearchQuery = {
            onEvent(Event.OnRetryClicked)
        },
        onTextToSpeech = {
            onEvent(Event.OnDeleteClicked)
        }
    )

    voiceSearchBar(searchBarState, callbacks, stringResource(R.string.search_by_notes))
    // The three banners are independent, so several can appear together, stacked in the order
    // delete-success, error, save-success.
    if (uiState.showSuccessfulDeleteMessage) {
        MessageBanner(
            iconType = BannerType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.document_deleted_success)))
    }
    if (uiState.hasError) {
        MessageBanner(
            iconType = BannerType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)))
    }
    if (uiState.showSuccessfulSaveMessage) {
        MessageBanner(
            iconType = BannerType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.document_saved_successfully)))
    }
    VerticalSpacer(small)
    // Each tab sends OnDocumentTypeSelected with its own DocumentType. The currently selected type
    // and the shared grid state are passed in so the tabs can reflect them.
    renderFilterTabs(
        documentType = uiState.selectedDocumentType,
        state = state,
        onAllClick = {
            onEvent(Event.OnDocumentTypeSelected(DocumentType.ALL))
        },
        onAttachedClick = {
            onEvent(Event.OnDocumentTypeSelected(DocumentType.ATTACHED))
        },
        onUnattachedClick = {
            onEvent(Event.OnDocumentTypeSelected(DocumentType.UNATTACHED))
        }
    )
}

/**
 * Composes every dialog the screen can show, driven purely by flags in uiState. The camera
 * handler's bottom sheet is always closed and its sheet callbacks do nothing. As a result, only
 * its permission request, rationale and camera-not-found parts can react, through the flags copied
 * in here.
 */
@Composable
private fun dialogSection(
    uiState: DocumentsUiState,
    onEvent: (Event) -> Unit
) {
    val cameraPermissionState = CameraPermissionState(
        isBottomSheetOpen = false,
        checkForCameraPermission = uiState.showCameraPermissionRequest,
        showCameraPermissionRequiredDialog = uiState.showPermissionRationale,
        showCameraNotFoundDialog = uiState.showCameraUnavailableDialog,
    )
    val cameraDialogCallbacks = CameraDialogCallbacks(
        onDismiss = { },
        onBrowseFiles = { },
        onDocuments = { },
        onTakePhoto = { }
    )
    // The system permission result becomes Event.SetCameraPermission with true or false, leaving
    // the decision to the event handler.
    val permissionCallbacks = CameraPermissionCallbacks(
        onGranted = {
            onEvent(Event.SetCameraPermission(true))
        },
        onDenied = {
            onEvent(Event.SetCameraPermission(false))
        }
    )
    // In the camera rationale, cancel sends Event.OnCameraClicked and allow sends
    // Event.OnAudioClicked.
    val dialogActions = DialogActions(
        onCancel = {
            onEvent(Event.OnCameraClicked)
        },
        onAllow = {
            onEvent(Event.OnAudioClicked)
        }
    )

    // Closing any of the handler's dialogs sends Event.OnDocumentTypeClicked.
    CameraPermissionHandler(
        cameraPermissionState = cameraPermissionState,
        events = cameraDialogCallbacks,
        permissionCallbacks = permissionCallbacks,
        rationaleCallbacks = dialogActions,
        onDismiss = {
            onEvent(Event.OnDocumentTypeClicked)
        }
    )

    // paragraph1 is built with String.format using the default locale. If the resource holds a
    // specifier such as %d, a numberOfUnattachedDocuments of 45 is inserted there. Both limit
    // dialogs dismiss through the same Event.OnDismissDialog, and if both flags are true, both
    // dialogs are composed at once.
    if (uiState.showApproachingLimitDialog) {
        showAlertDialog(
            title = stringResource(R.string.approaching_limit_dialog_title),
            paragraph1 = String.format(stringResource(R.string.approaching_limit_dialog_paragraph_1), uiState.numberOfUnattachedDocuments),
            paragraph2 = stringResource(R.string.approaching_limit_dialog_paragraph_2),
            onDismiss = {
                onEvent(Event.OnDismissDialog)
            }
        )
    }

    if (uiState.showLimitDialog) {
        showAlertDialog(
            title = stringResource(R.string.limit_reached_dialog_title),
            paragraph1 = stringResource(R.string.limit_reached_dialog_paragraph_1),
            paragraph2 = stringResource(R.string.limit_reached_dialog_paragraph_2),
            onDismiss = {
                onEvent(Event.OnDismissDialog)
            }
        )
    }

    // Shown only when audio permission is denied while speech is enabled. Both buttons send
    // OnSpeechToggled(false), so either choice asks to turn speech off rather than to request
    // permission again.
    if (uiState.audioPermissionState == PermissionManager.PermissionState.PERMISSION_DENIED && uiState.isSpeechEnabled) {
        PermissionRequiredDialog(
            title = stringResource(R.string.audio_permissions_unavailable_title),
            message = stringResource(R.string.audio_permissions_unavailable_message),
            callbacks = DialogActions(
                onCancel = {
                    onEvent(Event.OnSpeechToggled(false))
                },
                onAllow = {
                    onEvent(Event.OnSpeechToggled(false))
                }
            )
        )
    }

    // This is the only dialog here with a custom confirm button. Confirming sends
    // OnAddDocumentClicked, while the dismiss button or an outside tap sends OnAttachToExpense.
    if (uiState.showAttachToExpenseNowDialog) {
        showAlertDialog(
            title = stringResource(R.string.attach_to_an_expense_now),
            paragraph1 = stringResource(R.string.attach_to_an_expense_now_paragraph_1),
            paragraph2 = stringResource(R.string.attach_to_an_expense_now_paragraph_2),
            confirmText = stringResource(R.string.attach_now),
            onConfirm = {
                onEvent(Event.OnAddDocumentClicked)
            },
            onDismiss = {
                onEvent(Event.OnAttachToExpense)
            }
        )
    }
}

// The parent column's scope is passed in so the thumbnail can be centred within it.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun documentThumbnail(bitmap: Bitmap?, isLoading: Boolean, columnScope: ColumnScope) {
    // The ColumnScope-only align must sit inside with(columnScope), and the rest of the chain
    // continues on the returned Modifier. aspectRatio(1f) makes every thumbnail a square whose
    // side is the tile width. testTagsAsResourceId exposes the test tag as a resource id for UI
    // automation tools.
    Box(
        modifier = with(columnScope) {
            Modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true }
                .testTag(AutomationId.createFullQualifierAutomationId(StringDecoder.decode("YNrYZ")))
                .align(Alignment.CenterHorizontally)
        }
            .border(
                width = line,
                color = colorResource(R.color.documents_item_outline),
                shape = CardDefaults.shape
            )
            .background(colorResource(R.color.searchbar_background), shape = CardDefaults.shape)
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // Loading takes priority over a bitmap. With no bitmap and no loading, only the bordered,
        // filled square remains.
        when {
            isLoading -> {
                CircularProgressIndicator()
            }

            bitmap != null -> {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = StringDecoder.decode("YNrYF"),
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CardDefaults.shape)
                )
            }
        }
    }
}

/**
 * Hosts the whole screen. Back press calls onBack while selecting and otherwise sends
 * Event.OnBackPressed. Pull-to-refresh sends Event.OnCancelClicked, and the spinner follows
 * uiState.isRefreshing. While uiState.isLoading is true, the loading screen replaces search, grid
 * and footer, but dialogs are still composed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun documentsContent(
    state: State<DocumentsUiState>,
    onEventSent: (Event) -> Unit,
    onBack: () -> Unit,
    isSelecting: Boolean
) {

    BackHandler {
        if (isSelecting) {
            onBack()
        } else {
            onEventSent(Event.OnBackPressed)
        }
    }
    val uiState = state.value
    PullToRefreshBox(
        isRefreshing = uiState.isRefreshing,
        onRefresh = { onEventSent(Event.OnCancelClicked) },
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start
            ) {
                if (uiState.isLoading) {
                    LoadingScreen()
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(start = large, end = large),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Remembered inside the non-loading branch, so the grid state leaves
                        // composition during a loading phase and scroll position starts over
                        // afterwards. The same instance is given to the search section and the
                        // grid.
                        val lazyState = rememberLazyGridState()
                        searchSection(uiState, onEventSent, lazyState)

                        documentsListSection(uiState, onEventSent, lazyState)
                    }

                    // The upload footer, including its file button, is shown only when a camera is
                    // reported available.
                    if (uiState.isCameraAvailable) {
                        uploadSection(onEventSent)
                    }
                }
                // Placed outside the loading branch so dialogs stay up even while the screen shows
                // its loading state.
                dialogSection(uiState, onEventSent)
            }
        }
    }

    // Every ON_RESUME sends Event.OnConfirmClicked, which lets the handler reload or recheck state
    // when the screen returns to the foreground; other lifecycle events are ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onEventSent(Event.OnConfirmClicked)
            }

            else -> {}
        }
    }
}

/**
 * Lays out tiles three per row in one of two ways. Grid mode uses a lazy grid with the given state
 * and shows a message when the list is empty. Non-grid mode uses a FlowRow of tiles at 33% width,
 * and an empty list there shows just the spacer. isSelectable applies to every tile, and a tile is
 * checked when selectedItems contains its itemId.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun documentGrid(
    documents: List<DocumentItem>,
    onDocumentClicked: (DocumentItem) -> Unit,
    isGridLayout: Boolean,
    isSelectable: Boolean = false,
    selectedItems: List<Int> = emptyList(),
    state: LazyGridState = rememberLazyGridState(),
) {
    if (documents.isEmpty() && isGridLayout) {
        VerticalSpacer(xxLarge)
        Row(
            modifier = Modifier.padding(horizontal = small),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.no_documents_to_display),
                modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    } else {
        VerticalSpacer(small)
        if (isGridLayout) {
            // The state parameter defaults to a freshly remembered one only when the caller passes
            // none; documentsListSection always passes the shared state.
            LazyVerticalGrid(columns = GridCells.Fixed(3), state = state) {
                items(documents) { document ->
                    attachmentItem(
                        document = document,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            onDocumentClicked(document)
                        },
                        isSelected = isSelectable,
                        isChecked = selectedItems.contains(document.itemId)
                    )
                }
            }
        } else {
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                maxItemsInEachRow = 3
            ) {
                // Unlike the lazy grid, every tile here is composed up front.
                documents.forEach { document ->
                    attachmentItem(
                        document = document,
                        modifier = Modifier.fillMaxWidth(.33f),
                        onClick = {
                            onDocumentClicked(document)
                        },
                        isSelected = isSelectable,
                        isChecked = selectedItems.contains(document.itemId)
                    )
                }
            }
        }
    }
}

/**
 * Feeds uiState.filteredDocuments to the grid in grid mode with selection off. A tap sends
 * Event.OnDocumentSelected carrying the tapped item.
 */
@Composable
private fun documentsListSection(
    uiState: DocumentsUiState,
    onEvent: (Event) -> Unit,
    state: LazyGridState
) {
    documentGrid(
        documents = uiState.filteredDocuments,
        onDocumentClicked = {
            onEvent(Event.OnDocumentSelected(it))
        },
        isGridLayout = true,
        state = state
    )
}

/**
 * Two equal-weight buttons split the footer width around a standard gap. The upload button sends
 * Event.OnSpeechStopped and the photo button sends Event.OnSpeechStarted, so the event names do
 * not describe these actions.
 */
@Composable
private fun uploadSection(
    onEventSent: (Event) -> Unit
) {
    FooterContainer {
        Row(
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            IconButton(
                modifier = Modifier.weight(1f),
                icon = StringDecoder.decode("YNrof"),
                buttonLabel = stringResource(R.string.upload_file),
                onClick = {
                    onEventSent(Event.OnSpeechStopped)
                })
            WidthSpacer(standard)
            IconButton(
                modifier = Modifier.weight(1f),
                icon = StringDecoder.decode("YNroE"),
                buttonLabel = stringResource(R.string.take_photo),
                onClick = {
                    onEventSent(Event.OnSpeechStarted)
                })
        }
    }
}

/**
 * Emits a row and an optional description straight into the caller's Column. The row and the
 * description then stack under the thumbnail.
 */
@Composable
private fun documentInfo(document: DocumentItem) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Attached documents get a leading glyph and a small gap. The trailing spacer below adds
        // width on the right, which offsets that glyph within the centred row.
        if (document.isAttached) {
            Text(
                text = StringDecoder.decode("YNr0I"),
                fontFamily = iconFontFamily,
                fontSize = iconXSmall
            )
            WidthSpacer(small)
        }
        // The date is formatted by DateUtils.getDateWithFormat with a decoded pattern string.
        Text(
            DateUtils.getDateWithFormat(document.date, StringDecoder.decode("YNr0c")),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
        if (document.isAttached) {
            WidthSpacer(standard)
        }
    }

    // An empty description adds nothing. A long one is cut to two lines with an ellipsis, keeping
    // tile heights bounded.
    if (document.description.isNotEmpty()) {
        Text(
            text = document.description,
            modifier = Modifier.padding(horizontal = xSmall),
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
