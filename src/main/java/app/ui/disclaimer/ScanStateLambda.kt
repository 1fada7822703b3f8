package app.ui.disclaimer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.ui.disclaimer.DisclaimerContract.DisclaimerState

// Shows the disclaimer screen with a fixed state; events are ignored
internal val ScanStateLambda: @Composable () -> Unit = {
    val disclaimerState = remember {
        // Remembered so recomposition keeps this state instead of recreating it.
        mutableStateOf(DisclaimerState(false, false, false))
    }
    DisclaimerScreen(disclaimerState) {}
}
