package app.ui.custodialsetup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

import runtime.strings.StringDecoder

/**
 * Setup screen on a full-size background surface.
 * Uses the LoremIpsum data source to fill the state with placeholder text.
 */
internal val SurfaceBackgroundPreview: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // remember keeps the same MutableState across recompositions, so the preview's state is
        // not rebuilt each frame; LoremIpsum(1000) supplies 1000 words of placeholder text for the
        // third field.
        val state = remember {
            mutableStateOf(
                InvestmentSetupContract.UiState(
                    false,
                    false,
                    LoremIpsum(1000).values.first(),
                    StringDecoder.decode("Y597"),
                    false,
                    false
                )
            )
        }

        // onEvent is a no-op, so events raised in the preview never change state.
        CustodialSetupScreen(
            state = state,
            onEvent = {}
        )
    }
}
