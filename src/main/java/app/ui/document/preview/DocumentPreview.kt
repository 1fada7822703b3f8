/*
 * Renders a document viewer screen with Jetpack Compose. A state object, aliased here as
 * DocumentState, decides what is shown: a PdfViewer for a PDF that has a URI, or a zoomable
 * bitmap. Every user action goes back as a DocumentEvent through the one onEvent callback.
 * DocumentScreen reads the state on each recomposition and lays out the top bar, error message,
 * scrollable content, an optional outlined button and a confirmation dialog. Nothing is remembered
 * here beyond the scroll position, so image scale, offset and angle come only from the state.
 */
package app.ui.document.preview

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.LocalLifecycleOwner
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.BiometricDialogContent
import app.ui.components.NavDialogs
import app.ui.components.TopBar
import app.ui.components.ZoomableImage
import app.ui.components.HeightSpacer
import ui.investmentcomponents.showErrorMessage
import app.ui.document.preview.ViewerModels.ViewerEffect as DocumentEvent
import app.ui.document.preview.ViewerModels.ViewerItem as DocumentState
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.zoom.pdf.PdfViewer
import runtime.strings.StringDecoder

/**
 * Top row with the back TopBar at the start and, at the end, either a rotate icon or a share
 * label. Both end items are constrained through the same "rotate" reference, so enabling both
 * would stack them in one spot. DocumentScreen passes isRotateAllowed = !isPdf, so exactly one of
 * them appears.
 */
@Composable
fun DocumentTopBar(
    isRotateAllowed: Boolean,
    isPdf: Boolean,
    onBack: () -> Unit,
    onRotate: () -> Unit,
    onShare: () -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {

        val (back, rotate) = createRefs()

        TopBar(
            modifier = Modifier.constrainAs(back) { start.linkTo(parent.start); top.linkTo(parent.top); bottom.linkTo(parent.bottom) },
            title = stringResource(id = R.string.back),
            onBackClick = onBack
        )

        if (isRotateAllowed) {
            Icon(
                painter = painterResource(id = R.drawable.image_zoom_reset_icon),
                contentDescription = stringResource(id = R.string.rotate),
                modifier = Modifier
                    .padding(end = 14.dp)
                    .constrainAs(rotate) { end.linkTo(parent.end); top.linkTo(parent.top); bottom.linkTo(parent.bottom) }
                    .size(36.dp)
                    .clickable { onRotate() }
            )
        }

        if (isPdf) {
            // The label text is produced by StringDecoder.decode during composition instead of
            // coming from a string resource.
            Text(
                modifier = Modifier
                    .padding(end = 14.dp)
                    .constrainAs(rotate) { end.linkTo(parent.end); top.linkTo(parent.top); bottom.linkTo(parent.bottom) }
                    .clickable { onShare() },
                text = StringDecoder.decode("YNO0L"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontFamily = AppTypography.getTyrianFontFamily(),
                style = MaterialTheme.typography.titleMedium,
                fontSize = MaterialTheme.typography.headlineSmall.fontSize,
            )
        }
    }
}

/**
 * Full-width button with a theme error-coloured border and no content inside. A tap emits
 * DocumentEvent.Share, which DocumentScreen maps to showing the confirmation dialog through
 * state.isSharing.
 */
@Composable
private fun RemoveButton(onEvent: (DocumentEvent) -> Unit) {
    OutlinedButton(
        modifier = Modifier
            .fillMaxWidth()
            .height(Dimens.getButtonHeight()),
        onClick = { onEvent(DocumentEvent.Share) },
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.error)
    ) {}
}

/**
 * Collects all screen behaviour into events. The back press, back button, rotate icon, share
 * label, bottom button and dialog actions each emit one DocumentEvent and change no local state.
 */
