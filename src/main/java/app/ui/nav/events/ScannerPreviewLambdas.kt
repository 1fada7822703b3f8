/*
 * Holds two composable preview lambdas. The first builds a fixed ScannerState and renders
 * ResultScreen with it. The second puts the first inside a full-size Surface painted with the
 * theme background.
 */
package app.ui.nav.events

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.main.AccountTypes as BillingModels
import app.ui.components.IconType
import runtime.strings.StringDecoder

internal object ScannerPreviewLambdas {
    /**
     * The empty trailing lambda passed to ResultScreen makes any callback it fires do nothing
     * here.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        val uiState = remember {
            // The MutableState itself goes to ResultScreen, not its value, and remember keeps that
            // same instance across recompositions.
            mutableStateOf(
                ScannerContract.ScannerState(
                    response = BillingModels.ErrorCode.ELIGIBLE_ITEM,
                    responseMessage = StringDecoder.decode("YMMa"),
                    barcode = StringDecoder.decode("YMM4"),
                    iconState = IconType.INFO,
                    remainingScans = 0,
                    shouldShowBarcode = true,
                    shouldShowSuccessInfo = true,
                    shouldShowServiceErrorInfo = false,
                    checkForCameraPermissions = false,
                )
            )
        }
        ResultScreen(state = uiState) {}
    }
    /**
     * The Surface reads lambda-1 only when its content runs, not while this object is being set
     * up.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = `lambda-1`
        )
    }
}
