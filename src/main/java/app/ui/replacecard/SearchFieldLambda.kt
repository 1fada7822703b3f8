/*
 * Composes CardReviewContent with a fixed ReplaceCardContract.CardReplaceState and an event
 * handler that does nothing, so the screen renders set values without reacting to input;
 * PreviewLambdas.lambda1 calls it, and SurfaceLambda draws it on a background Surface.
 */
package app.ui.replacecard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import runtime.strings.StringDecoder
import app.mobile.client.ui.feature.profile.cards.replacecard.ReplaceCardContract

internal object SearchFieldLambda {
    @Composable
    operator fun invoke() {
        // remember keeps one MutableState across recompositions, so the fixed state is built only
        // on first composition.
        val state = remember { mutableStateOf(ReplaceCardContract.CardReplaceState(false, showSuccess = false, showError = false, nameOnCard = StringDecoder.decode("YNo00"), accountName = StringDecoder.decode("YNo0Y"), mailingAddress = StringDecoder.decode("YNo0o"), true, false, StringDecoder.decode("YNo0Z"))) }
        // Events are ignored here.
        val event = remember { { it: ReplaceCardContract.CardReplaceEvent -> } }
        CardReviewContent(viewState = state, setEvent = event)
    }
}
