package app.ui.replacecard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import runtime.strings.StringDecoder

internal object SearchFieldLambda {
    @Composable
    operator fun invoke() {
        // remember keeps this state across recompositions; without it every recomposition would
        // rebuild the field with its decoded default strings.
        val state = remember { mutableStateOf(ReplaceCardContract.FieldState(false, readOnly = false, readinessResult = false, fieldHint = StringDecoder.decode("YNo00"), supportingText = StringDecoder.decode("YNo0Y"), cardNumber = StringDecoder.decode("YNo0o"), true, false, StringDecoder.decode("YNo0Z"))) }
        // Events are ignored here.
        val event = remember { { it: ReplaceCardContract.FieldEvent -> } }
        CardReviewContent(viewState = state, handleEvent = event)
    }
}
