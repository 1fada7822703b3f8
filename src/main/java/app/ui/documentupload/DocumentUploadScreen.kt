/*
 * Builds the document upload screen in Compose. The screen shows a preview of the picked file, a
 * date, a document type, an optional note and a save button. All of it is driven by a
 * DocumentUploadState, and every user step is reported as an UploadAction through one callback.
 * DocumentUploadContent is the entry point: it chooses between a blocking dialog and the form,
 * adds error banners and a limit dialog, and always mounts LaunchDocumentPickers. That helper
 * watches isCameraLauncher, starts the camera or the content picker, and turns each activity
 * result into FileSelected or Close.
 */
package app.ui.documentupload

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import coil.compose.SubcomposeAsyncImage
import app.main.AccountTypes.DocumentType
import app.ui.components.Banner
import app.ui.components.DateFieldState
import app.ui.components.DateRangeLimit
import app.ui.components.DatePickerUi
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.LabeledTextField
import app.ui.components.NavDialog
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import com.syvotix.app.ui.screens.documents.pdfIcon
import com.syvotix.app.ui.screens.documents.showAlertDialog
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R.string as StringRes
import java.io.File
import runtime.strings.StringDecoder
import app.ui.documentupload.DocumentUploadContract.DocumentUploadState
import app.ui.documentupload.DocumentUploadContract.UploadAction

@Composable
private fun LaunchDocumentPickers(onEventSent: (UploadAction) -> Unit, viewState: State<DocumentUploadState>) {
    val context = LocalContext.current
    val fileSelectionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // When the content resolver reports no MIME type, a fixed fallback string is sent
            // instead, so FileSelected always carries a type. A cancelled pick gives a null uri
            // and closes the flow.
            val type = context.contentResolver.getType(uri) ?: StringDecoder.decode("YNb0l")
            onEventSent(UploadAction.FileSelected(uri, type))
        } else {
            onEventSent(UploadAction.Close)
        }
    }
    // Kept with rememberSaveable because the camera app writes to this URI while the screen may be
    // recreated, and the result callback needs the same URI afterwards. The initial Uri.EMPTY
    // fails the path check below, so a result with no prepared file closes the flow.
    val tempPhotoUri = rememberSaveable { mutableStateOf(Uri.EMPTY) }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && tempPhotoUri.value?.path?.isNotEmpty() == true) {
            val type = context.contentResolver.getType(tempPhotoUri.value) ?: StringDecoder.decode("YNb0G")
            onEventSent(UploadAction.FileSelected(tempPhotoUri.value, type))
        } else {
            onEventSent(UploadAction.Close)
        }
    }

    // Opens the camera or the file picker once requested, then resets the request
    LaunchedEffect(viewState.value.isCameraLauncher) {
        if (viewState.value.isCameraLauncher != null) {
            if (viewState.value.isCameraLauncher!!) {
                // createTempFile without a directory puts the file in the JVM temp directory, and
                // a new file is made for every camera request. The authority built from the
                // package name must match a FileProvider the app declares, or getUriForFile
                // throws.
                val photoFile = File.createTempFile(StringDecoder.decode("YNb06"), StringDecoder.decode("YNb0F"))
                tempPhotoUri.value = FileProvider.getUriForFile(context, context.packageName + StringDecoder.decode("YNb05"), photoFile)

                // The camera is launched before Cancel is sent. LaunchedEffect reruns only when
                // its key changes, so clearing the flag lets a later request with the same value
                // fire again.
                cameraLauncher.launch(tempPhotoUri.value)
                onEventSent(UploadAction.Cancel)
            } else {
                fileSelectionLauncher.launch(StringDecoder.decode("YNb0M"))
                onEventSent(UploadAction.Cancel)
            }
        }
    }
}

