package app.ui.terms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import runtime.strings.StringDecoder

// Shows the scan barcode screen with a fixed state; events are ignored
internal val TermsStateLambda: @Composable () -> Unit = {
    val scanState = remember {
        // The three trailing true flags and the decoded text stay fixed because the state is
        // created once per composition.
        mutableStateOf(
            ScanBarcodeContract.ScanState(false, StringDecoder.decode("YNkp"), true, true, true)
        )
    }
    BarcodeEntryScreen(scanState) {}
}
