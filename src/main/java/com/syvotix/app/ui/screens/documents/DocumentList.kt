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
import com.syvotix.app.common.PermissionManager
import com.syvotix.app.common.utils.DateUtils
import com.syvotix.app.data.model.documents.DocumentItem
import com.example.claims.documents.result.model.DocumentType
import runtime.strings.StringDecoder
import com.syvotix.app.ui.components.BannerType
import com.syvotix.app.ui.components.FooterContainer
import app.ui.components.IconButton
import com.syvotix.app.ui.components.LoadingScreen
import com.syvotix.app.ui.components.MessageBanner
import app.ui.components.OnLifecycleEvent
import app.ui.components.VerticalSpacer
import app.ui.components.WidthSpacer
import com.syvotix.app.ui.components.camera.CameraDialogCallbacks
import com.syvotix.app.ui.components.camera.CameraPermissionCallbacks
import com.syvotix.app.ui.components.camera.CameraPermissionHandler
import ixvora.n739h8.nZDmA2.ui.attachdocuments.CameraPermissionState
import com.syvotix.app.ui.components.camera.DialogActions
import com.syvotix.app.ui.components.camera.PermissionRequiredDialog
import com.syvotix.app.ui.components.search.SearchBarCallbacks
import com.syvotix.app.ui.components.search.SearchBarState
import app.ui.speech.search.voiceSearchBar
import com.syvotix.app.ui.screens.documents.DocumentsContract.DocumentsUiState
import com.syvotix.app.ui.screens.documents.DocumentsContract.Event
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
import com.syvotix.app.ui.utils.AutomationId

/**
 * Shared two-paragraph alert used for the limit and attach-now dialogs. Tapping outside the dialog
 * and the dismiss button both call onDismiss, so callers cannot tell the two apart.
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

@Composable
private fun searchSection(
    uiState: DocumentsUiState,
    onEvent: (Event) -> Unit,
    state: LazyGridState
) {
    // A null search string from state falls back to a fixed decoded value so the search bar always
    // gets a non-null query.
    val searchBarState = SearchBarState(
        hasAudioPermission = uiState.checkForAudioPermission,
        searchQuery = uiState.searchString ?: StringDecoder.decode("YNr0S"),
        speechRecognizerState = uiState.speechRecognizerState
    )
    val callbacks = SearchBarCallbacks(
        onSearchChanged = { value ->
            onEvent(Event.OnSearchChanged(value))
        },
        onToggleListening = { value ->
            onEvent(Event.SetSpeechListening(value))
        },
        onToggleAudioPermissionRequiredDialog = { value ->
            onEvent(Event.SetAudioPermission(value))
        },
        onToggleSpeechToText = { value ->
            onEvent(Event.OnSpeechToggled(value))
        },
        onSearchSubmitted = { value ->
            onEvent(Event.OnSearchSubmitted(value))
        },
        onRetrySpeechToText = {
            onEvent(Event.OnRetryClicked)
        },
        onStopSpeechToText = {
            onEvent(Event.OnSpeechStopped)
        }
    )

    voiceSearchBar(searchBarState, callbacks, stringResource(R.string.search_by_notes))
    if (uiState.showSuccessfulDeleteMessage) {
        MessageBanner(
            type = BannerType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.document_deleted_success)))
    }
    if (uiState.showServiceError) {
        MessageBanner(
            type = BannerType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)))
    }
    if (uiState.showSuccessfulSaveMessage) {
        MessageBanner(
            type = BannerType.SUCCESS,
            message = AnnotatedString(stringResource(R.string.document_saved_successfully)))
    }
    VerticalSpacer(small)
    // The grid state is handed to the filter tabs so they can act on the same list the grid below
    // displays.
    renderFilterTabs(
        selectedDocumentType = uiState.selectedDocumentType,
        listState = state,
        onAllDocumentsTypeRequested = {
            onEvent(Event.OnDocumentTypeSelected(DocumentType.ALL))
        },
        onAttachedDocumentsTypeRequested = {
            onEvent(Event.OnDocumentTypeSelected(DocumentType.ATTACHED))
        },
        onUnattachedDocumentsTypeRequested = {
            onEvent(Event.OnDocumentTypeSelected(DocumentType.UNATTACHED))
        }
    )
}

/**
 * Holds every dialog of the screen. Each one is shown while its flag in uiState is set and clears
 * itself only through the event it sends.
 */