@Composable
private fun DocumentPreview(uiState: DocumentUploadState, onEvent: (UploadAction) -> Unit) {
    // The 240 dp box is laid out even when documentUri is null, so the form below does not shift
    // when a file arrives.
    Box(
        modifier = Modifier
            .height(240.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        //show image or pdf
        uiState.documentUri?.let { uri ->
            Box(
                modifier = Modifier
                    .widthIn(max = 200.dp)
                    .clickable {
                        // Tapping the preview sends Clear, the only action on this screen that
                        // drops the chosen file.
                        onEvent(UploadAction.Clear)
                    },
                contentAlignment = Alignment.Center,
            ) {
                // isImage chooses the renderer. Images load asynchronously from the parsed URI
                // string with a loading placeholder; anything else shows a PDF icon.
                if (uiState.isImage) {
                    SubcomposeAsyncImage(
                        model = Uri.parse(uri),
                        contentDescription = StringDecoder.decode("YNb0I"),
                        loading = LoadingIndicatorSingletons.lambda1
                    )
                } else {
                    pdfIcon(Dimens.iconGiant)
                }
            }
        }
    }
    HeightSpacer(Dimens.mediumLarge)
}

@Composable
private fun DocumentDetailsForm(uiState: DocumentUploadState, onEvent: (UploadAction) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
    ) {
        //show image or pdf
        DocumentPreview(uiState, onEvent)

        // The date is controlled: the picker shows uiState.date and forwards each pick as
        // DateChanged rather than keeping a local value.
        DatePickerUi.DatePicker(
            datePickerData = DateFieldState(
                labelText = stringResource(StringRes.date_text),
                dateValue = uiState.date,
                todayAsRangeLimit = DateRangeLimit.NONE
            ),
            onDateChange = { date ->
                onEvent(UploadAction.DateChanged(date))
            }
        )

        DocumentTypeSelector(uiState.documentType) {
            onEvent(UploadAction.DocumentTypeChanged(it))
        }

        // The note shows uiState.note and changes only after NoteChanged has been handled and new
        // state arrives.
        LabeledTextField(
            value = uiState.note,
            labelText = stringResource(StringRes.note_optional),
            supportingText = stringResource(StringRes.hundred_fifty_char_limit),
            onValueChange = {
                onEvent(UploadAction.NoteChanged(it))
            },
        )
        HeightSpacer(Dimens.large)
        // Save only sends Submit; this screen does no checking of its own before it.
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringRes.save),
            onClick = {
                onEvent(UploadAction.Submit)
            }
        )
        HeightSpacer(Dimens.large)
    }
}

@Composable
fun DocumentUploadContent(state: State<DocumentUploadState>, onEvent: (UploadAction) -> Unit) {
    val uiState = state.value

    // System back is routed to Close, the same action as the top bar's back arrow and a cancelled
    // pick.
    BackHandler {
        onEvent(UploadAction.Close)
    }

    // While initializing, only the blocking dialog is shown and the form is not composed at all.
    if (uiState.isInitializing) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = Dimens.large, top = Dimens.large, end = Dimens.large),
            verticalArrangement = Arrangement.Top,
        ) {

            TopBar(title = stringResource(StringRes.documents), onBackClick = {
                onEvent(UploadAction.Close)
            })

            SectionHeader(title = stringResource(StringRes.enter_details))

            // The service banner and the PDF banner are independent flags, so both can appear
            // stacked, each followed by a small spacer.
            if (uiState.showServiceError) {
                Banner(
                    message = AnnotatedString(stringResource(StringRes.unexpected_error_message)),
                    iconType = IconType.ERROR_EXCLAMATION_ICON
                )
                HeightSpacer(Dimens.small)
            }
            if (uiState.showErrorUploadPdf) {
                Banner(
                    message = AnnotatedString(stringResource(StringRes.error_upload_pdf_convert_to_image)),
                    iconType = IconType.ERROR_EXCLAMATION_ICON
                )
                HeightSpacer(Dimens.small)
            }

            if (uiState.showLimitExceededErrorMessage) {
                // The limit dialog stays composed as long as showLimitExceededErrorMessage is
                // true, and its callback sends Retry.
                showAlertDialog(
                    title = stringResource(StringRes.document_limit_reached_title),
                    paragraph1 = stringResource(StringRes.document_limit_reached_description_1),
                    paragraph2 = stringResource(StringRes.document_limit_reached_description_2)
                ) { onEvent(UploadAction.Retry) }
            }
            DocumentDetailsForm(uiState, onEvent)
        }
    }
    // isLoading draws a second NavDialog over the form instead of replacing it, so the entered
    // values stay composed.
    if (uiState.isLoading) {
        NavDialog()
    }
    // Called outside the initializing branch, so the launchers stay registered and a pending
    // picker request is handled in every state.
    LaunchDocumentPickers(onEvent, state)
}
