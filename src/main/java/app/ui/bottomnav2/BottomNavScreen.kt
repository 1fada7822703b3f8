package app.ui.bottomnav2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.bottomnav6.AppNavGraph
import app.ui.bottomnav6.AppNavHost
import app.ui.common.shareFile
import app.ui.document.preview.DocumentPreviewViewModel
import app.ui.document.preview.DocumentScreen
import app.ui.document.preview.ViewerModels
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import runtime.strings.StringDecoder

/**
 * Hosts the document preview and turns the view model's one-off effects into navigation or a share
 * action on the given controller.
 */
@Composable
fun BottomNavScreen(
    bottomNavController: NavController
){
    // The view model is resolved through Koin and scoped to the current owner, so it survives
    // recomposition.
    val viewModel: DocumentPreviewViewModel = koinViewModel()
    val context = LocalContext.current
    val state = viewModel.viewState
    val onSetEvent = { e: ViewerModels.ViewerEffect -> viewModel.setEvent(e)}
    DocumentScreen(
        state = state,
        onSetEvent = onSetEvent
    )
    // Reacts to one-off effects from the view model by navigating or sharing the PDF.
    LaunchedEffect(
        key1 = StringDecoder.decode("YoyO"),
        block = {
            viewModel.effect.onEach{
                // The collection runs in the effect's coroutine and is cancelled when this
                // composable leaves composition, so effects emitted afterwards are not handled
                // here.
                when(it){

                    ViewerModels.ViewerEvent.Command.Refresh -> {
                        // Refresh returns to the previous back stack entry rather than reloading
                        // in place.
                        bottomNavController.popBackStack()
                    }
                    ViewerModels.ViewerEvent.Command.Cancel -> {
                        AppNavHost.navigateForCancel(bottomNavController)
                    }
                    ViewerModels.ViewerEvent.Command.Retry -> {
                        AppNavHost.navigateForRetry(bottomNavController)
                    }
                    ViewerModels.ViewerEvent.Command.Close -> {
                        AppNavHost.navigateForClose(bottomNavController)
                    }
                    ViewerModels.ViewerEvent.Command.Dismiss -> {
                        AppNavGraph.navigateForDismiss(bottomNavController)
                    }
                    ViewerModels.ViewerEvent.Command.Confirm -> {
                        AppNavGraph.navigateForConfirm(bottomNavController)
                    }
                    is ViewerModels.ViewerEvent.Command.OpenPdf -> {
                        // Uses the context captured at composition to share the PDF at the URI
                        // carried by the effect.
                        shareFile(context = context, uri = it.pdfUri)
                    }
                }
            }.collect()
        }
    )
}