@Composable
fun DocumentScreen(dataFlow: State<DocumentState>, onEvent: (DocumentEvent) -> Unit) {
    // Reading value here subscribes this composable to the State, so any new DocumentState
    // recomposes the whole screen.
    val state = dataFlow.value

    // Back press
    BackHandler { onEvent(DocumentEvent.Finish) }

    // The loading dialog is drawn in addition to the column, not in place of it, so the screen
    // stays composed underneath.
    if (state.isLoading) NavDialogs.NavDialog()

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize()
    ) {
        // The rotate icon emits Print. The share label emits ShowPdf with fileUri, or with a
        // StringDecoder fallback value when fileUri is null, so the event always carries a
        // non-null string.
        DocumentTopBar(
            isRotateAllowed = !state.isPdf,
            isPdf = state.isPdf,
            onBack = { onEvent(DocumentEvent.Finish) },
            onRotate = { onEvent(DocumentEvent.Print) },
            onShare = { onEvent(DocumentEvent.ShowPdf(state.fileUri ?: StringDecoder.decode("YNO0V"))) }
        )

        HeightSpacer(height = Dimens.standard)

        // Error message
        showErrorMessage(visible = state.hasError)

        // weight(1f) gives this column all the height left between the top bar and the optional
        // bottom button. Center arrangement keeps short content in the middle while verticalScroll
        // allows taller content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // While isDeleting is true the spinner sits above the content, and the content is
            // still rendered.
            if (state.isDeleting) CircularProgressIndicator()
            DocumentContent(docState = state, onEvent = onEvent)
        }

        if (state.hasAttachment) {
            HeightSpacer(height = Dimens.standard)
            RemoveButton(onEvent)
        }

        // The dialog stays composed as long as isSharing is true. Confirm emits ShowError and
        // dismiss emits ShowSpinner, so closing it depends on the event handler clearing
        // isSharing.
        if (state.isSharing) {
            AlertDialogHost(
                data = BiometricDialogContent(
                    title = stringResource(id = R.string.remove_document_title),
                    message = stringResource(id = R.string.remove_document_message),
                    confirmButtonText = stringResource(id = R.string.remove),
                    dismissButtonText = stringResource(id = R.string.cancel),
                    onConfirm = { onEvent(DocumentEvent.ShowError) },
                    onDismiss = { onEvent(DocumentEvent.ShowSpinner) }
                )
            )
        }
    }
}

/**
 * Branch order matters. The PDF branch needs both isPdf and a non-null fileUri, otherwise a
 * non-null bitmap is shown, and with neither nothing is drawn. For example, isPdf = true with
 * fileUri = null and a bitmap present falls through to the image.
 */
@Composable
private fun DocumentContent(
    docState: DocumentState,
    onEvent: (DocumentEvent) -> Unit,
) {
    when {
        docState.isPdf && docState.fileUri != null -> {
            PdfViewer(
                modifier = Modifier
                    .clipToBounds()
                    .fillMaxHeight()
                    .clipToBounds()
                    .fillMaxWidth(),
                uri = Uri.parse(docState.fileUri),
                lifecycleOwner = LocalLifecycleOwner.current
            )
        }
        // docState.bitmap is smart-cast to non-null by this check, which is why asImageBitmap is
        // called below without a null assertion.
        docState.bitmap != null -> {
            Box(
                modifier = Modifier
                    .clipToBounds()
                    .fillMaxHeight()
                    .clipToBounds()
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The graphicsLayer applies scale, offset and curAngle from the state, so the view
                // only moves when the handler writes the reported values back. The callback
                // reorders its arguments: scale 2 with offset (10, -5) becomes
                // ViewportTransform(10, -5, 2).
                ZoomableImage(
                    bitmap = docState.bitmap.asImageBitmap(),
                    initialScale = docState.scale,
                    initialOffset = docState.offset,
                    modifier = Modifier.graphicsLayer(
                        scaleX = docState.scale,
                        scaleY = docState.scale,
                        translationX = docState.offset.x,
                        translationY = docState.offset.y,
                        rotationZ = docState.curAngle,
                        clip = true
                    )
                ) { scale, offset -> onEvent(DocumentEvent.ViewportTransform(offset.x, offset.y, scale)) }
            }
        }
    }
}

@Composable
fun TopBarPreview() {
    AppTheme.ThemedContent {

    }
}
