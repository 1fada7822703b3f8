/*
 * Provides composable lambdas that show the claim screen with a fixed state and no action
 * handling; lambda_2 places lambda_1 inside a full-width Surface that uses the theme's background
 * color.
 */
package claims.submission.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.ui.components.DateRangeLimit

import runtime.strings.StringDecoder

object ComposeLambdas {

    internal val lambda_1: @Composable () -> Unit = {
        val recordDeductScreen = remember {
            // Held in remember so that recomposition keeps one MutableState instead of rebuilding
            // it; every boolean flag starts false and the numeric field starts at 50.0.
            mutableStateOf(
                ReimbursementModels.ReimbursementState(false, false, false, StringDecoder.decode("YF4YP"), StringDecoder.decode("YF4Yy"), StringDecoder.decode("YF4Y8"), false, StringDecoder.decode("YF4Yk"), StringDecoder.decode("YF4YQ"), 50.0, StringDecoder.decode("YF4Y7"), false, StringDecoder.decode("YF4Yr"), false, StringDecoder.decode("YF4YW"), StringDecoder.decode("YF4Yx"), false, false, false, false, false, DateRangeLimit.NONE)
            )
        }
        // Actions are ignored here
        val onAction = remember<(ReimbursementModels.ReimbursementActionBase) -> Unit> {
            { _: ReimbursementModels.ReimbursementActionBase -> }
        }
        claimScreen(recordDeductScreen, onAction)
    }

    /**
     * Passes lambda_1 as the Surface content, so the screen is drawn on the theme background.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1,
        )
    }
}
