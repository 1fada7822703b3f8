/*
 * Shows a document preview inside the bottom navigation host and turns the view model's command
 * stream into navigation. The view model comes from Koin and supplies the state that
 * DocumentScreen renders, and user actions go back to it through setEvent. Commands emitted on its
 * effect flow are collected in a LaunchedEffect and mapped to going back, to destination helpers
 * on the passed NavController, or to sharing a PDF.
 */
package app.ui.bottomnav2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.shareFile
import app.ui.document.preview.DocumentPreviewViewModel
import app.ui.document.preview.DocumentScreen
import app.ui.document.preview.ViewerModels
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder
import app.ui.bottomnav.navigateForCancel
import app.ui.bottomnav.navigateForClose
import app.ui.bottomnav.navigateForRetry
import app.ui.bottomnav6.navigateForConfirm
import app.ui.bottomnav6.navigateForDismiss

@Composable
fun BottomNavScreen(
    bottomNavController: NavController
){
    val viewModel: DocumentPreviewViewModel = koinViewModel()
    // Read here because LocalContext can only be read during composition, not inside the coroutine
    // where shareFile needs it.
    val context = LocalContext.current
    val state = viewModel.viewState
    val onSetEvent = { e: ViewerModels.ViewerEffect -> viewModel.setEvent(e)}
    DocumentScreen(
        dataFlow = state,
        onEvent = onSetEvent
    )
    // Reacts to one-off effects from the view model by navigating or sharing the PDF.
    LaunchedEffect(
        key1 = StringDecoder.decode("YoyO"),
        block = {
            viewModel.effect.onEach{
                when(it){

                    ViewerModels.ViewerEvent.Command.Refresh -> {
                        // Refresh goes back to the previous destination instead of reloading; if
                        // there is nothing to pop, popBackStack returns false and nothing changes.
                        bottomNavController.popBackStack()
                    }
                    ViewerModels.ViewerEvent.Command.Cancel -> {
                        bottomNavController.navigateForCancel()
                    }
                    ViewerModels.ViewerEvent.Command.Retry -> {
                        bottomNavController.navigateForRetry()
                    }
                    ViewerModels.ViewerEvent.Command.Close -> {
                        bottomNavController.navigateForClose()
                    }
                    ViewerModels.ViewerEvent.Command.Dismiss -> {
                        bottomNavController.navigateForDismiss()
                    }
                    ViewerModels.ViewerEvent.Command.Confirm -> {
                        bottomNavController.navigateForConfirm()
                    }
                    is ViewerModels.ViewerEvent.Command.OpenPdf -> {
                        // OpenPdf is the only command that carries data, and its pdfUri is passed
                        // on as given.
                        context.shareFile(uri = it.pdfUri)
                    }
                }
            }.collect()
        }
    )
}
