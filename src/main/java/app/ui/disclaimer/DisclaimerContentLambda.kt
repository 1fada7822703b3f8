package app.ui.disclaimer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import app.ui.components.HeightSpacer
import app.ui.disclaimer.DisclaimerContract.DisclaimerState

internal class DisclaimerContentLambda(private val state: DisclaimerState) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(
        it: LazyItemScope,
    ) {
        ScanHeader(state)
        CopyrightSection()
        // The 144 dp spacer is added only while the disclaimer has not been agreed before; the
        // item scope argument is unused.
        if (!state.wasDisclaimerPreviouslyAgreed) {
            HeightSpacer(height = 144.dp)
        }
    }
}