@Composable
private fun dialogSection(
    uiState: DocumentsUiState,
    onEvent: (Event) -> Unit
) {
    val cameraPermissionState = CameraPermissionState(
        performActionOnReturnedPermissionsRequest = false,
        checkForCameraPermission = uiState.checkForCameraPermission,
        showCameraPermissionRequiredDialog = uiState.showCameraPermissionRequiredDialog,
        showCameraNotFoundDialog = uiState.showCameraNotFoundDialog,
    )
    // The camera dialog toggles are empty here; showing and hiding those dialogs is driven by the
    // uiState flags passed in cameraPermissionState.
    val cameraDialogCallbacks = CameraDialogCallbacks(
        onToggleSystemSettings = { },
        onToggleCameraNotFoundDialog = { },
        onTogglePermissionsRequiredDialog = { },
        onToggleCameraPermissionsRequired = { }
    )
    val permissionCallbacks = CameraPermissionCallbacks(
        onPermissionGranted = {
            onEvent(Event.OnCameraPermissionResult(true))
        },
        onPermissionDenied = {
            onEvent(Event.OnCameraPermissionResult(false))
        }
    )
    val dialogActions = DialogActions(
        onCancel = {
            onEvent(Event.OnCancelClicked)
        },
        onSave = {
            onEvent(Event.OnConfirmClicked)
        }
    )

    CameraPermissionHandler(
        permissionsState = cameraPermissionState,
        cameraProviderRegistry = cameraDialogCallbacks,
        callbacks = permissionCallbacks,
        dialogs = dialogActions,
        onToggleEditDialog = {
            onEvent(Event.OnToggleEditDialog)
        }
    )

    if (uiState.showApproachingLimitDialog) {
        showAlertDialog(
            title = stringResource(R.string.approaching_limit_dialog_title),
            paragraph1 = String.format(stringResource(R.string.approaching_limit_dialog_paragraph_1), uiState.unattachedDocumentCount),
            paragraph2 = stringResource(R.string.approaching_limit_dialog_paragraph_2),
            onDismiss = {
                onEvent(Event.OnDismissDialog)
            }
        )
    }

    if (uiState.showLimitReachedDialog) {
        showAlertDialog(
            title = stringResource(R.string.limit_reached_dialog_title),
            paragraph1 = stringResource(R.string.limit_reached_dialog_paragraph_1),
            paragraph2 = stringResource(R.string.limit_reached_dialog_paragraph_2),
            onDismiss = {
                onEvent(Event.OnDismissLimitDialog)
            }
        )
    }

    // The audio dialog needs both a denied permission and the request flag; either one alone shows
    // nothing.
    if (uiState.audioPermissionState == PermissionManager.PermissionState.PERMISSION_DENIED && uiState.showAudioPermissionsRequiredDialog) {
        PermissionRequiredDialog(
            title = stringResource(R.string.audio_permissions_unavailable_title),
            message = stringResource(R.string.audio_permissions_unavailable_message),
            dialogs = DialogActions(
                onCancel = {
                    onEvent(Event.OnAudioPermissionDialogCancelled)
                },
                onSave = {
                    onEvent(Event.OnSpeechToggled(false))
                }
            )
        )
    }

    // Dismissing this dialog sends OnDeleteClicked, not OnDismissDialog, so closing it without
    // attaching is handled as a delete.
    if (uiState.showAttachToExpenseNowDialog) {
        showAlertDialog(
            title = stringResource(R.string.attach_to_an_expense_now),
            paragraph1 = stringResource(R.string.attach_to_an_expense_now_paragraph_1),
            paragraph2 = stringResource(R.string.attach_to_an_expense_now_paragraph_2),
            confirmText = stringResource(R.string.attach_now),
            onConfirm = {
                onEvent(Event.OnAttachToExpense)
            },
            onDismiss = {
                onEvent(Event.OnDeleteClicked)
            }
        )
    }
}

/**
 * Root of the documents screen. While selecting, back is passed to onBack; otherwise it becomes an
 * OnBackPressed event for the state holder.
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
        isRefreshing = uiState.areDocumentsRefreshing,
        onRefresh = { onEventSent(Event.OnRefresh) },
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
                // Search, grid and footer are replaced by the loading screen while loading, but
                // dialogSection is still composed outside this branch, so dialogs can appear over
                // the loader.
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
                        // One grid state is shared by the search section and the grid so the
                        // filter tabs and the list refer to the same scroll position.
                        val lazyState = rememberLazyGridState()
                        searchSection(uiState, onEventSent, lazyState)

                        documentsListSection(uiState, onEventSent, lazyState)
                    }

                    if (uiState.showAddDocumentFooterSection) {
                        uploadSection(onEventSent)
                    }
                }
                dialogSection(uiState, onEventSent)
            }
        }
    }

    // Every ON_RESUME, including returning from the camera, file picker or settings, sends
    // OnScreenResumed so state can be reloaded.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onEventSent(Event.OnScreenResumed)
            }

            else -> {}
        }
    }
}

@Composable
private fun documentsListSection(
    uiState: DocumentsUiState,
    onEvent: (Event) -> Unit,
    state: LazyGridState
) {
    // This screen always uses grid mode with no selection, so the check marks never show here.
    documentGrid(
        documents = uiState.documentsListForUI,
        onDocumentClicked = {
            onEvent(Event.OnDocumentSelected(it))
        },
        isGridLayout = true,
        state = state
    )
}

@Composable
private fun uploadSection(
    onEventSent: (Event) -> Unit
) {
    // Two equal-weight buttons split the footer width evenly around the standard gap.
    FooterContainer {
        Row(
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            IconButton(
                modifier = Modifier.weight(1f),
                icon = StringDecoder.decode("YNrof"),
                text = stringResource(R.string.upload_file),
                onClick = {
                    onEventSent(Event.OnUploadFileClicked)
                })
            WidthSpacer(standard)
            IconButton(
                modifier = Modifier.weight(1f),
                icon = StringDecoder.decode("YNroE"),
                text = stringResource(R.string.take_photo),
                onClick = {
                    onEventSent(Event.OnTakePhotoClicked)
                })
        }
    }
}
